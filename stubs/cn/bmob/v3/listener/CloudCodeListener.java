// Stand-in for the Bmob SDK: result of a cloud-code call (AsyncCustomEndpoints).
package cn.bmob.v3.listener;

public abstract class CloudCodeListener extends AbsListener {
	public abstract void onSuccess(Object result);

	public abstract void onFailure(int code, String msg);
}
