// Stand-in for the Bmob SDK: result of BmobQuery.findObjects.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> extends AbsListener {
	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
