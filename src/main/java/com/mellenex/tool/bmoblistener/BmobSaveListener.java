/*
 * Adapts the SDK save callback: success and failure are abstract and final-wrapped, while onStart
 * and onFinish only defer to the SDK and stay overridable.
 */
package com.mellenex.tool.bmoblistener;

import cn.bmob.v3.listener.SaveListener;

public abstract class BmobSaveListener extends SaveListener {

	public void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onSuccess() {
		success();
	}

	@Override
	public final void onFailure(int error, String msg) {
		failure(error);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
	}
	
	public abstract void failure(int error);
	public abstract void success();

}
