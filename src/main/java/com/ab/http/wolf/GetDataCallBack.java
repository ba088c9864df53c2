package com.ab.http.wolf;

import android.util.Log;

public abstract class GetDataCallBack {

	public abstract void success(String result);

	public void failure() {
		Log.w("GetDataCallBack", "request failed");
	}
}
