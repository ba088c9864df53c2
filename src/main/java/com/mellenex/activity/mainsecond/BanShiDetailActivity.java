/*
 * Shows one service item's details in five text fields, read from the BanShiBean passed in the
 * intent; the back button in the title bar closes the screen.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mellenex.R;
import com.mellenex.bean.BanShiBean;

public class BanShiDetailActivity extends Activity {

	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.name)
	private TextView mName;
	@ViewInject(R.id.person)
	private TextView mBuMen;
	@ViewInject(R.id.fuwuduixiang)
	private TextView mFuWuDuiXiang;
	@ViewInject(R.id.phone)
	private TextView mPhone;
	@ViewInject(R.id.info)
	private TextView mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banshi_detail);
		// Must come after setContentView so the annotated views exist in the layout.
		ViewUtils.inject(this);
		mTitleTextView.setText("办事详情");
		// Precondition: the launching intent carries a BanShiBean under "bean", because the lines
		// below use it without a null check.
		BanShiBean bean = (BanShiBean) getIntent().getSerializableExtra("bean");
		mName.setText(bean.getBanShiXiangMu());
		mBuMen.setText(bean.getSuoShuBuMen());
		mFuWuDuiXiang.setText(bean.getFuWuDuiXiang());
		mPhone.setText(bean.getDianHua());
		mInfo.setText(bean.getBanLiChengXu());
	}

	@OnClick(R.id.title_left)
	private void click(View view) {
		finish();
	}
}
