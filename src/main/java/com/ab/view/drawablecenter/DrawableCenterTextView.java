package com.ab.view.drawablecenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A Button whose left drawable and text are drawn together in the middle of the view.
 */
public class DrawableCenterTextView extends Button {

	public DrawableCenterTextView(Context context) {
		super(context);
		init();
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
			float space = getWidth() - getPaddingLeft() - getPaddingRight();
			canvas.translate((space - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
