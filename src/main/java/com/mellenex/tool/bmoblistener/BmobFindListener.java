/*
 * Extends the raw FindListener: onSuccess hands the untyped list to success as List<T> without a
 * check, and onError forwards only the code.
 */
package com.mellenex.tool.bmoblistener;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

public abstract class BmobFindListener<T> extends FindListener {
	
	@Override
	public final void onSuccess(List object) {
		success(object);
	}
	@Override
	public final void onError(int error, String msg) {
		failure(error);
	}
	
	public abstract void failure(int error);
	public abstract void success(List<T> list);
}
