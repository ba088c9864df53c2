/*
 * Login screen for phone-number accounts. onCreate inflates the layout, injects the views and
 * click handlers, then prefills both inputs from the username and password stored in shared
 * preferences. Logging in validates the input and signs in through BmobUtils. It then loads the
 * stored user record to copy its score, tags the user with the saved channel id and the Android
 * flag, and sends an update before closing. Other handlers open registration, restart this screen
 * or close it.
 */
package com.mellenex.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.listener.UpdateListener;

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
import com.mellenex.tool.RegistUtil.RegistUtil;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;

public class LoginActivity extends Activity {

    private Context mContext;

    @ViewInject(R.id.title_center)
    private TextView mTitleTextView;

    @ViewInject(R.id.title_right_text)
    private TextView mRightTextView;

    @ViewInject(R.id.user_name_input)
    private DeletableEditText userNameInput;
    @ViewInject(R.id.user_password_input)
    private DeletableEditText userPasswordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before inject, because injection looks up the annotated views
        // in this layout.
        setContentView(R.layout.activity_login);
        // 注入view和事件
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        mContext = this;
        mTitleTextView.setText("登录");
        // Missing keys fall back to an empty string, so a first launch shows blank fields.
        String username = AbSharedUtil.getString(mContext, "username", "");
        String password = AbSharedUtil.getString(mContext, "password", "");
        userNameInput.setText(username);
        userPasswordInput.setText(password);
    }

    /**
     * 注册按钮点击
     */
    @OnClick(R.id.login_forget)
    private void forget(View v) {
        RegistUtil.gotoRegist(mContext);
        // Finishing here takes the login screen off the back stack once registration opens.
        finish();
    }


    /**
     * 登录按钮点击
     */
    @OnClick(R.id.login_btn)
    private void login(View v) {
        final String phone = userNameInput.getText().toString();
        final String pass = userPasswordInput.getText().toString();
        // Checks run in order and stop at the first failure: empty phone, phone length not exactly
        // 11, empty password, password shorter than 6. Example: a 10-character phone shakes the
        // name field even when the password is also empty.
        if (TextUtils.isEmpty(phone)) {
            userNameInput.setShakeAnimation();
            AbToastUtil.showToast(mContext, "请输入手机号");
        } else {
            if (phone.length() != 11) {
                userNameInput.setShakeAnimation();
                AbToastUtil.showToast(mContext, "请输入11位手机号码");
            } else if (TextUtils.isEmpty(pass)) {
                userPasswordInput.setShakeAnimation();
                AbToastUtil.showToast(mContext, "请输入密码");
            } else if (pass.length() < 6) {
                userPasswordInput.setShakeAnimation();
                AbToastUtil.showToast(mContext, "密码不能少于6位");
            } else {
                final User user = new User();
                user.setUsername(phone);
                user.setPassword(pass);
                BmobUtils.userLogin(user, new BmobSaveListener() {

                    @Override
                    public void success() {
                        AbToastUtil.showToast(mContext, "登录成功");
                        user.setChannelId(AbSharedUtil.getString(mContext, "channelId", ""));
                        user.setIsAndroid(true);
                        // The stored record is fetched so its score can be copied onto the local
                        // user before the update is sent. If this lookup fails, nothing is shown
                        // and the screen stays open.
                        BmobUtils.findObjectById(user.getObjectId(), new BmobFindOneListener<User>() {
                            @Override
                            public void success(User u) {
                                user.setScore(u.getScore());
                                BmobUtils.updateUserInfo(user, new UpdateListener() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailure(int i, String s) {

                                    }
                                });
                                // finish runs right after the update is sent, without waiting for
                                // its result; the update's callbacks do nothing.
                                finish();
                            }

                            @Override
                            public void failure(int code) {

                            }
                        });
                    }

                    @Override
                    public void failure(int code) {
                        // Every login failure code shows the same wrong-account-or-password
                        // message.
                        AbToastUtil.showToast(mContext, "账号或密码错误");
                    }
                });
            }
        }
    }

    /**
     * 以isLogin为false重新打开登录页
     */
    @OnClick(R.id.login_text)
    private void loginText(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isLogin", false);
        // Starts a fresh instance of this screen and closes the current one, so the fields are
        // prefilled again from preferences.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so Umeng analytics can track the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 返回按钮点击
     */
    @OnClick(R.id.title_left)
    private void click(View v) {
        finish();
    }


}
