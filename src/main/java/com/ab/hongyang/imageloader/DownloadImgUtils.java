/*
 * Fetches images over HTTP, either streaming the bytes into a file or decoding them into a Bitmap
 * scaled down to fit an ImageView. The Bitmap path reads the response twice: first for bounds
 * only, then, after rewinding the buffered stream, for the real decode using a sample size from
 * ImageSizeUtil. Both methods catch every exception, print its stack trace and return false or
 * null.
 */
package com.ab.hongyang.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
* 下载图片工具类
 */
public class DownloadImgUtils
{

	/**
	 * 根据url下载图片，保存到文件
	 */
	public static boolean downloadImgByUrl(String urlStr, File file)
	{
		FileOutputStream fos = null;
		InputStream is = null;
		try
		{
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			is = conn.getInputStream();

			fos = new FileOutputStream(file);

			byte[] buf = new byte[512];
			int len = 0;
			// Copies in 512-byte chunks until read returns -1 at end of stream.
			while ((len = is.read(buf)) != -1)
			{
				fos.write(buf, 0, len);
			}
			fos.flush();

			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (is != null)
				try
				{
					is.close();
				} catch (IOException e)
				{
				}

			if (fos != null)
				try
				{
					fos.close();
				} catch (IOException e)
				{
				}
		}
		return false;

	}

	/**
	 * 根据url下载图片，按ImageView的尺寸压缩后返回
	 */
	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview)
	{
		FileOutputStream fos = null;
		InputStream is = null;
		try
		{
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			is = new BufferedInputStream(conn.getInputStream());
			// Marking with no limit lets reset() rewind after the bounds pass, at the cost of
			// buffering the whole image in memory.
			is.mark(Integer.MAX_VALUE);
			// 得到图片的宽，高
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			opts.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(is, null, opts);

			ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageview);
			opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts,
					imageViewSize.width, imageViewSize.height);

			opts.inJustDecodeBounds = false;

			is.reset();
			Bitmap bm = BitmapFactory.decodeStream(is, null, opts);

			conn.disconnect();

			return bm;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (is != null)
				try
				{
					is.close();
				} catch (IOException e)
				{
				}

			if (fos != null)
				try
				{
					fos.close();
				} catch (IOException e)
				{
				}
		}
		return null;
	}
}
