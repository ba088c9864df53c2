/*
 * Fills the image grid of a post: each item becomes one ImageView loaded from its URL, with
 * R.drawable.defaultloading as the fallback drawable.
 */
package com.mellenex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.adapter.AbCommonAdapter;
import com.ab.util.AbViewHolder;
import com.mellenex.R;
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.List;

public class NoScrollGridAdapter extends AbCommonAdapter {

	@SuppressWarnings("rawtypes")
	public NoScrollGridAdapter(Context context, List objects) {
		super(context, objects);
	}

	@Override
	public int getLayoutId() {
		return R.layout.noscroll_item_gridview;
	}

	@Override
	public void getView(int position, View convertView) {
		// Each item's toString() is used as the URL, so a list of Strings passes each URL through
		// unchanged.
		String url = mObjects.get(position).toString();
		ImageView imageView = AbViewHolder.get(convertView,
				R.id.iv_image);
		ImageDisplay.display(imageView, url,R.drawable.defaultloading);
	}

}
