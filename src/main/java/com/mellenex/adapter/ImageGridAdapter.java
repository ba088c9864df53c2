/*
 * Fills a grid of ImageItem cells: each cell loads the item's imagePath through ImageDisplay with
 * a placeholder drawable, and shows a selection overlay and tag only when isSelected is true. Item
 * ids are simply positions.
 */
package com.mellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellenex.R;
import com.mellenex.bean.ImageItem;
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused without a holder, so their child views are looked up again on
		// every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_list, parent, false);
		}
		ImageItem item = mDataList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageDisplay.display(image, item.imagePath, R.drawable.pictures_no);
		// Both overlay views are set on every bind, in either direction, so a recycled cell never
		// keeps the previous item's selection state.
		int state = item.isSelected ? View.VISIBLE : View.GONE;
		convertView.findViewById(R.id.image_selected_bg).setVisibility(state);
		convertView.findViewById(R.id.selected_tag).setVisibility(state);
		return convertView;
	}
}
