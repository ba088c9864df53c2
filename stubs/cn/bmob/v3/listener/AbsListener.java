// Stand-in for the Bmob SDK: base of the callbacks, with onStart before and onFinish after each call.
package cn.bmob.v3.listener;

public abstract class AbsListener {
	public void onStart() {
	}

	public void onFinish() {
	}
}
