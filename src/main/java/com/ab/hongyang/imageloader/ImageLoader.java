package com.ab.hongyang.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread (from the network through a file cache, or from a local file), keeps them in a
 * memory cache and sets them on the main thread if the ImageView (tagged with its path) still waits for that path.
 */
public class ImageLoader {

	private static ImageLoader sInstance;

	private final LruCache<String, Bitmap> mLruCache;

	private final ExecutorService mThreadPool = Executors.newFixedThreadPool(3);

	private final Handler mUiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (sInstance == null) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}

	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		imageView.setTag(path);
		Bitmap cached = mLruCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = isFromNet ? loadFromNet(path, imageView) : decodeSampled(path, imageView);
				if (bm == null) {
					return;
				}
				mLruCache.put(path, bm);
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private Bitmap loadFromNet(String url, ImageView imageView) {
		File dir = new File(imageView.getContext().getCacheDir(), "ab_images");
		dir.mkdirs();
		File file = new File(dir, md5(url));
		if (!file.exists() && !DownloadImgUtils.downloadImgByUrl(url, file)) {
			// A failed download may leave part of the body behind.
			file.delete();
			return null;
		}
		Bitmap bm = decodeSampled(file.getAbsolutePath(), imageView);
		if (bm == null) {
			file.delete();
		}
		return bm;
	}

	private Bitmap decodeSampled(String path, ImageView imageView) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		ImageSizeUtil.ImageSize size = ImageSizeUtil.getImageViewSize(imageView);
		options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, size.width, size.height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(s.hashCode());
		}
	}
}
