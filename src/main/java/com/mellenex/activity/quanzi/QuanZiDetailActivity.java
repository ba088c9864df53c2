/*
 * Shows one XingQu post passed in as the "bean" extra: the author's name and avatar, the text, a
 * picture pager and the comment list. It also offers owner-only delete, a picture download prompt
 * and a box for new comments. onCreate fills the header, creates the shared dialog and the list
 * adapter, builds the banner and then starts the comment query. mCommentsList is the single list
 * given to the adapter, and both the query result and a newly posted comment change it in place,
 * then call notifyDataSetChanged.
 */
package com.mellenex.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.adapter.CommentAdapter;
import com.mellenex.bean.Banner;
import com.mellenex.bean.Comment;
import com.mellenex.bean.User;
import com.mellenex.bean.XingQu;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobDeleteListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.view.XingQuImageViewPagerDisplay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuanZiDetailActivity extends BaseActivity {

    @ViewInject(R.id.comment_list)
    private ListView commentList;
    @ViewInject(R.id.title_center)
    private TextView titleCenter;
    @ViewInject(R.id.delete)
    private Button deleteButton;
    @ViewInject(R.id.user_icon)
    private ImageView userIcon;
    @ViewInject(R.id.lz_name)
    private TextView lzName;
    @ViewInject(R.id.xingqu_content)
    private TextView xingQuContent;
    @ViewInject(R.id.say_something_edittext)
    private EditText mEditText;
    @ViewInject(R.id.say_something_text)
    private Button commnetButton;
    @ViewInject(R.id.title_right)
    private ImageView moreIcon;
    /**
     * Created once in onCreate and reused for every download prompt. Its listener is replaced on
     * each tap.
     */
    private CommonDialog mCommonDialog;

    private List<Comment> mCommentsList = new ArrayList<>();
    private CommentAdapter mAdapter;

    private XingQu mQuanZiBean;
    private View mView;

    /**
     * Asks before saving all pictures of the post. The dialog is shown only if it is not already
     * up, so repeated taps do not try to show it twice.
     */
    @OnClick(R.id.title_right)
    private void download(View v) {
        mCommonDialog.setTitle("提示");
        mCommonDialog.setContent("是否下载图片?");
        mCommonDialog.setYes("是");
        mCommonDialog.setNo("否");
        mCommonDialog.setClickListener(new BaseDialog.ButtonClickListener() {

            @Override
            public void okClick() {
                mCommonDialog.dismiss();
                // Each picture gets its own HttpUtils download into the Download folder of
                // external storage, named objectId followed by the index. For objectId "abc", the
                // third picture becomes abc2.jpg. Every download toasts separately, so a post with
                // three pictures gives three toasts.
                for (int i = 0; i < mQuanZiBean.getPics().size(); i++) {
                    HttpUtils http = new HttpUtils();
                    http.download(mQuanZiBean.getPics().get(i), Environment.getExternalStorageDirectory() + "/Download/" + mQuanZiBean.getObjectId() + i + ".jpg",
                            new RequestCallBack<File>() {

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    AbToastUtil.showToast(mContext, "已将图片下载到Download目录中");
                                }

                                @Override
                                public void onFailure(HttpException e,
                                                      String s) {
                                    AbToastUtil.showToast(mContext, "下载失败,请重试");
                                }
                            });
                }
            }

            @Override
            public void cancleClick() {
                mCommonDialog.dismiss();
            }
        });

        if (!mCommonDialog.isShowing())
            mCommonDialog.show();
    }

    /**
     * Holds the last trimmed text from the input box and is set only in sendCommnet.
     */
    private String commentEdit = "";

    @OnClick(R.id.say_something_text)
    private void sendCommnet(View v) {
        // 未登录时跳转到登录界面
        User user = BmobUser.getCurrentUser(this, User.class);
        if (user == null) {
            AbToastUtil.showToast(mContext, "请先登录。");
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            // Trimming makes whitespace-only input count as empty, so it is rejected before any
            // network call.
            commentEdit = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(commentEdit)) {
                AbToastUtil.showToast(mContext, "评论内容不能为空");
            } else {
                commitComment(user, commentEdit);
            }
        }
    }

    /**
     * The relation update runs only inside the save callback, so the Comment already exists on the
     * server before it is linked to the post. A failure at either step shows the same toast. The
     * input box and local list change only when both steps succeed.
     */
    private void commitComment(User user, String commentString) {
        // 隐藏软键盘
        AbAppUtil.closeSoftInput(mContext);
        final Comment comment = new Comment();
        comment.setUser(user);
        comment.setCommentContent(commentString);
        BmobUtils.save(comment, new BmobSaveListener() {

            @Override
            public void success() {
                // The relation carries only the new comment, and it is sent with the update of
                // mQuanZiBean.
                BmobRelation relation = new BmobRelation();
                relation.add(comment);
                mQuanZiBean.setComments(relation);
                BmobUtils.update(mQuanZiBean, new BmobUpdateListener() {

                    @Override
                    public void success() {
                        AbToastUtil.showToast(mContext, "评论成功!");
                        mEditText.setText("");
                        // Appends locally instead of re-running initComment, which puts the new
                        // comment last, in line with the oldest-first order of the query.
                        mCommentsList.add(comment);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(int code) {
                        AbToastUtil.showToast(mContext, "网络不通!");
                    }
                });
            }

            @Override
            public void failure(int code) {
                AbToastUtil.showToast(mContext, "网络不通!");
            }
        });
    }

    @OnClick(R.id.title_left)
    private void fin(View v) {
        finish();
    }

    @OnClick(R.id.delete)
    private void delete(View v) {
        // A new dialog is built on each tap, separate from mCommonDialog, so its listener never
        // replaces the download prompt's.
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setTitle("您确定要删除吗");
        commonDialog.setContent("删除后将无法恢复，请谨慎操作。");
        commonDialog.setClickListener(new BaseDialog.ButtonClickListener() {

            @Override
            public void okClick() {
                commonDialog.dismiss();
                // The screen closes only after the server confirms the delete. On failure it stays
                // open and shows a toast.
                BmobUtils.deleteObject(mQuanZiBean, new BmobDeleteListener() {

                    @Override
                    public void success() {
                        AbToastUtil.showToast(mContext, "删除成功");
                        finish();
                    }

                    @Override
                    public void failure(int code) {
                        AbToastUtil.showToast(mContext, "删除失败，请稍后重试");
                    }
                });
            }

            @Override
            public void cancleClick() {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanzi_detail);
        // Keeps the keyboard hidden when the screen opens, even though the layout holds the
        // comment EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mView = getWindow().getDecorView();
        mCommonDialog = new CommonDialog(mContext);

        ViewUtils.inject(this, mView);
        mQuanZiBean = (XingQu) getIntent().getSerializableExtra("bean");
        moreIcon.setImageResource(R.drawable.download_icon);
        moreIcon.setVisibility(View.VISIBLE);
        xingQuContent.setText(mQuanZiBean.getContent());
        // The delete button is shown only to a signed-in user whose objectId equals the post
        // author's. The null check comes first, so getObjectId is never called on a missing user.
        if (BmobUtils.getCurrentBmobUser() == null) {
            deleteButton.setVisibility(View.GONE);
        } else if (mQuanZiBean.getUser().getObjectId().equals(BmobUtils.getCurrentBmobUser().getObjectId())) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        lzName.setText(mQuanZiBean.getUser().getNickName());
        ImageDisplay.display(mQuanZiBean.getUser().getAvatarUrl(), userIcon);
        // The adapter is given mCommentsList, which later code changes in place and then signals
        // with notifyDataSetChanged.
        mAdapter = new CommentAdapter(mContext, mCommentsList, R.layout.item_comments_listview);
        commentList.setAdapter(mAdapter);
        initBanner();
        initComment();
    }

    /**
     * Wraps each picture URL of the post in a Banner, keeping the order, and hands the list
     * together with the decor view to XingQuImageViewPagerDisplay.
     */
    private void initBanner() {
        List<Banner> banners = new ArrayList<>();
        List<String> urls = mQuanZiBean.getPics();
        for (int i = 0; i < urls.size(); i++) {
            Banner banner = new Banner();
            banner.setUrl(urls.get(i));
            banners.add(banner);
        }
        new XingQuImageViewPagerDisplay(mContext, mView, banners);
    }

    private void initComment() {
        // Fetches the Comments in this post's comments relation, oldest first. include("user")
        // makes each comment's user pointer come back filled in.
        BmobMyQuery<Comment> query = new BmobMyQuery<>();
        query.order("createdAt");
        query.addWhereRelatedTo("comments", new BmobPointer(mQuanZiBean));
        query.include("user");
        BmobUtils.findObjectsByOther(query, new BmobFindListener<Comment>() {

            @Override
            public void success(List<Comment> list) {
                // An empty result leaves the current list as it is, so comments already on screen
                // are not cleared.
                if (list.size() > 0) {
                    mCommentsList.clear();
                    mCommentsList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(int code) {
                // Only these three codes produce a toast, and any other failure code is ignored
                // silently.
                if (code == 9016 || code == 9010 || code == 9015) {
                    AbToastUtil.showToast(mContext, "网络连接失败");
                }
            }
        });
    }
}
