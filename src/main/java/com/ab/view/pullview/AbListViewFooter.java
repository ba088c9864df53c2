package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbPullStateView {

	static final String TEXT_NORMAL = "上拉加载更多";
	static final String TEXT_READY = "松开加载更多";
	static final String TEXT_BUSY = "正在加载...";

	public AbListViewFooter(Context context) {
		super(context, TEXT_NORMAL);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		setProgressDrawable(drawable);
	}
}
