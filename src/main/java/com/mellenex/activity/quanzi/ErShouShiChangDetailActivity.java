/*
 * Fills a read-only detail page from the SecondHandMarket object passed under the "bean" extra,
 * with the title chosen by the "type" extra. The picture grid is hidden when the entry has no
 * pictures. These two keys match what ErShouShiChangFragment puts in its item-click Intent, and
 * MobclickAgent is told of each resume and pause.
 */
package com.mellenex.activity.quanzi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.adapter.NoScrollGridAdapter;
import com.mellenex.bean.SecondHandMarket;

/**
 * 二手详情：描述、价格、联系人、电话和图片，数据来自"bean"
 */
public class ErShouShiChangDetailActivity extends Activity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.detail)
	private TextView mDescriptionText;
	@ViewInject(R.id.price_text)
	private TextView mPriceText;
	@ViewInject(R.id.contactName)
	private TextView mContactNameText;
	@ViewInject(R.id.phonenum_text)
	private TextView mPhoneText;
	@ViewInject(R.id.gridview)
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ershou_detail);
		ViewUtils.inject(this);
		SecondHandMarket bean = (SecondHandMarket) getIntent().getSerializableExtra("bean");
		// A missing type extra defaults to 1, and any value other than 1 gets the second title.
		mTitleTextView.setText(getIntent().getIntExtra("type", 1) == 1 ? "出售详情" : "求购详情");
		mDescriptionText.setText(bean.getDescription());
		mPriceText.setText(bean.getPrice() + "元");
		mContactNameText.setText(bean.getContactName());
		mPhoneText.setText(bean.getPhoneNumber());
		// The null check comes first, so size() is never called on null. Both a null list and an
		// empty list hide the grid rather than giving the adapter nothing to show.
		if (bean.getPictures() == null || bean.getPictures().size() == 0) {
			mGridView.setVisibility(View.GONE);
		} else {
			mGridView.setAdapter(new NoScrollGridAdapter(this, bean.getPictures()));
		}
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
