/*
 * Password screen for the phone number passed in the intent extra phone. On submit it checks the
 * password, hides the keyboard and looks up users whose username equals that phone. An existing
 * user gets the new password through a cloud function. Otherwise a new user is registered with a
 * default signature, a generated nickname and 10 points. Either success stores the username,
 * blanks the stored password in shared preferences and closes the screen, so the login screen
 * later opens with only the phone filled in.
 */
package com.mellenex.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.listener.CloudCodeListener;

import com.ab.util.AbAppUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.edittext.DeletableEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.CloudHttp;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.common.GenerateUtils;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.List;

public class SetPasswordActivity extends Activity {

    private Context mContext;
    private String phoneNum;

    @ViewInject(R.id.title_center)
    private TextView mTitleTextView;
    @ViewInject(R.id.user_password_input)
    private DeletableEditText userPasswordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_password);
        // 注入view和事件
        ViewUtils.inject(this);
        mContext = this;
        // getStringExtra returns null when the extra is absent, and that null would then become
        // both the lookup value and the username.
        phoneNum = getIntent().getStringExtra("phone");

        init();
    }

    private void init() {
        mContext = this;
        mTitleTextView.setText("设置密码");
    }

    @OnClick(R.id.login_btn)
    private void login(View v) {
        final String pass = userPasswordInput.getText().toString();
        // Same rules as the login screen: the password must be non-empty and at least 6
        // characters. A failure shakes the field and shows a toast.
        if (TextUtils.isEmpty(pass)) {
            userPasswordInput.setShakeAnimation();
            AbToastUtil.showToast(mContext, "请输入密码");
        } else if (pass.length() < 6) {
            userPasswordInput.setShakeAnimation();
            AbToastUtil.showToast(mContext, "密码不能少于6位");
        } else {
            AbAppUtil.closeSoftInput(mContext);
            final User user = new User();
            user.setUsername(phoneNum);
            // The channel id and Android flag are set before the lookup. Only the registration
            // path sends the whole user object; the change path passes just the username and the
            // password text.
            user.setChannelId(AbSharedUtil.getString(mContext, "channelId", ""));
            user.setIsAndroid(true);

            //先查询，有没有这个用户，若是没有则注册，有则只修改密码
            BmobMyQuery<User> query = new BmobMyQuery<>();
            query.addWhereEqualTo("username", phoneNum);
            BmobUtils.findObjectsByOther(query, new BmobFindListener<User>() {
                @Override
                public void success(List<User> list) {
                    user.setPassword(pass);

                    // Any match, even several, counts as an existing account; an empty list means
                    // the phone is not registered yet.
                    if (list.size() > 0) {
                        //说明有此用户，则只需更改密码即可
                        saveUser(user, false);
                    } else {
                        //说明无此用户，则注册新用户
                        user.setSignature("这个家伙很懒，什么也不说。。");
                        user.setNickName(GenerateUtils.getNickName());
                        user.setScore(10);
                        saveUser(user, true);
                    }
                }

                @Override
                public void failure(int code) {
                    // A failed lookup ends here, so neither registration nor a password change is
                    // attempted.
                    AbToastUtil.showToast(mContext, "注册失败，请检查网络连接");
                }
            });

        }
    }

    private void saveUser(final User user, boolean isCreate) {
        if (isCreate) {
            BmobUtils.userRegist(user, new BmobSaveListener() {
                @Override
                public void success() {
                    AbToastUtil.showToast(mContext, "新用户注册，赠送10个积分");
                    AbSharedUtil.putString(mContext, "username", user.getUsername());
                    AbSharedUtil.putString(mContext, "password", "");
                    finish();
                }

                @Override
                public void failure(int i) {
                    AbToastUtil.showToast(mContext, "注册失败，请稍后重试");
                }
            });
        } else {
            // The change path calls the cloud function instead of saving the user object, passing
            // the username and the field's current text.
            CloudHttp.modifyUserPassword(mContext, user.getUsername(), userPasswordInput.getText().toString(), new CloudCodeListener() {
                @Override
                public void onSuccess(Object o) {
                    AbToastUtil.showToast(mContext, "修改密码成功");
                    AbSharedUtil.putString(mContext, "username", user.getUsername());
                    AbSharedUtil.putString(mContext, "password", "");
                    finish();
                }

                @Override
                public void onFailure(int i, String s) {
                    AbToastUtil.showToast(mContext, "修改失败，请稍后重试");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are paired here, as on the login screen.
        MobclickAgent.onResume(this);
    }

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
