/*
 * Adapts the SDK single-object fetch. The result is cast to T, which erasure leaves unchecked
 * here, and failures forward only the code.
 */
package com.mellenex.tool.bmoblistener;

import cn.bmob.v3.listener.GetListener;

public abstract class BmobFindOneListener<T> extends GetListener {
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object object) {
		success((T) object);
	}

	@Override
	public final void onFailure(int error, String msg) {
		failure(error);
	}
	

	public abstract void failure(int error);
	public abstract void success(T t);

}
