package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewHeader extends AbPullStateView {

	static final String TEXT_NORMAL = "下拉刷新";
	static final String TEXT_READY = "松开刷新";
	static final String TEXT_BUSY = "正在刷新...";

	public AbListViewHeader(Context context) {
		super(context, TEXT_NORMAL);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		setProgressDrawable(drawable);
	}
}
