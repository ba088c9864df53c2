package com.ab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ab.R;

/**
 * lazyLoad runs each time the fragment is shown to the user while its view exists: when the view is
 * created for a fragment already visible, and when a ViewPager later makes it the current page.
 */
public abstract class LazyFragment extends Fragment {

	protected Context mContext;

	private boolean mViewCreated;

	private Dialog mProgressDialog;

	protected abstract View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void lazyLoad();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = doCreateView(inflater, container, savedInstanceState);
		mViewCreated = true;
		if (getUserVisibleHint()) {
			lazyLoad();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mViewCreated) {
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mViewCreated = false;
	}

	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(mContext);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setContentView(R.layout.commonprogressdialog);
			mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		((TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg)).setText(message);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
