/*
 * Adapts the SDK update callback: the final overrides call success, or call failure with the error
 * code and no message.
 */
package com.mellenex.tool.bmoblistener;

import cn.bmob.v3.listener.UpdateListener;

public abstract class BmobUpdateListener extends UpdateListener {

	@Override
	public final void onSuccess() {
		success();
	}

	@Override
	public final void onFailure(int error, String msg) {
		failure(error);
	}
	
	public abstract void failure(int error);
	public abstract void success();

}
