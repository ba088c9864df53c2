/*
 * Fills each list row from a MainFirstItem by setting its title and content text and loading its
 * image URL into the icon. The row layout comes from getLayoutId, and views are looked up through
 * AbViewHolder.
 */
package com.mellenex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.adapter.AbCommonAdapter;
import com.ab.util.AbViewHolder;
import com.mellenex.R;
import com.mellenex.bean.MainFirstItem;
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.List;

/**
 * 媒体中心 listview列表适配器
 */
public class MainFirstFragmentListAdapter extends AbCommonAdapter {
	
	@SuppressWarnings("unchecked")
	public MainFirstFragmentListAdapter(Context context,
			List<MainFirstItem> objects) {
		super(context, objects);
	}

	@Override
	public void getView(int position, View convertView) {
		// Items are cast to MainFirstItem, so mObjects must hold only that type.
		MainFirstItem bean=(MainFirstItem) mObjects.get(position);
		ImageView icon=AbViewHolder.get(convertView, R.id.listview_icon);
		TextView title=AbViewHolder.get(convertView, R.id.listview_item_title);
		TextView content=AbViewHolder.get(convertView, R.id.listview_item_content);
		TextView time=AbViewHolder.get(convertView, R.id.listview_item_time);
		title.setText(bean.getTitle());
		content.setText(bean.getContent());
		ImageDisplay.display(bean.getUrl(), icon);
	}

	@Override
	public int getLayoutId() {
		return R.layout.first_fragment_listview_item;
	}

}
