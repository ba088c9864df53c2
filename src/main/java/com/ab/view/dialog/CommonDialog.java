package com.ab.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ab.R;
import com.ab.view.edittext.DeletableEditText;

/**
 * A dialog with a title, a text and/or an input field, and yes / no buttons that call the ButtonClickListener
 * (without one, either button dismisses).
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

	private TextView mTitle;
	private TextView mContent;
	private DeletableEditText mEditText;
	private TextView mYes;
	private TextView mNo;

	public CommonDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mContent = (TextView) findViewById(R.id.dialog_content);
		mEditText = (DeletableEditText) findViewById(R.id.edittext);
		mYes = (TextView) findViewById(R.id.btn_yes_restart);
		mNo = (TextView) findViewById(R.id.btn_no_restart);
		mYes.setOnClickListener(this);
		mNo.setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public void setYes(String text) {
		mYes.setText(text);
	}

	public void setNo(String text) {
		mNo.setText(text);
	}

	/**
	 * Shows or hides the text and the input field.
	 */
	public void showContentEdittext(boolean showContent, boolean showEdit) {
		mContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
		mEditText.setVisibility(showEdit ? View.VISIBLE : View.GONE);
	}

	public void setEditHint(String hint) {
		mEditText.setHint(hint);
	}

	public void setEditDefaultLines(int lines) {
		mEditText.setLines(lines);
	}

	public void setEditBackground(int resId) {
		mEditText.setBackgroundResource(resId);
	}

	public String getEditString() {
		return mEditText.getText().toString();
	}

	public void shakeEditText() {
		mEditText.setShakeAnimation();
	}

	@Override
	public void onClick(View v) {
		if (mClickListener == null) {
			dismiss();
		} else if (v == mYes) {
			mClickListener.okClick();
		} else {
			mClickListener.cancleClick();
		}
	}
}
