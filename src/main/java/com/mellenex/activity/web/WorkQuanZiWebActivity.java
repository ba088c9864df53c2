/*
 * Activity that shows one circle article (the QuanZiArticle passed as intent extra "bean") in a
 * WebView, beneath it a paged comment list, and lets a logged-in user confirm attendance, decline
 * with a reason, or post a comment. onCreate injects the views, reads the extras, restores this
 * device's saved choice for the article from shared preferences, then builds the list and web
 * view, which fetch the first comment page. Each onResume reloads the confirmed-people names and
 * the delivered count. Choices and comments follow the same order: save the new object to Bmob,
 * then link it into one of the article's relations. A choice is persisted locally only after both
 * steps succeed. pageNum, mCommentList and state are shared between the async callbacks and the
 * handlers.
 */
package com.mellenex.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.UpdateListener;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.adapter.CommentAdapter;
import com.mellenex.bean.CantJoin;
import com.mellenex.bean.Comment;
import com.mellenex.bean.QuanZi;
import com.mellenex.bean.QuanZiArticle;
import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobCountListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.score.ScoreUtil;
import com.mellenex.view.DrawableCenterButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkQuanZiWebActivity extends Activity {

    @ViewInject(R.id.stage_state_webview)
    private WebView mWebView;

    private CommentAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initView; rows are only appended, in doSuccess, and
     * become visible after notifyDataSetChanged.
     */
    private List<Comment> mCommentList = new ArrayList<Comment>();
    @ViewInject(R.id.mPullRefreshView)
    private AbPullToRefreshView mAbPullToRefreshView;

    @ViewInject(R.id.action_comment_count)
    private TextView mCommentCount;
    @ViewInject(R.id.action_favor)
    private ImageView mShouCangImage;

    /**
     * Count of comment pages loaded so far, starting at 0. The next footer load skips pageNum * 50
     * rows, so after two full pages it asks for rows from 100 on.
     */
    private int pageNum;
    private Context mContext;

    @ViewInject(R.id.listview)
    private ListView mListView;


    /**
     * Size of the last canJoinUsers result, written in findZanCount.
     */
    private int zanCount;
    @ViewInject(R.id.all_zan_person)
    private TextView mAllZanPerson;

    /**
     * Choice read from shared preferences in onCreate: 1 means confirmed, 2 means declined, any
     * other value means no choice. Failed saves pass it back to setZanBtn.
     */
    private int state;
    private CommonDialog zanDialog;
    /**
     * Reused by both zan and cai; each press rewrites its hint and click listener before showing
     * it, so okClick always belongs to the button pressed last.
     */
    private CommonDialog caiDialog;

    @ViewInject(R.id.yisongda)
    private TextView yisongdaText;

    @ViewInject(R.id.zan)
    private DrawableCenterButton mZanBtn;
    @ViewInject(R.id.cai)
    private DrawableCenterButton mCaiBtn;

    @ViewInject(R.id.favor_layout)
    private FrameLayout favorLayout;
    @ViewInject(R.id.pinglun_text)
    private TextView pinglunText;

    /**
     * Article shown here; its objectId keys the saved choice, its newsUrl is loaded, and it owns
     * the canJoinUsers, cantJoinUsers and comments relations used below.
     */
    private QuanZiArticle mQuanZiArticle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workquanzi_web);
        // Must run after setContentView and before any @ViewInject field is touched, since those
        // fields stay null until injected.
        ViewUtils.inject(this);
        mContext = this;
        zanDialog = new CommonDialog(mContext);
        caiDialog = new CommonDialog(mContext);
        pinglunText.setText("我要发言");
        favorLayout.setVisibility(View.GONE);
        // Used only as the objectId of a QuanZi pointer whose users relation is counted in
        // findZanCount.
        objectID = getIntent().getStringExtra("id");
        mQuanZiArticle = (QuanZiArticle) getIntent().getSerializableExtra("bean");
        // Requires a non-null "bean" extra. The saved choice is keyed by the article's objectId,
        // so each article keeps its own button state.
        state = AbSharedUtil.getInt(mContext, mQuanZiArticle.getObjectId());
        setZanBtn(state);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, not only in onCreate, so the names and count refresh after
        // returning from another screen such as login.
        findZanCount();
    }

    /**
     * Starts two independent queries whose callbacks can arrive in either order; each one updates
     * only its own view.
     */
    private void findZanCount() {

        BmobMyQuery<CantJoin> query = new BmobMyQuery<>();
        // Selects the CantJoin objects held in the article's canJoinUsers relation; include fills
        // cantJoinUser so getNickName needs no second fetch.
        query.addWhereRelatedTo("canJoinUsers", new BmobPointer(mQuanZiArticle));
        query.include("cantJoinUser");
        BmobUtils.findObjectsByOther(query, new BmobFindListener<CantJoin>() {
            @Override
            public void success(List<CantJoin> list) {
                setZanCount(list.size());
                zanCount = list.size();

                User user = BmobUtils.getCurrentUser();

                String allName = "确认参加/落实人员：";
                // An empty result leaves the label as the layout set it. With users A and B the
                // text becomes "确认参加/落实人员：A;B;".
                if (list.size() > 0) {
                    for (CantJoin cantJoin : list) {
                        allName = allName + cantJoin.getCantJoinUser().getNickName() + ";";
                    }
                    mAllZanPerson.setText(allName);
                }

            }

            @Override
            public void failure(int code) {
                AbToastUtil.showToast(mContext, "获取确认参加人员信息失败");
            }
        });
        BmobMyQuery<User> userQuery = new BmobMyQuery<>();
        // A bare QuanZi carrying only objectID is enough for a BmobPointer, so no fetch of the
        // circle is needed before counting its users.
        QuanZi quanZi = new QuanZi();
        quanZi.setObjectId(objectID);
        userQuery.addWhereRelatedTo("users", new BmobPointer(quanZi));
        BmobUtils.findCount(userQuery, User.class, new BmobCountListener() {
            @Override
            public void success(int count) {
                yisongdaText.setText("已送达:" + count + "人");
            }

            // Failure leaves the delivered text unchanged.
            @Override
            public void failure(int code) {

            }
        });
    }

    private void setZanCount(int i) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Requires a logged-in user; otherwise opens LoginActivity and returns without showing the
     * dialog. The entered text may be empty, as no check is made here.
     */
    @OnClick(R.id.zan)
    private void zan(View v) {

        final User user = BmobUtils.getCurrentUser();
        if (user == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            AbToastUtil.showToast(mContext, "您还没有登录");
            return;
        }
        caiDialog.setTitle("提示");
        caiDialog.showContentEdittext(false, true);
        caiDialog.setEditHint("若非本人参加请填写其姓名及联系电话。");
        caiDialog.setEditDefaultLines(4);
        caiDialog.setEditBackground(R.drawable.shape_edittext);
        caiDialog.setYes("确定");
        caiDialog.setNo("取消");
        caiDialog.setClickListener(new BaseDialog.ButtonClickListener() {
            @Override
            public void okClick() {
                String content = caiDialog.getEditString();
                // The button state is set before the save so the UI reacts at once. If the save or
                // the article update fails, it reverts to the state loaded in onCreate.
                setZanBtn(1);

                // Holds only this one new CantJoin, which the update adds to the article's
                // canJoinUsers relation.
                final BmobRelation relation = new BmobRelation();
                final CantJoin canJoin = new CantJoin();
                canJoin.setCantJoinUser(user);
                canJoin.setContent(content);
                // The CantJoin is saved first so it has an objectId before the relation points to
                // it; linking comes only in the success callback.
                BmobUtils.save(canJoin, new BmobSaveListener() {
                    @Override
                    public void success() {
                        relation.add(canJoin);
                        mQuanZiArticle.setCanJoinUsers(relation);
                        BmobUtils.update(mQuanZiArticle, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                // Storing 1 only after both calls succeed means the next onCreate
                                // restores the pressed, locked buttons for this article.
                                AbSharedUtil.putInt(mContext, mQuanZiArticle.getObjectId(), 1);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                AbToastUtil.showToast(mContext, "网络连接失败，请退出重试");
                                setZanBtn(state);
                            }
                        });
                    }

                    @Override
                    public void failure(int code) {
                        AbToastUtil.showToast(mContext, "网络连接失败，请退出重试");
                        setZanBtn(state);
                    }
                });
                caiDialog.dismiss();
            }

            @Override
            public void cancleClick() {
                caiDialog.dismiss();
            }
        });
        if (!caiDialog.isShowing()) {
            caiDialog.show();
        }
    }

    /**
     * 1 marks the confirm button pressed, 2 marks the decline button pressed; both disable both
     * buttons, so one choice is allowed per article. Any other value restores both normal
     * backgrounds and makes both clickable.
     */
    private void setZanBtn(int zan) {
        if (zan == 1) {
            mZanBtn.setBackgroundResource(R.drawable.alpha_cornar_red_button_shape_press);
            mCaiBtn.setBackgroundResource(R.drawable.alpha_cornar_red_button_shape);

            mCaiBtn.setClickable(false);
            mZanBtn.setClickable(false);
        } else if (zan == 2) {
            mZanBtn.setClickable(false);
            mZanBtn.setBackgroundResource(R.drawable.alpha_cornar_red_button_shape);
            mCaiBtn.setBackgroundResource(R.drawable.alpha_cornar_red_button_shape_press);
            mCaiBtn.setClickable(false);
        } else {
            mZanBtn.setClickable(true);
            mCaiBtn.setClickable(true);
            mZanBtn.setBackgroundResource(R.drawable.alpha_cornar_red_button_shape);
            mCaiBtn.setBackgroundResource(R.drawable.alpha_cornar_red_button_shape);
        }
    }


    /**
     * Mirror of zan for declining: asks for a reason, saves a CantJoin and stores 2 locally once
     * linked.
     */
    @OnClick(R.id.cai)
    private void cai(View v) {
        final User user = BmobUtils.getCurrentUser();
        if (user == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            AbToastUtil.showToast(mContext, "您还没有登录");
            return;
        }
        caiDialog.setTitle("提示");
        caiDialog.showContentEdittext(false, true);
        caiDialog.setEditHint("请输入无法落实或参加的原因");
        caiDialog.setEditDefaultLines(4);
        caiDialog.setEditBackground(R.drawable.shape_edittext);
        caiDialog.setYes("确定");
        caiDialog.setNo("取消");
        caiDialog.setClickListener(new BaseDialog.ButtonClickListener() {
            @Override
            public void okClick() {
                String content = caiDialog.getEditString();
                setZanBtn(2);

                final BmobRelation relation = new BmobRelation();
                final CantJoin cantJoin = new CantJoin();
                cantJoin.setCantJoinUser(user);
                cantJoin.setContent(content);
                BmobUtils.save(cantJoin, new BmobSaveListener() {
                    @Override
                    public void success() {
                        relation.add(cantJoin);
                        // Goes into cantJoinUsers rather than canJoinUsers, so declines are not
                        // counted by findZanCount.
                        mQuanZiArticle.setCantJoinUsers(relation);
                        BmobUtils.update(mQuanZiArticle, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                AbSharedUtil.putInt(mContext, mQuanZiArticle.getObjectId(), 2);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                // Reverts the optimistic setZanBtn(2) to the state loaded at
                                // launch.
                                AbToastUtil.showToast(mContext, "网络连接失败，请退出重试");
                                setZanBtn(state);
                            }
                        });
                    }

                    @Override
                    public void failure(int code) {
                        AbToastUtil.showToast(mContext, "网络连接失败，请退出重试");
                        setZanBtn(state);
                    }
                });
                caiDialog.dismiss();
            }

            @Override
            public void cancleClick() {
                caiDialog.dismiss();
            }
        });
        if (!caiDialog.isShowing()) {
            caiDialog.show();
        }
    }

    private void initView() {

        // The adapter holds mCommentList itself, so later appends only need notifyDataSetChanged.
        mAdapter = new CommentAdapter(mContext, mCommentList, R.layout.item_comments_listview);

        mListView.setAdapter(mAdapter);
        // 设置监听器
        mAbPullToRefreshView.setPullRefreshEnable(false);
        // Footer loads request the page at the current pageNum; doSuccess advances it.
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                refreshData(getQuery(), pageNum);
            }
        });
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // Requests page 0 and ends the header animation at once, before the query returns.
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshData(getQuery(), 0);
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });

        // Called last because initWebView also starts the first comment fetch.
        initWebView();
    }

    @OnClick(R.id.action_comment)
    private void comment(View view) {
        // Without a user, the method shows a toast, opens LoginActivity and returns.
        User user = BmobUtils.getCurrentUser();
        if (user == null) {
            AbToastUtil.showToast(mContext, "您需要先登录");
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        } else {
            final CommonDialog dialog = new CommonDialog(mContext);
            dialog.showContentEdittext(false, true);
            dialog.setTitle("输入发言内容");
            dialog.setEditHint("请文明发言");
            dialog.setEditDefaultLines(4);
            dialog.setEditBackground(R.drawable.shape_edittext);
            dialog.setYes("发布");
            dialog.setNo("取消");
            dialog.show();
            final User finalUser = user;
            dialog.setClickListener(new BaseDialog.ButtonClickListener() {
                @Override
                public void okClick() {
                    // Only an exactly empty string is rejected, with a shake, and the dialog stays
                    // open; whitespace-only text is accepted.
                    if ("".equals(dialog.getEditString())) {
                        dialog.shakeEditText();
                    } else {
                        addCommentToArticle(dialog.getEditString(), finalUser);
                        dialog.dismiss();
                    }
                }

                @Override
                public void cancleClick() {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Saves the Comment, then adds it to the article's comments relation; the visible list is not
     * reloaded here.
     */
    private void addCommentToArticle(String content, User user) {

        final Comment comment = new Comment();
        comment.setCommentContent(content);

        comment.setUser(user);
        BmobUtils.save(comment, new BmobSaveListener() {
            @Override
            public void success() {
                BmobRelation relation = new BmobRelation();
                //将当前Comment添加到多对多关联中
                relation.add(comment);
                //多对多关联指向文章的`comments`字段
                mQuanZiArticle.setComments(relation);
                // Comments are linked to the article only after the comment itself has been saved.
                // If this update fails, the saved comment stays unlinked, does not show up in
                // getQuery, and the user is told.
                BmobUtils.update(mQuanZiArticle, new BmobUpdateListener() {
                    @Override
                    public void success() {
                        AbToastUtil.showToast(mContext, "感谢您的评论，初步审核后即可显示");
                        // The score point is given only after both the save and the link succeed.
                        ScoreUtil.addScore(1);
                    }

                    @Override
                    public void failure(int code) {
                        AbToastUtil.showToast(mContext, "网络异常");
                    }
                });
            }

            @Override
            public void failure(int code) {
                AbToastUtil.showToast(mContext, "网络异常");
            }
        });
    }

    /**
     * Pages hold 50 comments and start at page * 50, so page 3 skips 150. Results may come from a
     * cache up to one day old.
     */
    private void refreshData(BmobMyQuery query, final int page) {

        query.setMaxCacheAge(TimeUnit.DAYS.toMillis(1));// 缓存最长保留一天
        query.setLimit(50);
        query.setSkip(page * 50);
        BmobUtils.findObjectsByOther(query, new BmobFindListener<Comment>() {
            @Override
            public void success(List<Comment> list) {
                doSuccess(list);
            }

            @Override
            public void failure(int code) {
                // Only these three codes show a toast; every failure still ends the footer load so
                // its spinner stops.
                if (code == 9016 || code == 9010 || code == 9015) {
                    AbToastUtil.showToast(mContext, "网络连接失败");
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    /**
     * pageNum advances only when rows arrive, so after an empty page the next footer load retries
     * the same offset. The total count is refreshed after every successful page.
     */
    private void doSuccess(List<Comment> list) {
        if (list.size() > 0) {
            mCommentList.addAll(list);
            pageNum++;
            mAdapter.notifyDataSetChanged();
        }
        mAbPullToRefreshView.onFooterLoadFinish();

        findCommentCount();
    }


    /**
     * Loads the article's newsUrl with JavaScript, zoom, wide viewport and file access enabled.
     */
    private void initWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");   //设置default编码为UTF-8
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);   //设置js可以直接打开窗口，如window.open()
        mWebView.loadUrl(mQuanZiArticle.getNewsUrl());

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());

        fetchComments();
    }

    private void fetchComments() {

        // pageNum is still 0 on first call from initWebView, so this loads the first page.
        refreshData(getQuery(), pageNum);
    }

    /**
     * Counts every comment in the article's relation, not only the loaded pages; a failed count
     * shows 0.
     */
    private void findCommentCount() {
        BmobUtils.findCount(getQuery(), Comment.class, new BmobCountListener() {
            @Override
            public void success(int count) {
                mCommentCount.setText(count + "");
            }

            @Override
            public void failure(int code) {
                mCommentCount.setText("0");
            }
        });
    }

    /**
     * Builds a fresh query each call because refreshData sets limit, skip and cache age on the
     * instance it receives. include fills each comment's user.
     */
    private BmobMyQuery getQuery() {
        BmobMyQuery<Comment> query = new BmobMyQuery<>();
        query.include("user");
        query.addWhereRelatedTo("comments", new BmobPointer(mQuanZiArticle));
        return query;
    }

    /**
     * Set once in onCreate from the "id" extra.
     */
    private String objectID;

}
