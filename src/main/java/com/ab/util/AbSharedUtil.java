package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AbSharedUtil {

	private static final String SHARED_PATH = "ab_share";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
	}

	/**
	 * Null when the key was never put.
	 */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * 0 when the key was never put.
	 */
	public static int getInt(Context context, String key) {
		return getPrefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}
}
