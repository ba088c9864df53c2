/*
 * Shows the full details of one job posting passed in by ZhaoPinActivity. onCreate reads the
 * serialized ZhaoPin from the "data" extra, and setZhaoPin copies its nine text fields into the
 * injected TextViews. The extra must be present, because setZhaoPin reads from it without a null
 * check.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.ZhaoPin;

/**
 * Extends Activity directly rather than BaseActivity, so only views, title, back button and
 * analytics are set up here.
 */
public class ZhaoPinDetailActivity extends Activity {

	@ViewInject(R.id.company_name)
	private TextView mCompanyName;
	@ViewInject(R.id.jobName)
	private TextView mJobName;
	@ViewInject(R.id.money)
	private TextView mMoney;
	@ViewInject(R.id.contactName)
	private TextView mContactName;
	@ViewInject(R.id.email)
	private TextView mEmail;
	@ViewInject(R.id.contactNumber)
	private TextView mContactNumber;
	@ViewInject(R.id.detail)
	private TextView mDetail;
	@ViewInject(R.id.need)
	private TextView mNeed;
	@ViewInject(R.id.address)
	private TextView mAddress;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaopin_detail);
		ViewUtils.inject(this);
		mContext = this;
		
		mTitleTextView.setText("公司详情");
		
		ZhaoPin zhaoPin = (ZhaoPin) getIntent().getSerializableExtra("data");
		setZhaoPin(zhaoPin);
		
	}
	
	/**
	 * Each field is shown exactly as returned, with no formatting or defaults applied.
	 */
	private void setZhaoPin(ZhaoPin zhaoPin) {
		mCompanyName.setText(zhaoPin.getCompanyName());
		mJobName.setText(zhaoPin.getJobName());
		mMoney.setText(zhaoPin.getMoney());
		mContactName.setText(zhaoPin.getContactName());
		mContactNumber.setText(zhaoPin.getContactNumber());
		mEmail.setText(zhaoPin.getEmail());
		mAddress.setText(zhaoPin.getAddress());
		mNeed.setText(zhaoPin.getNeed());
		mDetail.setText(zhaoPin.getDetail());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Ends the analytics session started in onResume.
	 */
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
