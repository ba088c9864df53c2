// Stand-in for the Bmob SDK: result of a delete.
package cn.bmob.v3.listener;

public abstract class DeleteListener extends AbsListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
