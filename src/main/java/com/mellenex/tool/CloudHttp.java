/*
 * Builds a JSON body with username and password keys and calls the Bmob cloud endpoint
 * modifyUserPassword asynchronously, with the result going to the given listener.
 */
package com.mellenex.tool;

import android.content.Context;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.listener.CloudCodeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端代码调用
 */
public class CloudHttp {

	/**
	 * 调用云端代码 modifyUserPassword：修改用户名为 username 的用户的密码
	 */
	public static void modifyUserPassword(Context context, String username, String password, CloudCodeListener listener) {
		JSONObject params = new JSONObject();
		try {
			params.put("username", username);
			params.put("password", password);
		} catch (JSONException e) {
			// A JSON error is rethrown unchecked on the caller's thread instead of being reported
			// through the listener.
			throw new IllegalArgumentException(e);
		}
		new AsyncCustomEndpoints().callEndpoint(context, "modifyUserPassword", params, listener);
	}
}
