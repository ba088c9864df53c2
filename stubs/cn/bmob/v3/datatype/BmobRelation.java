// Stand-in for the Bmob SDK: members to add to or remove from a relation column on save/update.
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BmobRelation implements Serializable {
	private final List<BmobObject> added = new ArrayList<BmobObject>();
	private final List<BmobObject> removed = new ArrayList<BmobObject>();

	public void add(BmobObject object) {
		added.add(object);
	}

	public void remove(BmobObject object) {
		removed.add(object);
	}

	public List<BmobObject> getAdded() {
		return added;
	}

	public List<BmobObject> getRemoved() {
		return removed;
	}
}
