/*
 * Loads images into views by two routes. One uses the ImageLoader singleton and skips a null url.
 * The other uses Glide tied to the application context, with center crop, cross-fade and a
 * placeholder.
 */
package com.mellenex.tool.displayimage;

import android.widget.ImageView;

import com.ab.hongyang.imageloader.ImageLoader;
import com.bumptech.glide.Glide;
import com.mellenex.R;
import com.mellenex.application.MyApplication;

public class ImageDisplay {
	/**
	 * ImageLoader加载图片
	 * @param url
	 * @param imageView
	 */
	public static void display(String url,ImageView imageView) {
		if (url != null) {
			ImageLoader.getInstance().loadImage(url, imageView, true);
		}
	}
	
	public static void display(ImageView imageView,String url,int defaultImage) {

		// Zero means "no placeholder given" and selects the default loading drawable.
		if (defaultImage == 0) {
			defaultImage = R.drawable.defaultloading;
		}
		Glide.with(MyApplication.getInstance())
				.load(url)
				.placeholder(defaultImage)
				.centerCrop()
				.crossFade()
				.into(imageView);
	}
}
