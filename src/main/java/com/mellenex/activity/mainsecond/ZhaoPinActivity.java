/*
 * Lists every ZhaoPin job posting, newest first, through the inherited pull-to-refresh loader, and
 * opens ZhaoPinDetailActivity for a tapped posting. The title bar's right button is the company
 * entry: it needs a logged-in user, refetches that user by objectId, and opens MyZhaoPinActivity
 * only when the fetched managerType contains "4". Any other outcome, including a failed fetch,
 * posts message 0 to mHandler, which fills and shows the shared mCommonDialog with contact details
 * and a dial button.
 */
package com.mellenex.activity.mainsecond;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.bean.User;
import com.mellenex.bean.ZhaoPin;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

public class ZhaoPinActivity extends BaseActivity {

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.title_right_text)
	private TextView mRightTextView;
	private Context mContext;
	/**
	 * Created once in onCreate and reused; each message 0 resets its texts and listener before
	 * showing it.
	 */
	private CommonDialog mCommonDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaopin);
		ViewUtils.inject(this);
		
		mTitleTextView.setText("最新招聘");
		mContext = this;
		mCommonDialog = new CommonDialog(mContext);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText("企业入口");

		BaseAdapter mAdapter = new CommonAdapter<ZhaoPin>(mContext, mDataList, R.layout.one_zhaopin_item) {
			@Override
			public void convert(ViewHolder helper, final ZhaoPin item) {
				helper.setText(R.id.item_jobname, item.getJobName());
				helper.setText(R.id.item_jobaddress, item.getAddress());
				helper.setText(R.id.item_job_money, item.getMoney());
				helper.setText(R.id.item_job_time, CutTime.cut(item.getCreatedAt()));
			}
		};
		// No where-condition, so all postings load, sorted by createdAt and then weight, both
		// descending.
		BmobMyQuery<ZhaoPin> query = new BmobMyQuery<ZhaoPin>();
		query.order("-createdAt, -weight");
		initRefreshView(query, new BmobFindListener<ZhaoPin>() {
			@Override
			public void success(List<ZhaoPin> list) {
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

		}, mAbPullToRefreshView, mAdapter);

	}
	
	
	@OnClick(R.id.title_right_text)
	private void qiye(View v) {
		checkIsManager();
	}
	
	private void checkIsManager() {
		// A null current user means nobody is logged in, which only produces a toast.
		final User user = BmobUtils.getCurrentUser();
		if(user != null) {
			// managerType is read from the freshly fetched record rather than from the cached user
			// object.
			BmobUtils.findObjectById(user.getObjectId(), new BmobFindOneListener<User>() {

				@Override
				public void success(User object) {
					// This is a substring test, so "4" and "14" both pass; a null managerType
					// fails and falls through to the dialog.
					if(object.getManagerType() != null && object.getManagerType().contains("4")) {
						startActivity(new Intent(mContext, MyZhaoPinActivity.class));
					} else {
						// The dialog is raised through mHandler instead of being shown here
						// directly.
						mHandler.sendEmptyMessage(0);
					}
				}

				@Override
				public void failure(int code) {
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			AbToastUtil.showToast(mContext, "您还没有登录");
		}
	}
	
	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position, long id) {
		ZhaoPin item = (ZhaoPin) mDataList.get(position); 
		Intent intent = new Intent(mContext, ZhaoPinDetailActivity.class);
		intent.putExtra("data", item);
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}
	
	/**
	 * Created during field initialisation on the main thread, so its messages run on that thread's
	 * looper; only what == 0 is handled and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0:
				mCommonDialog.setTitle("提示");
				mCommonDialog.setContent("如需开通企业招聘入口请与东湖服务处联系，电话010-55550123");
				mCommonDialog.setNo("取消");
				mCommonDialog.setYes("确定");
				mCommonDialog.setClickListener(new BaseDialog.ButtonClickListener() {
					@Override
					public void okClick() {
						Uri uri = Uri.parse("tel:01055550123");
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call itself.
						Intent call = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(call);
						mCommonDialog.dismiss();
					}
					@Override
					public void cancleClick() {
						mCommonDialog.dismiss();
					}
				});
				// Keeps the dialog from being shown twice when several messages arrive while it is
				// open.
				if (!mCommonDialog.isShowing()) {
					mCommonDialog.show();
				}
				break;
			}
		}
	};

}
