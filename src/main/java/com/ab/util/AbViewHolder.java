package com.ab.util;

import android.util.SparseArray;
import android.view.View;

public class AbViewHolder {

	/**
	 * Finds a child of a list row once and keeps it in a SparseArray held as the row's tag.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
