// Stand-in for the Bmob SDK: a query over one table of the local store; the table is the listener's type argument.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

public class BmobQuery<T> {
	public enum CachePolicy {
		IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE, CACHE_THEN_NETWORK
	}

	private final String table;
	private final List<Object[]> where = new ArrayList<Object[]>();
	private List<BmobQuery<T>> or;
	private String order;
	private int limit = Integer.MAX_VALUE;
	private int skip;
	private final Set<String> include = new HashSet<String>();

	public BmobQuery() {
		this(null);
	}

	public BmobQuery(String table) {
		this.table = table;
	}

	public void addWhereEqualTo(String key, Object value) {
		where.add(new Object[] { "eq", key, value });
	}

	public void addWhereNotEqualTo(String key, Object value) {
		where.add(new Object[] { "ne", key, value });
	}

	public void addWhereContains(String key, String value) {
		where.add(new Object[] { "contains", key, value });
	}

	/** Rows that are members of the relation column key of the pointed row. */
	public void addWhereRelatedTo(String key, BmobPointer pointer) {
		where.add(new Object[] { "related", key, pointer });
	}

	/** Rows whose pointer or relation column key holds a row of className that inner matches. */
	public void addWhereMatchesQuery(String key, String className, BmobQuery<?> inner) {
		where.add(new Object[] { "matches", key, inner, className });
	}

	public void or(List<BmobQuery<T>> queries) {
		or = queries;
	}

	public void order(String order) {
		this.order = order;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void include(String keys) {
		for (String key : keys.split(",")) {
			include.add(key.trim());
		}
	}

	/**
	 * The policy is ignored in this stub; the Bmob SDK uses it to choose between its local query
	 * cache and the network.
	 */
	public void setCachePolicy(CachePolicy policy) {
	}

	/**
	 * Ignored here, unlike the Bmob SDK, which uses it to decide when cached query results expire.
	 */
	public void setMaxCacheAge(long maxAge) {
	}

	public void findObjects(final Context context, FindListener<T> listener) {
		final Class<?> type = BmobServer.typeOf(listener);
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				String name = tableFor(type);
				List<Object> list = new ArrayList<Object>();
				for (JSONObject row : rows(context, name, true)) {
					list.add(BmobServer.view(context, name, row, include).toJavaObject(type));
				}
				return list;
			}
		});
	}

	public void getObject(final Context context, final String objectId, GetListener<T> listener) {
		final Class<?> type = BmobServer.typeOf(listener);
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				String name = tableFor(type);
				JSONObject row = BmobServer.find(context, name, objectId);
				if (row == null) {
					throw BmobServer.fail(101, "object not found for " + objectId);
				}
				return BmobServer.view(context, name, row, include).toJavaObject(type);
			}
		});
	}

	public void count(final Context context, final Class<T> c, CountListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				return rows(context, BmobServer.tableOf(c), false).size();
			}
		});
	}

	private String tableFor(Class<?> type) {
		if (type == null) {
			throw BmobServer.fail(9013, "no table: the listener has no bean type argument");
		}
		return table != null ? table : BmobServer.tableOf(type);
	}

	List<JSONObject> rows(Context context, String name, boolean paged) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object row : BmobServer.table(context, name)) {
			if (matches(context, (JSONObject) row)) {
				out.add((JSONObject) row);
			}
		}
		if (order != null) {
			final List<String> keys = Arrays.asList(order.split(","));
			Collections.sort(out, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					for (String key : keys) {
						key = key.trim();
						String k = key.startsWith("-") ? key.substring(1) : key;
						int c = compareValues(a.get(k), b.get(k));
						if (c != 0) {
							return key.startsWith("-") ? -c : c;
						}
					}
					return 0;
				}
			});
		}
		if (!paged) {
			return out;
		}
		return new ArrayList<JSONObject>(out.subList(Math.min(skip, out.size()), (int) Math.min((long) skip + limit, out.size())));
	}

	private boolean matches(Context context, JSONObject row) {
		for (Object[] w : where) {
			Object have = row.get(w[1]);
			boolean ok;
			if ("eq".equals(w[0])) {
				ok = same(have, w[2]);
			} else if ("ne".equals(w[0])) {
				ok = !same(have, w[2]);
			} else if ("contains".equals(w[0])) {
				ok = have instanceof String && ((String) have).contains((String) w[2]);
			} else if ("related".equals(w[0])) {
				BmobPointer p = (BmobPointer) w[2];
				JSONObject father = BmobServer.find(context, p.getClassName(), p.getObjectId());
				ok = father != null && members(father.get(w[1])).contains(row.getString("objectId"));
			} else {
				Set<String> ids = new HashSet<String>();
				for (JSONObject r : ((BmobQuery<?>) w[2]).rows(context, (String) w[3], false)) {
					ids.add(r.getString("objectId"));
				}
				ok = !Collections.disjoint(ids, members(have));
			}
			if (!ok) {
				return false;
			}
		}
		if (or == null) {
			return true;
		}
		for (BmobQuery<T> q : or) {
			if (q.matches(context, row)) {
				return true;
			}
		}
		return false;
	}

	/** objectIds a pointer or relation column refers to. */
	private static List<String> members(Object column) {
		List<String> ids = new ArrayList<String>();
		if (column instanceof JSONObject) {
			JSONObject c = (JSONObject) column;
			if ("Pointer".equals(c.getString("__type"))) {
				ids.add(c.getString("objectId"));
			} else if (c.get("objects") instanceof JSONArray) {
				ids.addAll(c.getJSONArray("objects").toJavaList(String.class));
			}
		}
		return ids;
	}

	private static boolean same(Object have, Object want) {
		if (want instanceof BmobObject) {
			return members(have).contains(((BmobObject) want).getObjectId());
		}
		if (have instanceof Number && want instanceof Number) {
			return ((Number) have).doubleValue() == ((Number) want).doubleValue();
		}
		return Objects.equals(have, want);
	}

	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return a.toString().compareTo(b.toString());
	}
}
