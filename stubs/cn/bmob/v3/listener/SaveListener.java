// Stand-in for the Bmob SDK: result of a save.
package cn.bmob.v3.listener;

public abstract class SaveListener extends AbsListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
