/*
 * Shows the signed-in user's score under the title 我的积分. onCreate takes only the objectId from the
 * current user and fetches that user again from the server. The displayed score therefore comes
 * from the fetched record, not the locally held user object.
 */
package com.mellenex.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;

public class UserScoreActivity extends Activity {

	@ViewInject(R.id.myScore)
	private TextView mScoreTextView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	private Context mContext;

	@OnClick({ R.id.title_left })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_score);
		ViewUtils.inject(this);
		mContext = this;
		mTitleTextView.setText("我的积分");
		// Requires a signed-in user, since getObjectId is called on this result directly.
		User user = BmobUtils.getCurrentUser();
		BmobUtils.findObjectById(user.getObjectId(),
				new BmobFindOneListener<User>() {

					@Override
					public void success(User object) {
						// The score is appended to a fixed prefix. For example, a score of 12
						// shows 您的当前积分为：12.
						mScoreTextView.setText("您的当前积分为：" + object.getScore());
					}

					@Override
					public void failure(int code) {
						AbToastUtil.showToast(mContext, "获取积分失败");
					}
				});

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
