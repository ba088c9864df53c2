// Stand-in for the Bmob SDK: callback of BmobProFile.getLocalThumbnail.
package com.bmob.btp.callback;

public interface LocalThumbnailListener {
	void onSuccess(String thumbnailPath);

	void onError(int statuscode, String errormsg);
}
