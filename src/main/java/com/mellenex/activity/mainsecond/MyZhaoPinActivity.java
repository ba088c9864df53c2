/*
 * Lists the current user's own job postings with a delete button on each row, and offers a button
 * to create a new one. Each onResume calls getData, which builds a new adapter and a query
 * filtered to the current user, newest first. Both are handed to initRefreshView with a listener
 * that forwards results and failures to the inherited handlers. Tapping a row opens
 * PublishZhaoPinActivity with the posting as the data extra, and the same activity is opened with
 * no extra for a new posting.
 */
package com.mellenex.activity.mainsecond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.bean.ZhaoPin;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobDeleteListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

public class MyZhaoPinActivity extends BaseActivity {
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.title_right_text)
	private TextView mRightText;
	private Context mContext;
	private BaseAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zhaopin);
		ViewUtils.inject(this);
		mTitleTextView.setText("我的发布");
		mRightText.setText("新建");
		mRightText.setVisibility(View.VISIBLE);
		mContext = this;
	}

	@OnClick(R.id.title_right_text)
	private void right(View v) {
		// 新建招聘
		Intent intent = new Intent(mContext, PublishZhaoPinActivity.class);

		startActivity(intent);
	}

	private void getData() {
		// The adapter is recreated on every resume, and mAdapter always points at the latest one.
		// That is also the one the delete callbacks refresh.
		mAdapter = new CommonAdapter<ZhaoPin>(mContext, mDataList,
				R.layout.one_zhaopin_item) {

			@Override
			public void convert(ViewHolder helper, final ZhaoPin item) {

				// 招聘名称
				helper.setText(R.id.item_jobname, item.getJobName());
				// 招聘地点
				helper.setText(R.id.item_jobaddress, item.getAddress());
				// 信息价格
				helper.setText(R.id.item_job_money, item.getMoney());
				// 信息发布时间
				helper.setText(R.id.item_job_time,
						CutTime.cut(item.getCreatedAt()));
				// The money text is set above and then hidden, so rows here show the job name,
				// address and time only.
				helper.getView(R.id.item_job_money).setVisibility(View.GONE);
				Button button = helper.getView(R.id.delete);
				button.setVisibility(View.VISIBLE);
				// Deleting happens as soon as the button is tapped, with no confirmation. The row
				// leaves mDataList only after the server reports success.
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BmobUtils.deleteObject(item, new BmobDeleteListener() {

							@Override
							public void success() {
								AbToastUtil.showToast(mContext, "删除成功");
								mDataList.remove(item);
								mAdapter.notifyDataSetChanged();
							}

							@Override
							public void failure(int code) {
								AbToastUtil.showToast(mContext, "删除失败");
							}
						});
					}
				});

			}
		};
		BmobMyQuery<ZhaoPin> query = new BmobMyQuery<ZhaoPin>();
		query.order("-createdAt");
		// Only postings whose user field matches the logged-in user are fetched, and createdAt
		// descending lists the newest first.
		query.addWhereEqualTo("user", BmobUtils.getCurrentUser());
		initRefreshView(query, new BmobFindListener<ZhaoPin>() {

			@Override
			public void success(List<ZhaoPin> object) {
				doSuccess(object);
			}

			@Override
			public void failure(int code) {
				doFailure(code);

			}

			@Override
			public void onStart() {
				showProgressBar();
			}
		}, mAbPullToRefreshView, mAdapter);

	}



	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on mDataList holding ZhaoPin rows in the same order as the list view.
		ZhaoPin item = (ZhaoPin) mDataList.get(position);
		Intent intent = new Intent(mContext, PublishZhaoPinActivity.class);
		intent.putExtra("data", item);

		startActivity(intent);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Loading in onResume instead of onCreate means the list is fetched again after returning
		// from the publish screen.
		getData();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}
}
