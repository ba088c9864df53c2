// Stand-in for the Bmob SDK's server: one JSON store per app (files/bmob-store.json, seeded from -Dbmob.seed).
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.AbsListener;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import stubserver.LocalServer;

/**
 * Serves every call from a local JSON store instead of the Bmob cloud: one store per application
 * context, read lazily from files/bmob-store.json or, if that is missing, from the bmob.seed path,
 * and written back whole by commit after each insert. insert stamps a random 10-character objectId
 * and timestamps; encode turns beans into rows, nested objects into Pointers, and hands relations
 * to relate; view drops relations and the _User password and expands only included pointers, one
 * level deep. answer runs the work on the caller's thread, then posts onStart, result or failure
 * (9015 for non-Fail exceptions) and onFinish to the main looper.
 */
public final class BmobServer {
	public static final String USER = "_User";
	private static final Map<Context, JSONObject> STORES = new WeakHashMap<Context, JSONObject>();
	private static final Random RANDOM = new Random();

	public static class Fail extends RuntimeException {
		private final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public static Fail fail(int code, String msg) {
		return new Fail(code, msg);
	}

	private static Context app(Context ctx) {
		return ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	private static synchronized JSONObject store(Context ctx) {
		Context app = app(ctx);
		JSONObject store = STORES.get(app);
		if (store == null) {
			File file = new File(app.getFilesDir(), "bmob-store.json");
			String seed = System.getProperty("bmob.seed");
			if (!file.exists() && seed != null) {
				file = new File(seed);
			}
			try {
				store = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
			} catch (Exception e) {
				throw new IllegalStateException("bad store " + file, e);
			}
			STORES.put(app, store != null ? store : (store = new JSONObject()));
		}
		return store;
	}

	public static synchronized JSONArray table(Context ctx, String name) {
		JSONObject store = store(ctx);
		JSONArray rows = store.getJSONArray(name);
		if (rows == null) {
			store.put(name, rows = new JSONArray());
		}
		return rows;
	}

	public static synchronized void commit(Context ctx) {
		try {
			File file = new File(app(ctx).getFilesDir(), "bmob-store.json");
			Files.write(file.toPath(), JSON.toJSONString(store(ctx), SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw fail(9015, "store not written: " + e);
		}
	}

	public static JSONObject find(Context ctx, String table, String objectId) {
		for (Object row : table(ctx, table)) {
			if (objectId != null && objectId.equals(((JSONObject) row).getString("objectId"))) {
				return (JSONObject) row;
			}
		}
		return null;
	}

	public static JSONObject insert(Context ctx, String table, JSONObject row) {
		String now = now();
		row.put("objectId", newId());
		row.put("createdAt", now);
		row.put("updatedAt", now);
		table(ctx, table).add(row);
		commit(ctx);
		return row;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String newId() {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			id.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return id.toString();
	}

	public static String tableOf(Class<?> c) {
		if (BmobUser.class.isAssignableFrom(c)) {
			return USER;
		}
		return BmobInstallation.class.isAssignableFrom(c) ? "_Installation" : c.getSimpleName();
	}

	/** The bean class a listener is typed with, e.g. TopNews for new BmobFindListener<TopNews>(){}. */
	static Class<?> typeOf(Object listener) {
		for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
					if (arg instanceof Class && BmobObject.class.isAssignableFrom((Class<?>) arg)) {
						return (Class<?>) arg;
					}
				}
			}
		}
		return null;
	}

	/** Bean to row: beans become pointers, files {"__type":"File"}, relations are handed to the caller. */
	static JSONObject encode(final Object bean, final Map<String, BmobRelation> relations) {
		ValueFilter filter = new ValueFilter() {
			public Object process(Object owner, String name, Object value) {
				if (value instanceof BmobRelation) {
					if (owner == bean) {
						relations.put(name, (BmobRelation) value);
					}
					return null;
				}
				if (value instanceof BmobObject) {
					return pointer((BmobObject) value);
				}
				if (value instanceof BmobFile) {
					BmobFile file = (BmobFile) value;
					return new JSONObject().fluentPut("__type", "File").fluentPut("filename", file.getFilename()).fluentPut("url", file.getUrl());
				}
				return value;
			}
		};
		return JSON.parseObject(JSON.toJSONString(bean, filter));
	}

	static JSONObject pointer(BmobObject object) {
		return new JSONObject().fluentPut("__type", "Pointer").fluentPut("className", tableOf(object.getClass()))
				.fluentPut("objectId", object.getObjectId());
	}

	static void relate(JSONObject row, Map<String, BmobRelation> relations) {
		for (Map.Entry<String, BmobRelation> e : relations.entrySet()) {
			JSONObject column = row.getJSONObject(e.getKey());
			if (column == null || !"Relation".equals(column.getString("__type"))) {
				column = new JSONObject().fluentPut("__type", "Relation").fluentPut("objects", new JSONArray());
				row.put(e.getKey(), column);
			}
			JSONArray ids = column.getJSONArray("objects");
			for (BmobObject o : e.getValue().getAdded()) {
				column.put("className", tableOf(o.getClass()));
				if (!ids.contains(o.getObjectId())) {
					ids.add(o.getObjectId());
				}
			}
			for (BmobObject o : e.getValue().getRemoved()) {
				ids.remove(o.getObjectId());
			}
		}
	}

	/** Row as the server returns it: no relations, no password, pointers bare ({objectId}) unless included. */
	static JSONObject view(Context ctx, String table, JSONObject row, Collection<String> include) {
		JSONObject out = new JSONObject();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			Object value = e.getValue();
			if (value instanceof JSONObject && "Relation".equals(((JSONObject) value).getString("__type"))
					|| USER.equals(table) && "password".equals(e.getKey())) {
				continue;
			}
			if (value instanceof JSONObject && "Pointer".equals(((JSONObject) value).getString("__type"))) {
				JSONObject p = (JSONObject) value;
				JSONObject target = include.contains(e.getKey()) ? find(ctx, p.getString("className"), p.getString("objectId")) : null;
				value = target != null ? view(ctx, p.getString("className"), target, java.util.Collections.<String>emptySet())
						: new JSONObject().fluentPut("objectId", p.getString("objectId"));
			}
			out.put(e.getKey(), value);
		}
		return out;
	}

