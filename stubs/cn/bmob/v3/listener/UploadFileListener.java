// Stand-in for the Bmob SDK: result of BmobFile.uploadblock.
package cn.bmob.v3.listener;

public abstract class UploadFileListener extends AbsListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);

	public void onProgress(Integer percent) {
	}
}
