/*
 * Forwards the single-file upload callbacks without final. Failure receives only the code, and
 * progress has an empty default that subclasses may override.
 */
package com.mellenex.tool.bmoblistener;

import cn.bmob.v3.listener.UploadFileListener;

public abstract class BmobUploadFileListener extends UploadFileListener {
	
	@Override
	public void onSuccess() {
		success();
	}
	
	@Override
	public void onFailure(int error, String msg) {
		failure(error);
	}
	
	@Override
	public void onProgress(Integer percent) {
		// The Integer percent is unboxed to int on its way to progress.
		progress(percent);
	}
	
	/**
	 * 回调上传百分比
	 * @param percent 百分比
	 */
	public void progress(int percent){
		
	}
	
	/**
	 * 上传失败：返回错误码
	 * @param error 错误码
	 */
	public abstract void failure(int error);
	
	/**
	 * 上传成功
	 */
	public abstract void success();

}
