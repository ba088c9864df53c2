/*
 * Hosts an interest tab in which tapping a category image or one of two text entries opens a
 * screen. Before each startActivity, a number is stored in the shared static StaticValue.type. No
 * extras are put on any of these intents.
 */
package com.mellenex.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.fragment.LazyFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mellenex.R;
import com.mellenex.activity.mainthird.PersonHelpActivity;
import com.mellenex.activity.mainthird.XingQuListActivity;
import com.mellenex.activity.quanzi.ErShouShiChangActivity;
import com.mellenex.constant.StaticValue;

/**
 * <p>
 * 兴趣
 */

public class QuanZiFragment extends LazyFragment {
	@ViewInject(R.id.quanzi_xingqu)
	private TextView mTextView;

	public static String[] titles = new String[] { "兴趣圈子", "二手市场", "邻里互动" };
	private int[] ids = new int[] { R.id.quanzi_xingqu, R.id.quanzi_ershou,
			R.id.quanzi_huzhu };
	private int[] pics = new int[] { R.drawable.quanzi_meishi,
			R.drawable.quanzi_tiyu, R.drawable.quanzi_hua,
			R.drawable.quanzi_gewu, R.drawable.quanzi_qinqi,
			R.drawable.quanzi_qita };
	private View mView;

	/**
	 * Left empty; all of this tab's setup happens in doCreateView.
	 */
	@Override
	protected void lazyLoad() {

	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mView = inflater.inflate(R.layout.fragment_interest, container, false);
		ViewUtils.inject(this, mView);
		mTextView.requestFocus();
		return mView;
	}


	@OnClick({ R.id.quanzi_ershou, R.id.quanzi_huzhu })
	private void click(View view) {
		// R.id.quanzi_ershou stores 8 and R.id.quanzi_huzhu stores 2, in each case before its
		// screen is started.
		switch (view.getId()) {
		case R.id.quanzi_ershou:
			StaticValue.type = 8;
			startActivity(new Intent(mContext, ErShouShiChangActivity.class));
			break;
		case R.id.quanzi_huzhu:
			Intent intent = new Intent(mContext, PersonHelpActivity.class);
			StaticValue.type = 2;
			startActivity(intent);
			break;
		}
	}

	@OnClick({ R.id.meishi, R.id.tiyu, R.id.huaniao, R.id.gewu, R.id.qinqi,
			R.id.qita })
	private void image(View view) {
		// All six image ids open the same list screen, and only the number stored in
		// StaticValue.type differs. For example, R.id.tiyu stores 11 and R.id.qita stores 15.
		Intent intent = new Intent(mContext, XingQuListActivity.class);
		switch (view.getId()) {
		case R.id.meishi:
			StaticValue.type = 12;
			break;
		case R.id.tiyu:
			StaticValue.type = 11;
			break;
		case R.id.huaniao:
			StaticValue.type = 14;
			break;
		case R.id.gewu:
			StaticValue.type = 10;
			break;
		case R.id.qinqi:
			StaticValue.type = 13;
			break;
		case R.id.qita:
			StaticValue.type = 15;
			break;
		}
		startActivity(intent);
	}
}
