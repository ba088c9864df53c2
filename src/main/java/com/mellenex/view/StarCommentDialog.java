/*
 * Shows a titleless dialog on a transparent window, with a deletable text box and a star bar. Both
 * buttons go through onClick to the listener inherited from BaseDialog. That listener reads the
 * text and stars through the getters, and either dismisses the dialog or shakes the box. With no
 * listener set, either button just dismisses.
 */
package com.mellenex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.ab.view.dialog.BaseDialog;
import com.ab.view.edittext.DeletableEditText;
import com.mellenex.R;

/**
 * A comment box with a star rating; the buttons call the listener, which decides when to dismiss.
 */
public class StarCommentDialog extends BaseDialog implements View.OnClickListener {

	private DeletableEditText mEditText;
	private RatingBar mRatingBar;

	public StarCommentDialog(Context context) {
		super(context);
		// The window feature has to be requested before setContentView adds content, because
		// Android throws if a feature is requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.star_comment_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mEditText = (DeletableEditText) findViewById(R.id.edittext);
		mRatingBar = (RatingBar) findViewById(R.id.shop_star);
		findViewById(R.id.btn_yes_restart).setOnClickListener(this);
		findViewById(R.id.btn_no_restart).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With a listener set, no button dismisses the dialog here, so it stays open until the
		// listener calls dismiss.
		if (mClickListener == null) {
			dismiss();
		} else if (v.getId() == R.id.btn_yes_restart) {
			mClickListener.okClick();
		} else {
			// Any clicked view other than the yes button counts as a cancel, and the no button is
			// the only other view wired to this handler.
			mClickListener.cancleClick();
		}
	}

	public String getEditString() {
		return mEditText.getText().toString();
	}

	public void shakeEditText() {
		mEditText.setShakeAnimation();
	}

	public float getRating() {
		return mRatingBar.getRating();
	}
}
