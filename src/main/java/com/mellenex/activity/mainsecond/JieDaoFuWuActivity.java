/*
 * Serves as a menu screen whose three entries each open another activity: internal departments,
 * public services, and PublicServerActivity. mContext is set in onCreate, which runs before any
 * injected click handler can fire. The back button in the title bar finishes the activity.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.fragment.main.PublicBianMibActivity;

// 街道服务界面
public class JieDaoFuWuActivity extends Activity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	private Context mContext;

	/**
	 * The click handlers below are bound by ViewUtils.inject in onCreate, and are not called
	 * directly.
	 */
	@OnClick(R.id.nei_she)
	private void inside(View v) {
		startActivity(new Intent(mContext, InsideActivity.class));
	}

	@OnClick(R.id.gong_gong)
	private void pub(View v) {
		startActivity(new Intent(JieDaoFuWuActivity.this,
				PublicBianMibActivity.class));
	}

	@OnClick(R.id.chong_lian)
	private void cl(View v) {
		startActivity(new Intent(JieDaoFuWuActivity.this,
				PublicServerActivity.class));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiedao_fuwu);
		ViewUtils.inject(this);
		mContext = this;
		mTitleTextView.setText("公共服务");
	}

	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

}
