/*
 * Shows a list of image URLs as swipeable full-screen pages, starting at a given index, with a
 * "current/total" counter. Every page view is built up front; tapping any image closes the screen.
 */
package com.mellenex.activity.mainthird;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mellenex.R;
import com.mellenex.adapter.ImageViewPagerAdapter;
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片一览：从image_index开始翻看image_urls
 */
public class ImagePagerActivity extends Activity {
	@ViewInject(R.id.pager)
	private ViewPager mPager;
	@ViewInject(R.id.indicator)
	private TextView mIndicator;
	private List<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		ViewUtils.inject(this);
		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so the loop and urls.size() have no null to deal
		// with.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		List<View> views = new ArrayList<View>();
		for (String url : urls) {
			// One ImageView per URL, created eagerly and handed to the pager adapter as a fixed
			// list.
			ImageView imageView = new ImageView(this);
			ImageDisplay.display(imageView, url, R.drawable.defaultloading);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			views.add(imageView);
		}
		mPager.setAdapter(new ImageViewPagerAdapter(views));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Defaults to the first image when no index is given.
		int index = getIntent().getIntExtra("image_index", 0);
		mPager.setCurrentItem(index);
		// Called directly because the listener does not fire when the pager is already on the
		// requested page, as with index 0.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// The counter is 1-based: position 2 with 5 URLs shows "3/5".
		mIndicator.setText((position + 1) + "/" + urls.size());
	}
}
