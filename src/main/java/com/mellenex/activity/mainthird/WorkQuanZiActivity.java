/*
 * Lists the articles of one work circle, whose id and title come from the intent, newest first, in
 * a pull-to-refresh list. onCreate builds a query filtered on that circle and passes it to
 * initRefreshView, together with the callbacks, the refresh view and a title-only adapter over
 * mDataList. A click opens the article by index into that same list.
 */
package com.mellenex.activity.mainthird;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.activity.web.WorkQuanZiWebActivity;
import com.mellenex.bean.QuanZi;
import com.mellenex.bean.QuanZiArticle;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.List;

/**
 * 一个工作圈子的文章列表，新的在前；点击打开WorkQuanZiWebActivity
 */
public class WorkQuanZiActivity extends BaseActivity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	private String mQuanZiId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_quanzi);
		ViewUtils.inject(this);
		mTitleTextView.setText(getIntent().getStringExtra("title"));
		mQuanZiId = getIntent().getStringExtra("id");
		// A QuanZi with only its objectId set is enough to act as the match value for the "quanZi"
		// field.
		QuanZi quanZi = new QuanZi();
		quanZi.setObjectId(mQuanZiId);
		BmobMyQuery<QuanZiArticle> query = new BmobMyQuery<QuanZiArticle>();
		query.addWhereEqualTo("quanZi", quanZi);
		// The leading "-" sorts createdAt in descending order, so the newest articles come first.
		query.order("-createdAt");
		// Success and failure are forwarded to doSuccess and doFailure, and onStart shows the
		// progress bar.
		initRefreshView(query, new BmobFindListener<QuanZiArticle>() {

			@Override
			public void success(List<QuanZiArticle> list) {
				doSuccess(list);
			}

			@Override
			public void failure(int code) {
				doFailure(code);
			}

			@Override
			public void onStart() {
				showProgressBar();
			}
		}, mAbPullToRefreshView, new CommonAdapter<QuanZiArticle>(mContext, mDataList, R.layout.item_favorite) {

			@Override
			public void convert(ViewHolder helper, QuanZiArticle item) {
				// Each row shows only the article's title.
				helper.setText(R.id.title, item.getTitle());
			}
		});
	}

	@OnItemClick(R.id.mListView)
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, WorkQuanZiWebActivity.class);
		// position indexes mDataList directly; the item is cast to QuanZiArticle to go in the
		// "bean" extra.
		intent.putExtra("bean", (QuanZiArticle) mDataList.get(position));
		// The circle id is sent along with the article.
		intent.putExtra("id", mQuanZiId);
		startActivity(intent);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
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
}
