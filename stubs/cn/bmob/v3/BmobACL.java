// Stand-in for the Bmob SDK: access rules; the local store accepts and does not enforce them.
package cn.bmob.v3;

public class BmobACL {
	public void setPublicReadAccess(boolean allowed) {
	}

	public void setReadAccess(BmobUser user, boolean allowed) {
	}

	public void setWriteAccess(BmobUser user, boolean allowed) {
	}
}
