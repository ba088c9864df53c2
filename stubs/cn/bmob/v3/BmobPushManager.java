// Stand-in for the Bmob SDK: a push is recorded as a "PushRecord" row naming the installations it reached.
package cn.bmob.v3;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BmobPushManager<T> {
	private final Context context;
	private BmobQuery<T> query;

	public BmobPushManager(Context context) {
		this.context = context;
	}

	public void setQuery(BmobQuery<T> query) {
		this.query = query;
	}

	public void pushMessage(String message) {
		push(message, query);
	}

	public void pushMessageAll(String message) {
		push(message, null);
	}

	private void push(String message, BmobQuery<?> target) {
		BmobQuery<?> q = target != null ? target : BmobInstallation.getQuery();
		JSONArray ids = new JSONArray();
		for (JSONObject row : q.rows(context, "_Installation", false)) {
			ids.add(row.getString("objectId"));
		}
		// This stub stores a PushRecord row, whereas the Bmob SDK sends the message out to the
		// matching devices.
		BmobServer.insert(context, "PushRecord", new JSONObject().fluentPut("message", message).fluentPut("installations", ids));
	}
}
