/*
 * Shows a screen with a fixed title and the app's version name read from the package manager,
 * binding its views through xUtils; the title-bar left button finishes it, and resume and pause
 * are reported to Umeng analytics.
 */
package com.mellenex.activity.user;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;

/**
 * 关于我们：显示当前版本号
 */
public class AboutActivity extends Activity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.tv_version_name)
	private TextView mVersionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Injection must come after setContentView, because the annotated fields are looked up in
		// that layout and stay null until then.
		ViewUtils.inject(this);
		mTitleTextView.setText("关于我们");
		try {
			mVersionName.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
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
