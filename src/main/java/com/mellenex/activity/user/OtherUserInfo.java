/*
 * Displays another user's nickname, signature and avatar, looking the user up by the objectId
 * passed in the "id" intent extra. onCreate stores the id and calls getUserInfo. The success
 * callback of getUserInfo saves the User and fills the three views through initPersonalInfo. On
 * failure a toast is shown and the views keep their layout defaults.
 */
package com.mellenex.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.displayimage.ImageDisplay;

public class OtherUserInfo extends Activity {
	@ViewInject(R.id.user_icon_image)
	private ImageView userIcon;
	@ViewInject(R.id.user_nick_text)
	private TextView nickName;
	@ViewInject(R.id.user_sign_text)
	private TextView signature;
	private String mUserObjectId;
	private User user;
	private Context mContext;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_userinfo);
		ViewUtils.inject(this);
		// Must be set before getUserInfo runs, since the lookup reads this field.
		mUserObjectId =getIntent().getStringExtra("id");
		mContext =this;
		getUserInfo();
	}

	/**
	 * 根据用户编号查找用户信息
	 */
	private void getUserInfo() {
		BmobUtils.findObjectById(mUserObjectId, new BmobFindOneListener<User>() {

			@Override
			public void success(User object) {
				user = object;
				initPersonalInfo();
			}

			@Override
			public void failure(int code) {
				AbToastUtil.showToast(mContext, "获取用户信息失败");
			}
		});
	}

	/**
	 * Only valid after the lookup callback has assigned user.
	 */
	private void initPersonalInfo() {
		nickName.setText(user.getNickName());
		signature.setText(user.getSignature());
		ImageDisplay.display(user.getAvatarUrl(),userIcon);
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
