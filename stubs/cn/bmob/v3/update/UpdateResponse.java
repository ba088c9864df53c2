// Stand-in for the Bmob SDK: the newest "AppVersion" row as the update check reports it.
package cn.bmob.v3.update;

import com.alibaba.fastjson.JSONObject;

public class UpdateResponse {
	public String version;
	public int version_i;
	public String updateLog;
	public String path;
	public String target_size;

	UpdateResponse(JSONObject row) {
		version = row.getString("version");
		version_i = row.getIntValue("version_i");
		updateLog = row.getString("update_log");
		JSONObject file = row.getJSONObject("path");
		path = file != null ? file.getString("url") : row.getString("android_url");
		target_size = row.getString("target_size");
	}
}
