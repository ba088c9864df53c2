// Stand-in for the Bmob SDK's cloud-code call; the stand-in server runs the app's cloud function modifyUserPassword.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.CloudCodeListener;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

public class AsyncCustomEndpoints {
	public void callEndpoint(final Context context, final String name, final org.json.JSONObject params, CloudCodeListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				// Only modifyUserPassword is answered in this stub; the Bmob SDK sends any
				// function name to the server's cloud code.
				if (!"modifyUserPassword".equals(name)) {
					throw BmobServer.fail(9015, "no cloud function " + name);
				}
				String username = params.optString("username");
				for (Object row : BmobServer.table(context, BmobServer.USER)) {
					JSONObject user = (JSONObject) row;
					if (username.equals(user.getString("username"))) {
						user.put("password", params.optString("password"));
						user.put("updatedAt", BmobServer.now());
						BmobServer.commit(context);
						return "ok";
					}
				}
				throw BmobServer.fail(101, "no user " + username);
			}
		});
	}
}
