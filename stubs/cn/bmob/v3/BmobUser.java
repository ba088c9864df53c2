// Stand-in for the Bmob SDK: a row of "_User"; the logged-in user is kept in SharedPreferences.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.listener.SaveListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Keeps users as rows of the local _User table: signUp rejects a taken username with code 202 and
 * inserts the row, login matches the stored password (101 otherwise) and copies non-null fields
 * into this object, and both save the row without its password as the current user in
 * SharedPreferences.
 */
public class BmobUser extends BmobObject {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("bmob_user", Context.MODE_PRIVATE);
	}

	private static JSONObject byName(Context context, String username) {
		for (Object row : BmobServer.table(context, BmobServer.USER)) {
			if (username != null && username.equals(((JSONObject) row).getString("username"))) {
				return (JSONObject) row;
			}
		}
		return null;
	}

	private static void setCurrent(Context context, JSONObject row) {
		JSONObject user = BmobServer.view(context, BmobServer.USER, row, Collections.<String>emptySet());
		prefs(context).edit().putString("current", user.toJSONString()).commit();
	}

	static void refreshCurrent(Context context, JSONObject row) {
		BmobUser current = getCurrentUser(context);
		if (current != null && row.getString("objectId").equals(current.getObjectId())) {
			setCurrent(context, row);
		}
	}

	public void signUp(final Context context, SaveListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				if (byName(context, username) != null) {
					throw BmobServer.fail(202, "username '" + username + "' already taken.");
				}
				insert(context);
				setCurrent(context, BmobServer.find(context, BmobServer.USER, getObjectId()));
				return null;
			}
		});
	}

	/** Checks the password and fills this object's fields from the server row. */
	public void login(final Context context, SaveListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() throws IllegalAccessException {
				JSONObject row = byName(context, username);
				if (row == null || password == null || !password.equals(row.getString("password"))) {
					throw BmobServer.fail(101, "username or password incorrect.");
				}
				Object server = BmobServer.view(context, BmobServer.USER, row, Collections.<String>emptySet()).toJavaObject(BmobUser.this.getClass());
				for (Class<?> c = BmobUser.this.getClass(); c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						if (!Modifier.isStatic(f.getModifiers())) {
							f.setAccessible(true);
							if (f.get(server) != null) {
								f.set(BmobUser.this, f.get(server));
							}
						}
					}
				}
				setCurrent(context, row);
				return null;
			}
		});
	}

	public static BmobUser getCurrentUser(Context context) {
		return getCurrentUser(context, BmobUser.class);
	}

	public static <T> T getCurrentUser(Context context, Class<T> c) {
		String json = prefs(context).getString("current", null);
		return json == null ? null : JSON.parseObject(json, c);
	}

	public static void logOut(Context context) {
		prefs(context).edit().remove("current").commit();
	}
}
