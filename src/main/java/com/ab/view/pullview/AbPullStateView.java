package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The strip shown above or below the list while pulling: a progress bar (only while busy) and a line of text.
 */
class AbPullStateView extends LinearLayout {

	final int mHeight;

	private final ProgressBar mProgressBar;

	private final TextView mTextView;

	AbPullStateView(Context context, String text) {
		super(context);
		setGravity(Gravity.CENTER);
		float density = getResources().getDisplayMetrics().density;
		mHeight = (int) (50 * density);
		int size = (int) (20 * density);
		mProgressBar = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(size, size);
		lp.rightMargin = (int) (8 * density);
		addView(mProgressBar, lp);
		mTextView = new TextView(context);
		mTextView.setTextColor(0xff666666);
		mTextView.setTextSize(14);
		addView(mTextView);
		show(text, false);
	}

	void show(String text, boolean busy) {
		mTextView.setText(text);
		mProgressBar.setVisibility(busy ? VISIBLE : GONE);
	}

	String getText() {
		return mTextView.getText().toString();
	}

	void setProgressDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