	/** Copies a local file into the file host; gives {fileName, url}. */
	public static String[] keepFile(Context ctx, File src) throws Exception {
		if (src == null || !src.isFile()) {
			throw fail(9008, "file not found: " + src);
		}
		String host = ctx.getString(ctx.getResources().getIdentifier("bmob_file_host", "string", ctx.getPackageName()));
		String name = src.getName();
		name = newId() + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
		Files.copy(src.toPath(), new File(LocalServer.filesDir(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return new String[] { name, host + name };
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Runs work now, then posts onStart, onSuccess(result) or the failure, and onFinish to the main looper. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void answer(final AbsListener l, Callable<?> work) {
		Object result = null;
		int code = 0;
		String msg = null;
		try {
			result = work.call();
		} catch (Fail f) {
			code = f.code;
			msg = f.getMessage();
		} catch (Exception e) {
			code = 9015;
			msg = String.valueOf(e);
		}
		final Object r = result;
		final int c = code;
		final String m = msg;
		post(new Runnable() {
			public void run() {
				l.onStart();
				if (l instanceof FindListener) {
					if (c == 0) ((FindListener) l).onSuccess((List) r); else ((FindListener) l).onError(c, m);
				} else if (l instanceof GetListener) {
					if (c == 0) ((GetListener) l).onSuccess(r); else ((GetListener) l).onFailure(c, m);
				} else if (l instanceof CountListener) {
					if (c == 0) ((CountListener) l).onSuccess((Integer) r); else ((CountListener) l).onFailure(c, m);
				} else if (l instanceof SaveListener) {
					if (c == 0) ((SaveListener) l).onSuccess(); else ((SaveListener) l).onFailure(c, m);
				} else if (l instanceof UpdateListener) {
					if (c == 0) ((UpdateListener) l).onSuccess(); else ((UpdateListener) l).onFailure(c, m);
				} else if (l instanceof DeleteListener) {
					if (c == 0) ((DeleteListener) l).onSuccess(); else ((DeleteListener) l).onFailure(c, m);
				} else if (l instanceof CloudCodeListener) {
					if (c == 0) ((CloudCodeListener) l).onSuccess(r); else ((CloudCodeListener) l).onFailure(c, m);
				} else if (l instanceof UploadFileListener) {
					if (c == 0) {
						((UploadFileListener) l).onProgress(100);
						((UploadFileListener) l).onSuccess();
					} else {
						((UploadFileListener) l).onFailure(c, m);
					}
				}
				l.onFinish();
			}
		});
	}
}
