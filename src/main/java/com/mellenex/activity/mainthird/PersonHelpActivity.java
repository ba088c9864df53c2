/*
 * Lists neighbourhood posts (XingQu rows) whose type matches StaticValue.type, newest first and
 * with each author loaded in the same query. Loading and pull-to-refresh are handed to
 * BaseActivity's initRefreshView along with the query, the pull view and an adapter over the
 * inherited mDataList. The listener forwards results to doSuccess, errors to doFailure and the
 * start of a request to showProgressBar. The edit icon sends logged-out users to the login screen
 * and others to PublishNewsActivity.
 */
package com.mellenex.activity.mainthird;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.adapter.CommonTuWenAdapter;
import com.mellenex.bean.XingQu;
import com.mellenex.constant.StaticValue;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.List;

/**
 * 邻里互动列表界面
 */
public class PersonHelpActivity extends BaseActivity {
	// 显示帮助列表
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	// 上下文
	private Context mContext;
	// 本界面的标题
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	// 发布按钮
	@ViewInject(R.id.title_right)
	private ImageView mEditImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_help);
		ViewUtils.inject(this);
		mTitleTextView.setText("邻里互动");
		mContext = this;
		mEditImageView.setVisibility(View.VISIBLE);
		// The right title slot is hidden by default and is turned into the edit (publish) icon
		// here.
		mEditImageView.setImageResource(R.drawable.ic_action_edit);
		// 初始化下拉刷新的view
		BaseAdapter mAdapter = new CommonTuWenAdapter(mContext, mDataList);
		// 网络请求获取所有图文信息
		BmobMyQuery<XingQu> query = new BmobMyQuery<XingQu>();
		// The minus sign sorts by creation time descending, so the newest post comes first.
		query.order("-createdAt");
		// Only posts of the type held in StaticValue.type are fetched.
		query.addWhereEqualTo("type", StaticValue.type);
		// Includes the "user" pointer so each post arrives with its author's data rather than a
		// bare reference.
		query.include("user");
		// The adapter wraps mDataList, the list inherited from BaseActivity, so it shows whatever
		// that list holds.
		initRefreshView(query, new BmobFindListener<XingQu>() {
			@Override
			public void success(List<XingQu> list) {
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
	 * 标题栏的图片设置点击效果
	 */
	@OnClick(R.id.title_right)
	private void editClick(View view) {
		// No current user means not logged in.
		if (BmobUtils.getCurrentUser() == null) {
			Intent intent = new Intent(PersonHelpActivity.this, LoginActivity.class);
			startActivity(intent);
			// The toast is shown after the login screen is started.
			AbToastUtil.showToast(mContext, "您还没有登录");
		} else {
			Intent intent = new Intent(PersonHelpActivity.this, PublishNewsActivity.class);
			Bundle bundle = new Bundle();
			// Passes "from" as 2 in a Bundle so the publish screen knows it was opened from this
			// list.
			bundle.putInt("from", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking, paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		// The title's left button just closes this screen.
		finish();
	}
}
