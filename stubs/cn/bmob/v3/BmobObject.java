// Stand-in for the Bmob SDK: a row of the table named after the bean's class, saved to the local store.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BmobObject implements Serializable {
	private String objectId;
	private String createdAt;
	private String updatedAt;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * This stub discards the ACL, whereas the Bmob SDK keeps it on the object and sends it with
	 * the row, where the server enforces it.
	 */
	public void setACL(BmobACL acl) {
	}

	void insert(Context context) {
		Map<String, BmobRelation> relations = new HashMap<String, BmobRelation>();
		JSONObject row = BmobServer.encode(this, relations);
		BmobServer.relate(row, relations);
		BmobServer.insert(context, BmobServer.tableOf(getClass()), row);
		objectId = row.getString("objectId");
		createdAt = row.getString("createdAt");
		updatedAt = row.getString("updatedAt");
	}

	public void save(final Context context, SaveListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				insert(context);
				return null;
			}
		});
	}

	public void insertBatch(final Context context, final List<BmobObject> objects, SaveListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				for (BmobObject object : objects) {
					object.insert(context);
				}
				return null;
			}
		});
	}

	public void update(Context context, UpdateListener listener) {
		update(context, objectId, listener);
	}

	/** Writes the bean's non-null fields into row objectId and applies its BmobRelation changes. */
	public void update(final Context context, final String objectId, UpdateListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				String table = BmobServer.tableOf(BmobObject.this.getClass());
				JSONObject row = BmobServer.find(context, table, objectId);
				if (row == null) {
					throw BmobServer.fail(objectId == null ? 9006 : 101, "object not found for update: " + objectId);
				}
				Map<String, BmobRelation> relations = new HashMap<String, BmobRelation>();
				JSONObject values = BmobServer.encode(BmobObject.this, relations);
				values.remove("objectId");
				values.remove("createdAt");
				row.putAll(values);
				BmobServer.relate(row, relations);
				row.put("updatedAt", updatedAt = BmobServer.now());
				BmobServer.commit(context);
				if (BmobServer.USER.equals(table)) {
					BmobUser.refreshCurrent(context, row);
				}
				return null;
			}
		});
	}

	public void delete(final Context context, DeleteListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				String table = BmobServer.tableOf(BmobObject.this.getClass());
				if (!BmobServer.table(context, table).remove(BmobServer.find(context, table, objectId))) {
					throw BmobServer.fail(objectId == null ? 9006 : 101, "object not found for delete: " + objectId);
				}
				BmobServer.commit(context);
				return null;
			}
		});
	}
}
