package com.ab.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs with an ok and a cancel button; the listener decides when to dismiss.
 */
public class BaseDialog extends Dialog {

	public interface ButtonClickListener {
		void okClick();

		void cancleClick();
	}

	protected Context mContext;

	protected ButtonClickListener mClickListener;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public void setClickListener(ButtonClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Where the dialog window sits, a Gravity value such as Gravity.CENTER or Gravity.BOTTOM.
	 */
	public void setShowPosition(int gravity) {
		getWindow().setGravity(gravity);
	}
}
