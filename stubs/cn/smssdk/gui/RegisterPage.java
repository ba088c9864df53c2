// Stand-in for the Mob SMSSDK RegisterPage (not served here): opens RegisterActivity, which takes the phone number.
package cn.smssdk.gui;

import android.content.Context;
import android.content.Intent;

import cn.smssdk.EventHandler;

public class RegisterPage {
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        RegisterActivity.callback = callback;
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
