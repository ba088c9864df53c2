// Stand-in for the Bmob SDK: result of the app update check (BmobUpdateAgent).
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
