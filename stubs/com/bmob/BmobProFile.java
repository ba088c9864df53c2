// Stand-in for the Bmob SDK's file service: files are copied to the local file host (stubserver.LocalServer).
package com.bmob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bmob.v3.BmobServer;
import cn.bmob.v3.datatype.BmobFile;

import com.bmob.btp.callback.LocalThumbnailListener;
import com.bmob.btp.callback.UploadBatchListener;
import com.bmob.btp.callback.UploadListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Returns url unsigned, ignoring both keys and effectTime, unlike the Bmob SDK, which returns a
 * signed URL.
 */
public class BmobProFile {
	private final Context context;

	private BmobProFile(Context context) {
		this.context = context;
	}

	public static BmobProFile getInstance(Context context) {
		return new BmobProFile(context);
	}

	/**
	 * The file is only copied locally, with a single onProgress(100), instead of being uploaded
	 * with running progress as in the Bmob SDK.
	 */
	public void upload(String localPath, final UploadListener listener) {
		try {
			final String[] kept = BmobServer.keepFile(context, new File(localPath));
			BmobServer.post(new Runnable() {
				public void run() {
					listener.onProgress(100);
					listener.onSuccess(kept[0], kept[1], new BmobFile(kept[0], "", kept[1]));
				}
			});
		} catch (final Exception e) {
			BmobServer.post(new Runnable() {
				public void run() {
					listener.onError(code(e), String.valueOf(e.getMessage()));
				}
			});
		}
	}

	public void uploadBatch(String[] localPaths, final UploadBatchListener listener) {
		final int n = localPaths.length;
		final String[] names = new String[n];
		final String[] urls = new String[n];
		final BmobFile[] files = new BmobFile[n];
		try {
			for (int i = 0; i < n; i++) {
				String[] kept = BmobServer.keepFile(context, new File(localPaths[i]));
				names[i] = kept[0];
				urls[i] = kept[1];
				files[i] = new BmobFile(kept[0], "", kept[1]);
			}
			BmobServer.post(new Runnable() {
				public void run() {
					listener.onProgress(n, 100, n, 100);
					listener.onSuccess(true, names, urls, files);
				}
			});
		} catch (final Exception e) {
			BmobServer.post(new Runnable() {
				public void run() {
					listener.onError(code(e), String.valueOf(e.getMessage()));
				}
			});
		}
	}

	/** Writes a copy scaled to at most 200 px wide into the cache dir. */
	public void getLocalThumbnail(String localPath, int modelId, final LocalThumbnailListener listener) {
		// modelId is ignored, whereas the Bmob SDK sizes the thumbnail by the model that id names.
		Bitmap bitmap = BitmapFactory.decodeFile(localPath);
		final File out = new File(context.getCacheDir(), "thumb_" + new File(localPath).getName());
		boolean ok = false;
		if (bitmap != null) {
			int width = Math.min(200, bitmap.getWidth());
			int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
			try (FileOutputStream stream = new FileOutputStream(out)) {
				ok = Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, stream);
			} catch (Exception e) {
				ok = false;
			}
		}
		final boolean done = ok;
		BmobServer.post(new Runnable() {
			public void run() {
				if (done) {
					listener.onSuccess(out.getAbsolutePath());
				} else {
					listener.onError(9015, "cannot make a thumbnail of the file");
				}
			}
		});
	}

	public String signURL(String fileName, String url, String accessKey, long effectTime, String secretKey) {
		return url;
	}

	private static int code(Exception e) {
		return e instanceof BmobServer.Fail ? ((BmobServer.Fail) e).getCode() : 9015;
	}
}
