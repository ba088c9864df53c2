/*
 * Displays one shop passed in the "shop" intent extra, where a VipShop instance also shows its
 * icon and promotion text. After filling the views from that copy, it asks the Bmob backend for a
 * fresh star score and loads the comments linked to the shop through its "comments" relation into
 * a list. A logged-in user can rate and comment in a dialog; the comment is saved first, then
 * attached to the shop's relation together with a recomputed average star. commentCount, set when
 * the comments load, is the weight that average uses.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;

import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.adapter.CommentAdapter;
import com.mellenex.bean.Comment;
import com.mellenex.bean.Shop;
import com.mellenex.bean.User;
import com.mellenex.bean.VipShop;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.view.StarCommentDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OneShopActivity extends Activity {

    private Context mContext;
    @ViewInject(R.id.shop_icon)
    private ImageView mShopIcon;
    @ViewInject(R.id.shop_name)
    private TextView mShopName;
    @ViewInject(R.id.address)
    private TextView mAddress;
    @ViewInject(R.id.shop_phone)
    private TextView mShopPhone;
    @ViewInject(R.id.worktime)
    private TextView mWorkTime;
    @ViewInject(R.id.miaoshu)
    private TextView mMiaoShu;
    @ViewInject(R.id.shop_star)
    private RatingBar mRatingBar;
    @ViewInject(R.id.listview)
    private ListView mListView;
    @ViewInject(R.id.star_num)
    private TextView mStarNum;
    @ViewInject(R.id.title_center)
    private TextView mTitleTextView;
    @ViewInject(R.id.youhui)
    private ImageView mYouHuiImage;
    @ViewInject(R.id.youhui_str)
    private TextView mYouHuiStr;

    /**
     * Non-null only when the shop extra is a VipShop, and then it is the same object as mShop;
     * each mVipShop check below prefers it.
     */
    private VipShop mVipShop;
    private Shop mShop;
    /**
     * Backs the comment adapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<Comment> mDataList = new ArrayList<>();
    private BaseAdapter mAdapter;
    /**
     * Number of comments returned by the load in onCreate, zero until that callback runs;
     * addCommentToShop uses it as the weight of the current average and raises it after each new
     * comment.
     */
    private int commentCount;

    @OnClick(R.id.oneshop_call)
    private void call(View view) {
        Uri uri = Uri.parse("tel:" + mShop.getPhoneNum());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_shop);
        ViewUtils.inject(this);
        mContext = this;
        mTitleTextView.setText("商家详情");
        // The extra is required; nothing below checks it for null.
        mShop = (Shop) getIntent().getSerializableExtra("shop");
        if (mShop instanceof VipShop) {
            mVipShop = (VipShop) mShop;
        }
        mShopName.setText(mShop.getShopName());
        if (mShop.getAddress() != null && !"".equals(mShop.getAddress())) {
            mAddress.setText(mShop.getAddress());
        }

        // getShopType must hold an integer string or parseInt throws NumberFormatException. Types
        // 100 to 108 get one label prefix and all others the other; type "10" also hides the line.
        int type = Integer.parseInt(mShop.getShopType());
        if (type>=100 && type<=108){
            mWorkTime.setText("服务时间：" + mShop.getWorkTime());
        }else{
            mWorkTime.setText("营业时间：" + mShop.getWorkTime());
        }
        if ("10".equals(mShop.getShopType())){
            mWorkTime.setVisibility(View.GONE);
        }
        mShopPhone.setText("电话：" + mShop.getPhoneNum());
        if (mShop.getIntroduction() != null && !"".equals(mShop.getIntroduction())) {
            mMiaoShu.setText(mShop.getIntroduction());
        } else {
            mMiaoShu.setText("暂无描述信息");
        }
        // These first values come from the intent's copy; refreshStar overwrites them once the
        // server answers.
        mRatingBar.setRating((float) mShop.getStar());
        if (mShop.getStar() <= 0) {
            mStarNum.setText("暂无打分");
        } else {
            mStarNum.setText(mShop.getStar() + "分");
        }

        refreshStar();

        if (mVipShop != null) {
            mShopIcon.setVisibility(View.VISIBLE);
            ImageDisplay.display(mShopIcon, mVipShop.getIconUrl(), 0);
            if (mVipShop.getHuodong() != null && !"".equals(mVipShop.getHuodong())) {
                mYouHuiImage.setVisibility(View.VISIBLE);
                mYouHuiStr.setVisibility(View.VISIBLE);
                mYouHuiStr.setText(mVipShop.getHuodong());
            }

        }

        // The empty list is bound first so comments can be appended when the query returns.
        mAdapter = new CommentAdapter(this, mDataList, R.layout.item_comments_listview);
        mListView.setAdapter(mAdapter);

        BmobMyQuery<Comment> query = new BmobMyQuery<>();
        // include("user") has the backend return each comment's user filled in rather than as a
        // bare pointer, so the adapter can show the author.
        query.include("user");
        if (mVipShop != null) {
            // Selects comments that are members of the "comments" relation on this shop row;
            // addCommentToShop writes into the same relation.
            query.addWhereRelatedTo("comments", new BmobPointer(mVipShop));
        } else {
            query.addWhereRelatedTo("comments", new BmobPointer(mShop));
        }
        BmobUtils.findObjectsByOther(query, new BmobFindListener<Comment>() {
            @Override
            public void success(List<Comment> list) {
                // Appended rather than replaced; onCreate runs this once, so the list starts
                // empty. On failure nothing is shown and commentCount stays 0.
                mDataList.addAll(list);
                commentCount = list.size();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(int code) {

            }
        });

    }

    /**
     * Fetches the shop again by object id and rewrites the score text and rating bar from the
     * server's value. The two branches differ only in the listener's type, so the result matches
     * the kind of shop in the extra. A score of zero or below shows the no-score text; a failure
     * leaves the intent's values in place.
     */
    private void refreshStar(){
        if (mVipShop != null) {
            BmobUtils.findObjectById(mVipShop.getObjectId(), new BmobFindOneListener<VipShop>() {
                @Override
                public void success(VipShop object) {
                    if (object.getStar() <= 0) {
                        mStarNum.setText("暂无打分");
                    } else {
                        mStarNum.setText(object.getStar() + "分");
                    }
                    mRatingBar.setRating((float) object.getStar());
                }

                @Override
                public void failure(int code) {

                }
            });
        } else {
            BmobUtils.findObjectById(mShop.getObjectId(), new BmobFindOneListener<Shop>() {
                @Override
                public void success(Shop object) {
                    if (object.getStar() <= 0) {
                        mStarNum.setText("暂无打分");
                    } else {
                        mStarNum.setText(object.getStar() + "分");
                    }
                    mRatingBar.setRating((float) object.getStar());
                }

                @Override
                public void failure(int code) {

                }
            });
        }

        
    }

    @OnClick(R.id.title_left)
    private void click(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Hands the shop's address to PoiSearchDemo; it may be null or empty when the shop has none.
     */
    @OnClick(R.id.address_linear)
    private void address(View view){
        Intent intent = new Intent(mContext,PoiSearchDemo.class);
        intent.putExtra("address",mShop.getAddress());
        startActivity(intent);
    }

    @OnClick(R.id.oneshop_comment)
    private void commentClick(View view){
        // Without a current user this shows a toast and opens LoginActivity instead of the dialog,
        // leaving this screen underneath.
        final User user = BmobUtils.getCurrentUser();
        if (user == null){
            AbToastUtil.showToast(mContext,"您需要先登录");
            startActivity(new Intent(mContext,LoginActivity.class));
        }else {
            final StarCommentDialog dialog = new StarCommentDialog(mContext);
            dialog.show();
            dialog.setClickListener(new BaseDialog.ButtonClickListener() {
                @Override
                public void okClick() {
                    // Empty text shakes the field and keeps the dialog open, so a rating alone
                    // cannot be submitted.
                    if ("".equals(dialog.getEditString())){
                        dialog.shakeEditText();
                    }else {
                        addCommentToShop(dialog.getEditString(),user,dialog.getRating());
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
     * Saves the comment, then links it to the shop and writes back a new average star in one
     * update. The old star is treated as the mean of commentCount ratings: with star 4.0, two
     * loaded comments and a new rating of 5, the total is 8 and the new star (5+8)/3 = 4.333,
     * stored as 4.3. If the comments have not loaded yet, commentCount is 0 and the new star
     * equals the rating.
     */
    private void addCommentToShop(String content,User user,final double starNum){
        final Comment comment =new Comment();
        comment.setCommentContent(content);
        comment.setUser(user);

        BmobUtils.save(comment, new BmobSaveListener() {
            @Override
            public void success() {
                // The relation carries just this comment and reaches the shop through the update
                // below.
                BmobRelation bmobRelation = new BmobRelation();
                bmobRelation.add(comment);
                double nowStar = OneShopActivity.this.mShop.getStar();
                // A rating of zero or below keeps the current star but still counts the comment in
                // commentCount.
                if(starNum>0) {
                    double totalStar = OneShopActivity.this.mShop.getStar()*OneShopActivity.this.commentCount;
                    nowStar = (starNum+totalStar)/(OneShopActivity.this.commentCount+1);
                }
                // Raised before the update result is known, so the next comment from this screen
                // weighs the average by the new count either way.
                OneShopActivity.this.commentCount++;
                // Locale.US fixes the decimal separator to a dot, so Double.valueOf can parse the
                // formatted text in any device locale; the pattern keeps one decimal place.
                DecimalFormat decimalFormat=new DecimalFormat("######0.0", DecimalFormatSymbols.getInstance(Locale.US));
                nowStar = Double.valueOf(decimalFormat.format(nowStar));
                // The VipShop and plain branches do the same update and differ only in the success
                // text.
                if (OneShopActivity.this.mVipShop != null) {
                    OneShopActivity.this.mVipShop.setComments(bmobRelation);
                    OneShopActivity.this.mVipShop.setStar(nowStar);
                    BmobUtils.update(OneShopActivity.this.mVipShop, new BmobUpdateListener() {
                        @Override
                        public void success() {
                            AbToastUtil.showToast(OneShopActivity.this.mContext,"评论需要一段时间即可显示");
                        }

                        @Override
                        public void failure(int code) {
                            AbToastUtil.showToast(OneShopActivity.this.mContext,"网络异常");
                        }
                    });
                } else {
                    OneShopActivity.this.mShop.setComments(bmobRelation);
                    OneShopActivity.this.mShop.setStar(nowStar);
                    BmobUtils.update(OneShopActivity.this.mShop, new BmobUpdateListener() {
                        @Override
                        public void success() {
                            AbToastUtil.showToast(OneShopActivity.this.mContext,"感谢您的评论，初步审核后即可显示");
                        }

                        @Override
                        public void failure(int code) {
                            AbToastUtil.showToast(OneShopActivity.this.mContext,"网络异常");
                        }
                    });
                }
            }

            @Override
            public void failure(int code) {
                // When the comment save fails, the shop is not touched.
                AbToastUtil.showToast(OneShopActivity.this.mContext,"网络异常");
            }
        });
    }
}
