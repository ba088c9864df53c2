/*
 * Adapts the SDK count callback: the final overrides pass the count to success, and pass only the
 * error code to failure, dropping the message.
 */
package com.mellenex.tool.bmoblistener;

import cn.bmob.v3.listener.CountListener;

public abstract class BmobCountListener extends CountListener {
	@Override
	public final void onSuccess(int count) {
		success(count);
	}
	@Override
	public final void onFailure(int code, String msg) {
		failure(code);
	}
	
	public abstract void failure(int error);
	public abstract void success(int count);

}
