/*
 * Settings screen whose click handler routes title-bar back, the about page, logout and a manual
 * update check. For the update check it installs a listener that turns status codes into toasts,
 * then calls forceUpdate, so the listener is in place before any result arrives. Logout signs the
 * user out and shows a toast, but the screen stays open.
 */
package com.mellenex.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.tool.BmobUtils;

public class SettingActivity extends Activity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		mTitleTextView.setText("设置");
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

	@OnClick({ R.id.title_left, R.id.guanyu, R.id.logout, R.id.update })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.guanyu:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.update:
			// A fresh listener is registered on each tap, before forceUpdate starts the check.
			BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// 0 表示有更新，不提示；其余状态弹出对应提示
					if (updateStatus == 1) {
						// Status 1 is reported as no new version. Any status not matched by this
						// chain falls through without a toast.
						Toast.makeText(SettingActivity.this, "版本无更新", Toast.LENGTH_SHORT).show();
					} else if (updateStatus == 2) {
						// Statuses 2 and 4 point at the target_size and download path fields of
						// the AppVersion record, as their messages state.
						Toast.makeText(
								SettingActivity.this,
								"请检查你AppVersion表的必填项，1、target_size（文件大小）是否填写；2、path或者android_url两者必填其中一项。",
								Toast.LENGTH_SHORT).show();
					} else if (updateStatus == 3) {
						Toast.makeText(SettingActivity.this, "该版本已被忽略更新", Toast.LENGTH_SHORT)
								.show();
					} else if (updateStatus == 4) {
						Toast.makeText(SettingActivity.this,
								"请检查target_size填写的格式，请使用file.length()方法获取apk大小。", Toast.LENGTH_SHORT)
								.show();
					} else if (updateStatus == -1) {
						Toast.makeText(SettingActivity.this, "查询出错或查询超时", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			BmobUpdateAgent.forceUpdate(this);
			break;

		case R.id.logout:
            // Only the session is cleared. The activity is not finished, so the user stays on this
            // screen after logging out.
            BmobUtils.logOut();
            AbToastUtil.showToast(SettingActivity.this,"已退出登录");
			break;
		}
	}
}
