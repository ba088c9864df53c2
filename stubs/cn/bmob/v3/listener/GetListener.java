// Stand-in for the Bmob SDK: result of BmobQuery.getObject.
package cn.bmob.v3.listener;

public abstract class GetListener<T> extends AbsListener {
	public abstract void onSuccess(T object);

	public abstract void onFailure(int code, String msg);
}
