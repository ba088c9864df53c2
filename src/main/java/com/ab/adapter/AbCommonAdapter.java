package com.ab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Inflates getLayoutId() for new rows; subclasses fill the (possibly recycled) row in getView(position, convertView).
 */
public abstract class AbCommonAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mObjects;

	public AbCommonAdapter(Context context, List<T> objects) {
		mContext = context;
		mObjects = objects;
	}

	public abstract int getLayoutId();

	public abstract void getView(int position, View convertView);

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
		}
		getView(position, convertView);
		return convertView;
	}
}
