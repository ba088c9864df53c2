/*
 * Shows the comments on one post passed in as the "data" extra and lets a logged-in user add one.
 * The list is loaded through BaseActivity's initRefreshView with a query for Comment rows held in
 * that post's "comments" relation, newest first. Posting takes two network steps in order: save
 * the new Comment, then update the post to link it and raise its comment count. Only after both
 * succeed is the input cleared and the comment added to the local list.
 */
package com.mellenex.activity.mainthird;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.adapter.CommentAdapter;
import com.mellenex.bean.Comment;
import com.mellenex.bean.User;
import com.mellenex.bean.XingQu;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.List;

/**
 * 这个activity是评论界面
 */
public class PersonHelpCommentActivity extends BaseActivity {
	// 显示评论列表
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	// 输入评论内容
	@ViewInject(R.id.comment_content)
	private EditText commentEditText;
	// 用户输入的评论信息
	private String commentEdit;
	// 上下文
	private Context mContext;
	/**
	 * Kept as a field so the publish callbacks can refresh the same adapter built in onCreate.
	 */
	private BaseAdapter mAdapter;
	// 评论所属的图文
	private XingQu mXingQu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_help_comment);
		ViewUtils.inject(this);
		mContext = this;
		// 从邻里互动传递过来的数据
		mXingQu = (XingQu) getIntent().getSerializableExtra("data");
		// 初始化下拉刷新的view
		mAdapter = new CommentAdapter(mContext, mDataList, R.layout.item_comments_listview);
		// 网络请求获取该图文的所有评论
		BmobMyQuery<Comment> query = new BmobMyQuery<Comment>();
		query.order("-createdAt");
		query.include("user");
		// Matches comments in the "comments" relation of this post, so mXingQu must have come in
		// through the intent.
		query.addWhereRelatedTo("comments", new BmobPointer(mXingQu));
		initRefreshView(query, new BmobFindListener<Comment>() {
			@Override
			public void success(List<Comment> list) {
				// 处理查询结果
				doSuccess(list);
			}

			@Override
			public void failure(int code) {
				// 处理失败的事件,没有网络时,请检查网络
				doFailure(code);
			}

			@Override
			public void onStart() {
				// 初始显示加载中界面
				showProgressBar();
			}
		}, mAbPullToRefreshView, mAdapter);
	}

	/**
	 * 发表评论按钮的点击事件
	 */
	@OnClick(R.id.publish_comment_button)
	private void onClickCommit(View view) {
		// A null user sends the tap to the login screen instead of posting.
		User currentUser = BmobUtils.getCurrentUser();
		if (currentUser == null) {
			AbToastUtil.showToast(mContext, "您还没有登录");
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		} else {
			// 将输入框内的评论内容赋值给全局变量
			commentEdit = commentEditText.getText().toString().trim();
			// Trimming first means whitespace-only input is rejected as empty.
			if (TextUtils.isEmpty(commentEdit)) {
				AbToastUtil.showToast(mContext, "评论内容不能为空");
			} else {
				publishComment(currentUser, commentEdit);
			}
		}
	}

	/**
	 * 点击发表评论，将评论内容异步上传到bmob数据库上
	 * 
	 * @param commentString
	 */
	private void publishComment(User currentUser, String commentString) {
		// 关闭软键盘
		AbAppUtil.closeSoftInput(mContext);
		// Final so both nested callbacks can reach the same object.
		final Comment comment = new Comment();
		// 填入当前用户
		comment.setUser(currentUser);
		// 填入当前评论内容
		comment.setCommentContent(commentString);
		// The relation is built only after this save succeeds, since the comment must exist on the
		// server before the post can point to it.
		BmobUtils.save(comment, new BmobSaveListener() {
			@Override
			public void success() {
				// 将该条评论与对应的图文关联起来
				BmobRelation relation = new BmobRelation();
				// The relation carries just the new comment, to be added to the post's comments by
				// the update.
				relation.add(comment);
				mXingQu.setComments(relation);
				// 记数加一
				mXingQu.setCommentCount(mXingQu.getCommentCount() + 1);
				// 更新该条图文的评论关联和评论数
				BmobUtils.update(mXingQu, new BmobUpdateListener() {
					@Override
					public void success() {
						// Reached only after both the save and the update have succeeded.
						AbToastUtil.showToast(mContext, "评论成功!");
						commentEditText.setText("");
						// 直接将新评论加入本地列表
						mDataList.add(comment);
						// 更新一条评论
						mAdapter.notifyDataSetChanged();
					}

					// If this update fails, the saved comment stays on the server unlinked and the
					// local comment count is lowered again.
					@Override
					public void failure(int code) {
						mXingQu.setCommentCount(mXingQu.getCommentCount() - 1);
						AbToastUtil.showToast(mContext, "网络不通!");
					}
				});
			}

			@Override
			public void failure(int code) {
				// The save failed, so nothing was stored and the post is untouched.
				AbToastUtil.showToast(mContext, "网络不通!");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		// The title's left button just closes this screen.
		finish();
	}
}
