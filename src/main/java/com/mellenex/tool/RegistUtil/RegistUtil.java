/*
 * Opens the SMS SDK's registration page. When the page reports a completed result, it reads the
 * phone string from the result map and opens the password screen with that phone in the "phone"
 * extra.
 */
package com.mellenex.tool.RegistUtil;

import android.content.Context;
import android.content.Intent;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.mellenex.activity.login.SetPasswordActivity;
import com.mellenex.application.MyApplication;

import java.util.HashMap;

public class RegistUtil {
	
	public static void gotoRegist(final Context context){
		RegisterPage registerPage = new RegisterPage();
		registerPage.setRegisterCallback(new EventHandler(){
			public void afterEvent(int event, int result, Object data){
				// Any other result code is ignored, so the password screen opens only on a
				// completed result.
				if(result == SMSSDK.RESULT_COMPLETE){
					// The data must be a map holding the phone under the key "phone"; any other
					// type makes this cast throw ClassCastException.
					@SuppressWarnings("unchecked")
					HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
					String phone = (String) phoneMap.get("phone");
					Intent intent = new Intent(context, SetPasswordActivity.class);
					intent.putExtra("phone", phone);
					context.startActivity(intent);
				}
			}
		});
		// The page is shown with the application context, while the password screen starts from
		// the given context.
		registerPage.show(MyApplication.getInstance());
	}

}
