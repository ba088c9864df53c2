/*
 * Shows a pull-to-refresh list of BaoGuang records, newest created first, and opens a tapped
 * record in NBWebActivity. onCreate builds an adapter that binds each row's title, trimmed update
 * time and icon. It then hands a query, a find listener, the refresh view and that adapter to the
 * inherited initRefreshView, and the listener forwards results, failures and start events to
 * inherited handlers. The adapter and the item click both read the inherited mDataList, so a row
 * position indexes that list.
 */
package com.mellenex.activity.mainfirst;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.bean.BaoGuang;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

/**
 * 曝光台
 */
public class BaoGuangActivity extends BaseActivity {

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoguang);
		// Injection must run after setContentView and before mTitleTextView is used, since the
		// annotated fields are filled from the inflated layout.
		ViewUtils.inject(this);

		mTitleTextView.setText("曝光台");

		mContext = this;

		BaseAdapter mAdapter = new CommonAdapter<BaoGuang>(mContext, mDataList,
				R.layout.one_news_item) {

			@Override
			public void convert(ViewHolder helper, BaoGuang item) {
				helper.setText(R.id.listview_item_title, item.getTitle());
				helper.setText(R.id.time, CutTime.cut(item.getUpdatedAt()));
				ImageDisplay.display(
						helper.getView(R.id.listview_icon),
						item.getIconUrl(), 0);
			}
		};

		BmobMyQuery<BaoGuang> query = new BmobMyQuery<>();

		// The leading minus sorts by createdAt descending, so the newest record comes first.
		query.order("-createdAt");
		// Set before initRefreshView so the size is already in place when the refresh view is
		// wired.
		this.setOnePageSize(20);
		this.initRefreshView(query, new BmobFindListener<BaoGuang>() {

			@Override
			public void success(List<BaoGuang> list) {
				BaoGuangActivity.this.doSuccess(list);
			}

			@Override
			public void failure(int code) {
				BaoGuangActivity.this.doFailure(code);
			}

			@Override
			public void onStart() {
				BaoGuangActivity.this.showProgressBar();
			}
		}, mAbPullToRefreshView, mAdapter);

	}

	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index into mDataList, and the cast assumes the list
		// holds only BaoGuang items.
		BaoGuang item = (BaoGuang) mDataList.get(position);
		Intent intent = new Intent(mContext, NBWebActivity.class);
		intent.putExtra("url", item.getNewsUrl());

		intent.putExtra("content", item.getContent());
		intent.putExtra("objectId", item.getObjectId());
		// NBWebActivity receives the link, body text and objectId, plus the fixed type 4, where
		// the other list screens pass 6 and 3.
		intent.putExtra("type", 4);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session hooks come in a pair, onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

}
