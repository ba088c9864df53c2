/*
 * Shows two tabs of star entries, one for people and one for businesses, and a sign-up button that
 * offers to dial a contact number. onCreate creates one StarFragment per tab and passes the
 * titles, the fragments and the container view to TabTitleUtil. The right title button reuses one
 * CommonDialog, so repeated taps reconfigure the same dialog instead of stacking new ones.
 */
package com.mellenex.activity.mainsecond;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.tool.TabTitleUtil;

import java.util.ArrayList;
import java.util.List;

public class JieDaoStarActivity extends BaseActivity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.jiedaostar_total)
	private LinearLayout totalView;
	@ViewInject(R.id.title_right_text)
	private TextView titleRight;
	private Context mContext;
	private CommonDialog mCommonDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiedao_star);
		ViewUtils.inject(this);
		mTitleTextView.setText("街道之星");
		mContext = this;
		mCommonDialog = new CommonDialog(mContext);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText("报名");
		String[] titles = { "人物之星", "商家之星" };
		List<Fragment> fragments = new ArrayList<Fragment>();
		// The loop runs for i equal to 1 and 2. Each fragment gets that value as its type
		// argument, so type 1 goes with the first title and type 2 with the second.
		for (int i = 1; i < 3; i++) {
			Fragment f = new StarFragment();
			Bundle b = new Bundle();
			b.putInt("type", i);
			f.setArguments(b);
			fragments.add(f);
		}
		new TabTitleUtil(mContext, totalView, titles, fragments);
	}

	@OnClick(R.id.title_right_text)
	private void clickRight(View v) {
		mCommonDialog.setTitle("提示");
		mCommonDialog
				.setContent("如需报名参与街道之星请与示例社区服务处联系，电话010-55501234");
		mCommonDialog.setNo("取消");
		mCommonDialog.setYes("确定");
		mCommonDialog.setClickListener(new BaseDialog.ButtonClickListener() {

			@Override
			public void okClick() {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Uri telUri = Uri.parse("tel:01055501234");
				Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
				startActivity(intent);
				mCommonDialog.dismiss();
			}

			@Override
			public void cancleClick() {
				mCommonDialog.dismiss();
			}
		});
		// This guard stops show being called again while the shared dialog is already open.
		if (!mCommonDialog.isShowing()) {
			mCommonDialog.show();
		}
	}

	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}
}
