/*
 * Shows a grid of interest posts of the category held in StaticValue.type, fetched from Bmob
 * newest first, ten at a time. The pull-down header and pull-up footer both call refreshData,
 * whose callbacks go to doSuccess or doFailure. Those merge results into mDataList and end both
 * pull animations. actionType, set before each query, tells doSuccess whether to replace or
 * append, and pageNum counts the pages held. Each cell shows a post's first picture, its like
 * count and a comment count queried live, and opens the detail screen on tap. The title button
 * leads to publishing or to login.
 */
package com.mellenex.activity.mainthird;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;

import com.ab.activity.AbActivity;
import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.time.JudgeTime;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.quanzi.QuanZiDetailActivity;
import com.mellenex.bean.Comment;
import com.mellenex.bean.User;
import com.mellenex.bean.XingQu;
import com.mellenex.constant.StaticValue;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobCountListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.score.ScoreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import smoothprogressbar.SmoothProgressBar;

public class XingQuListActivity extends AbActivity {
    @ViewInject(R.id.title_center)
    private TextView mTitleTextView;
    @ViewInject(R.id.title_right)
    private ImageView mEditImageView;
    /**
     * 获取当前上下文
     */
    private Context mContext;
    @ViewInject(R.id.mPullRefreshView)
    private AbPullToRefreshView mAbPullToRefreshView;
    @ViewInject(R.id.gridview_quanzi)
    private GridView mGridView;
    /**
     * Built in initView over mDataList, so it must be notified after mDataList changes.
     */
    private BaseAdapter mAdapter;
    /**
     * Shared backing list: cleared and refilled by a refresh, appended to by a load-more, never
     * replaced.
     */
    private List<XingQu> mDataList = new ArrayList<>();
    @ViewInject(R.id.sm_progressbar)
    private SmoothProgressBar mSmoothProgressBar;

