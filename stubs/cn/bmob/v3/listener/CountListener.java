// Stand-in for the Bmob SDK: result of BmobQuery.count.
package cn.bmob.v3.listener;

public abstract class CountListener extends AbsListener {
	public abstract void onSuccess(int count);

	public abstract void onFailure(int code, String msg);
}
