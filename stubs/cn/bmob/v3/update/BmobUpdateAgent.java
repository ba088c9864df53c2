// Stand-in for the Bmob SDK: update check against the store's "AppVersion" rows (version_i vs the app's versionCode).
package cn.bmob.v3.update;

import android.content.Context;

import cn.bmob.v3.BmobServer;
import cn.bmob.v3.listener.BmobUpdateListener;

import com.alibaba.fastjson.JSONObject;

public class BmobUpdateAgent {
	private static BmobUpdateListener listener;

	public static void setUpdateListener(BmobUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Status 0: a newer version; 1: none; 2: the newer row lacks target_size or both path and android_url; -1: error. */
	public static void forceUpdate(Context context) {
		int status;
		UpdateResponse response = null;
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			JSONObject newest = null;
			for (Object o : BmobServer.table(context, "AppVersion")) {
				JSONObject row = (JSONObject) o;
				String platform = row.getString("platform");
				if ((platform == null || "Android".equalsIgnoreCase(platform))
						&& (newest == null || row.getIntValue("version_i") > newest.getIntValue("version_i"))) {
					newest = row;
				}
			}
			if (newest == null || newest.getIntValue("version_i") <= versionCode) {
				status = 1;
			} else if (newest.get("target_size") == null || newest.get("path") == null && newest.get("android_url") == null) {
				status = 2;
			} else {
				status = 0;
				response = new UpdateResponse(newest);
			}
		} catch (Exception e) {
			status = -1;
		}
		final int s = status;
		final UpdateResponse r = response;
		final BmobUpdateListener l = listener;
		BmobServer.post(new Runnable() {
			public void run() {
				if (l != null) {
					l.onUpdateReturned(s, r);
				}
			}
		});
	}
}