    //刷新状态
    public static final int STATE_REFRESH = 0;
    //更多状态(上拉刷新)
    public static final int STATE_MORE = 1;
    /** 操作类型 */
    private int actionType;
    /** 页码数 */
    private int pageNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingqu_list);
        ViewUtils.inject(this);
        mContext = this;
        // Only types 10 to 15 get a title; any other value leaves the title view as the layout
        // sets it.
        switch (StaticValue.type) {
            case 10:
                mTitleTextView.setText("歌舞合唱");
                break;
            case 11:
                mTitleTextView.setText("运动健身");
                break;
            case 12:
                mTitleTextView.setText("美食旅游");
                break;
            case 13:
                mTitleTextView.setText("琴棋书画");
                break;
            case 14:
                mTitleTextView.setText("宠物摄影");
                break;
            case 15:
                mTitleTextView.setText("其他");
                break;
        }
        mEditImageView.setVisibility(View.VISIBLE);
        mEditImageView.setImageResource(R.drawable.ic_action_edit);
        initView();
    }

    private void initView() {
        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        // A refresh always asks for page 0, whatever pageNum currently is.
                        actionType = STATE_REFRESH;
                        refreshData(STATE_REFRESH);
                    }

                });
        mAbPullToRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        actionType = STATE_MORE;
                        // pageNum is the next unloaded page, e.g. with 2 pages held this asks for
                        // skip 20, items 21 to 30.
                        refreshData(pageNum);
                    }
                });
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // Makes the first load below take the refresh path in refreshData and doSuccess.
        actionType = STATE_REFRESH;
        mAdapter = new CommonAdapter<XingQu>(mContext, mDataList, R.layout.item_gridview_quanzi) {
            @Override
            public void convert(ViewHolder helper, final XingQu item) {
                ImageView imageView = helper.getView(R.id.item_img);
                TextView textView = helper.getView(R.id.item_text);
                textView.setText("" + item.getContent());
                final TextView love = helper.getView(R.id.item_action_love);
                final TextView commentText = helper.getView(R.id.item_action_comment);
                final TextView one = helper.getView(R.id.tv_one);
                // Cells with no pictures pass an empty URL, so only the placeholder drawable
                // shows.
                if (item.getPics() != null && item.getPics().size() > 0) {
                    ImageDisplay.display(imageView, item.getPics().get(0), R.drawable.quanzi_default);
                } else {
                    ImageDisplay.display(imageView, "", R.drawable.quanzi_default);
                }
                TextView time = helper.getView(R.id.time);
                time.setText(JudgeTime.getWords(item.getCreatedAt()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, QuanZiDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                //设置点赞次数
                love.setText("" + item.getLove());
                Resources res = mContext.getResources();
                // Resets the colour first because grid cells are reused; without this a cell bound
                // earlier to a liked post would stay highlighted.
                love.setTextColor(res.getColor(R.color.second_color));
                // A non-null string stored under the post's objectId marks a like already given
                // from this device.
                String zan = AbSharedUtil.getString(mContext, item.getObjectId());
                if (zan != null) {
                    //说明当前用户用手机点过赞
                    love.setTextColor(res.getColor(R.color.theme_color));
                }
                //动态查询评论次数
                BmobMyQuery query = new BmobMyQuery();
                // A bare XingQu carrying only the objectId is enough to serve as the pointer for
                // the "comments" relation query.
                XingQu xingQu = new XingQu();
                xingQu.setObjectId(item.getObjectId());
                query.addWhereRelatedTo("comments", new BmobPointer(xingQu));
                // Runs on every bind and answers asynchronously into this cell's commentText; any
                // failure shows 0.
                BmobUtils.findCount(query, Comment.class, new BmobCountListener() {
                    @Override
                    public void success(int count) {
                        commentText.setText("" + count);
                    }

                    @Override
                    public void failure(int code) {
                        commentText.setText("0");
                    }
                });
                love.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Likes need a signed-in user; without one the user is sent to login and
                        // nothing changes.
                        final User user = BmobUtils.getCurrentUser();
                        if (user == null) {
                            AbToastUtil.showToast(mContext, "请先登录。");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            String zan = AbSharedUtil.getString(mContext, item.getObjectId());
                            if (zan != null) {
                                //说明当前用户用手机点过赞
                                AbToastUtil.showToast(mContext, "你已经赞过了哦~");
                            } else {
                                //用一个TextView做出点赞动画效果
                                one.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
                                one.startAnimation(animation);
                                // Hides the animated "+1" view one second after it starts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        one.setVisibility(View.GONE);
                                    }
                                }, 1 * 1000);

                                // Updates the count, colour and local record before the server
                                // replies, so the tap shows at once.
                                love.setText("" + (item.getLove() + 1));
                                Resources resources = mContext.getResources();
                                love.setTextColor(resources.getColor(R.color.theme_color));
                                item.setLove(item.getLove() + 1);
                                //记录下来本机已赞过
                                AbSharedUtil.putString(mContext, item.getObjectId(), "zan");
                                // Saves the post with its raised love count; only a successful
                                // save credits the liker with one point.
                                BmobUtils.update(item, new BmobUpdateListener() {
                                    @Override
                                    public void success() {
                                        //点赞成功，给当前用户添加积分
                                        ScoreUtil.addScoreToUser(user, 1);
                                    }

                                    @Override
                                    public void failure(int code) {
                                        // Rolls back the optimistic change: lowers the count,
                                        // restores the normal colour and writes null under the
                                        // post's key.
                                        item.setLove(item.getLove() - 1);
                                        love.setText("" + item.getLove());
                                        love.setTextColor(resources.getColor(R.color.second_color));
                                        AbSharedUtil.putString(mContext, item.getObjectId(), null);
                                    }
                                });
                            }
                        }
                    }
                });
                commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, QuanZiDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        mGridView.setAdapter(mAdapter);
        // actionType is STATE_REFRESH (0) here, so the first load asks for page 0.
        refreshData(actionType);
        // The dialog opens after the query starts and is closed by doSuccess or doFailure.
        showProgressDialog();
    }

    /**
     * 描述：刷新功能和加载更多功能
     */
    protected void refreshData(int page) {
        // Builds one page: newest first, only the current category, with the linked user loaded,
        // ten rows skipped per page index.
        BmobMyQuery<XingQu> query = new BmobMyQuery<>();
        query.setMaxCacheAge(TimeUnit.DAYS.toMillis(1));
        query.order("-createdAt");
        query.addWhereEqualTo("type", StaticValue.type);
        query.include("user");
        query.setLimit(10);
        query.setSkip(page * 10);
        // Refreshes may answer from a cache kept up to a day; load-more switches to network only
        // so appended pages are current.
        query.setCachePolicy(BmobQuery.CachePolicy.CACHE_THEN_NETWORK);
        if (actionType == STATE_MORE) {
            //加载更多不使用缓存
            query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
        }
        BmobUtils.findObjectsByOther(query, new BmobFindListener<XingQu>() {
            @Override
            public void success(List<XingQu> list) {
                doSuccess(list);
            }

            @Override
            public void failure(int code) {
                doFailure(code);
            }
        });
    }

    /**
     * Called with each page of query results.
     */
    protected void doSuccess(List list) {
        closeProgressDialog();
        if (list.size() > 0) {
            if (actionType == STATE_REFRESH) {
                // On refresh the count restarts at 0 and then becomes 1 below, so a refresh always
                // leaves exactly one page held; a repeated refresh delivery replaces rather than
                // duplicates rows.
                pageNum = 0;
                mDataList.clear();
            }
            mDataList.addAll(list);
            // After a load-more of page 2, e.g., pageNum goes from 2 to 3.
            pageNum++;
            mAdapter.notifyDataSetChanged();
        } else if (actionType == STATE_MORE) {
            AbToastUtil.showToast(mContext, "没有更多数据了");
        } else if (actionType == STATE_REFRESH) {
            AbToastUtil.showToast(mContext, "没有数据");
        }
        // Both are finished whichever gesture started the query, so neither pull indicator is left
        // spinning.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * Called when the query fails, with the error code.
     */
    protected void doFailure(int code) {
        closeProgressDialog();
        closeProgressBar();
        // Only these three codes give a toast; other failures just close the indicators.
        if (code == 9016 || code == 9010 || code == 9015) {
            AbToastUtil.showToast(mContext, "网络连接失败");
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    private void closeProgressBar() {
        mSmoothProgressBar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        mSmoothProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics session covers only the time this screen is in
        // front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.title_right)
    private void editClick(View view) {
        // Publishing also needs a signed-in user; otherwise the user is sent to login with a
        // notice.
        if (BmobUtils.getCurrentUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            AbToastUtil.showToast(mContext, "您还没有登录");
        } else {
            Intent intent = new Intent(this, PublishNewsActivity.class);
            Bundle bundle = new Bundle();
            // Passes the "from" value that the publishing screen reads.
            bundle.putInt("from", 8);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.title_left)
    private void click(View v) {
        // Left title button just closes this screen.
        finish();
    }

}
