/*
 * Adapts the SDK batch upload callback. On success, the uploaded file list and the matching URL
 * list go to success. On error, only the numeric code goes to error and the message is dropped.
 */
package com.mellenex.tool.bmoblistener;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UploadBatchListener;

import java.util.List;

public abstract class BmobUploadBatchFileListener implements
		UploadBatchListener {

	@Override
	public final void onSuccess(List<BmobFile> files, List<String> urls) {
		success(files,urls);
	}

	@Override
	public final void onProgress(int curIndex, int curPercent, int total,int totalPercent) {
	}

	@Override
	public final void onError(int error, String msg) {
		error(error);
	}
	
	protected abstract void progress(int curIndex, int curPercent, int total,int totalPercent);
	protected abstract void success(List<BmobFile> files, List<String> urls);
	protected abstract void error(int error);

}
