/*
 * A Button that centers its left drawable together with its text: gravity left-aligns the content,
 * then onDraw shifts the canvas right by half the free width.
 */
package com.mellenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context) {
		this(context, null);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float bodyWidth = getPaint().measureText(getText().toString())
					+ left.getIntrinsicWidth() + getCompoundDrawablePadding();
			// Example: width 300, paddings 10 each, text 100 plus icon 24 plus gap 8 gives a body
			// of 132, so the shift is (280 - 132) / 2 = 74.
			canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
