// Stand-in for the Bmob SDK: a file kept by the local file host, stored in rows as {"__type":"File",filename,url}.
package cn.bmob.v3.datatype;

import android.content.Context;
import android.widget.ImageView;

import cn.bmob.v3.BmobServer;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.Callable;

import stubserver.LocalServer;

/**
 * Upload copies the local file into LocalServer's folder under a random name and sets filename and
 * url; delete removes that copy; images load through Glide, ignoring the quality argument.
 */
public class BmobFile implements Serializable {
	private String filename;
	private String url;
	private File file;

	public BmobFile() {
	}

	public BmobFile(File file) {
		this.file = file;
	}

	public BmobFile(String filename, String group, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileUrl(Context context) {
		return url;
	}

	public void uploadblock(final Context context, final UploadFileListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() throws Exception {
				String[] kept = BmobServer.keepFile(context, file);
				filename = kept[0];
				url = kept[1];
				return null;
			}
		});
	}

	public void delete(Context context, DeleteListener listener) {
		BmobServer.answer(listener, new Callable<Object>() {
			public Object call() {
				if (filename == null || !new File(LocalServer.filesDir(), filename).delete()) {
					throw BmobServer.fail(101, "file not found");
				}
				return null;
			}
		});
	}

	public void loadImage(Context context, ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}

	public void loadImage(Context context, ImageView imageView, int width, int height) {
		Glide.with(context).load(url).override(width, height).into(imageView);
	}

	public void loadImageThumbnail(Context context, ImageView imageView, int width, int height) {
		loadImage(context, imageView, width, height);
	}

	public void loadImageThumbnail(Context context, ImageView imageView, int width, int height, int quality) {
		loadImage(context, imageView, width, height);
	}
}
