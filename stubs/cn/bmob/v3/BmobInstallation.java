// Stand-in for the Bmob SDK: a device row of "_Installation", the targets of pushes.
package cn.bmob.v3;

public class BmobInstallation extends BmobObject {
	public static BmobQuery<BmobInstallation> getQuery() {
		return new BmobQuery<BmobInstallation>("_Installation");
	}
}
