// Stand-in for the Bmob SDK: a reference to one row (table and objectId), used by addWhereRelatedTo.
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobServer;

import java.io.Serializable;

public class BmobPointer implements Serializable {
	private final String className;
	private final String objectId;

	public BmobPointer(BmobObject object) {
		className = BmobServer.tableOf(object.getClass());
		objectId = object.getObjectId();
	}

	public String getClassName() {
		return className;
	}

	public String getObjectId() {
		return objectId;
	}
}
