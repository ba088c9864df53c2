/*
 * Builds an auto-scrolling banner pager inside a given view. The constructor stores the banners,
 * finds the pager and builds one image page per banner, up to nine. A null or empty list gets two
 * placeholder pages instead. A row of dot views marks the current page. A single-thread scheduler
 * runs ScrollTask, which advances currentItem off the main thread and posts an empty message so
 * the handler moves the pager on the main thread. MyPageChangeListener writes currentItem back
 * after swipes and moves the dot highlight.
 */
package com.mellenex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mellenex.R;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.adapter.ImageViewPagerAdapter;
import com.mellenex.bean.Banner;
import com.mellenex.bean.Banner1;
import com.mellenex.tool.ImageViewPagerDisplay;
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class XingQuImageViewPagerDisplay {

	private Context mContext;
	private ViewPager mViewPager;

	/**
	 * Index of the page to show next; ScrollTask and page selection both write it under the
	 * pager's monitor, and the handler reads it.
	 */
	private int currentItem = 0;
	private ScheduledExecutorService mScheduledExecutorService;
	/**
	 * Replaced by a two-item placeholder list when null or empty, so its size always drives the
	 * dot count.
	 */
	private List<Banner> banners;
	/**
	 * Filled once in initBanner with one dot per page in page order, so page index i highlights
	 * dots.get(i).
	 */
	private List<View> dots = new ArrayList<View>();

	private List<View> mImageViewList;
	private View mView;

	/**
	 * Handler() binds to the looper of the constructing thread, so this object must be built on
	 * the main thread for setCurrentItem to run there. Each message carries nothing and only
	 * triggers a read of currentItem.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(currentItem);
		}
	};

	public XingQuImageViewPagerDisplay(Context context, View view, List<Banner> banners){
		this.banners = banners;
		this.mContext = context;
		init(view);
	}

	private void init(View view) {
		mView = view;
		mViewPager = (ViewPager) mView.findViewById(R.id.banner_viewpager);
		initBanner();
	}

	private void initBanner() {
		// Shows at most 9 banners, one for each dot view.
		if (banners != null && banners.size() != 0) {
			mImageViewList = new ArrayList<View>();
			for (int i = 0; i < banners.size(); i++) {
				// Stops after nine images while banners keeps its full size. For example, twelve
				// banners give nine pages and the ">= 9" dot branch, so pages and dots both number
				// nine.
				if (i > 8) {
					break;
				}
				final Banner banner = banners.get(i);
				ImageView imageView = new ImageView(mContext);
				ImageDisplay.display(imageView, banner.getUrl(),
						R.drawable.my_bg);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
	
						final String newUrl = banner.getNewsUrl();
						// Banners without a news link still get this listener, but a click does
						// nothing.
						if (newUrl != null && !"".equals(newUrl)) {
							Intent intent = new Intent(mContext,
									NBWebActivity.class);
							intent.putExtra("url", newUrl);
							intent.putExtra("objectId",
									banner.getObjectId());
							// The type extra is 1 for Banner1 instances and 2 for any other
							// Banner.
							if (banner instanceof Banner1) {
								intent.putExtra("type", 1);
							} else {
								intent.putExtra("type", 2);
							}
							mContext.startActivity(intent);
						}
					}
				});
				mImageViewList.add(imageView);
			}
		} else {
			// Two placeholder pages plus two placeholder banners keep page count, dot count and
			// the scroll modulo equal; only the first placeholder gets type 100.
			mImageViewList = new ArrayList<View>();
			banners = new ArrayList<Banner>();
			Banner banner = new Banner();
			banner.setType(100);
			Banner banner1 = new Banner();
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.my_bg);
			ImageView imageView2 = new ImageView(mContext);
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView2.setImageResource(R.drawable.my_bg);
			mImageViewList.add(imageView);
			mImageViewList.add(imageView2);

			banners.add(banner);
			banners.add(banner1);
		}

		// dot0 is never made visible here, so its visibility comes from the layout; the others are
		// shown only as far as the page count needs.
		View dot0 = mView.findViewById(R.id.v_dot0);
		View dot1 = mView.findViewById(R.id.v_dot1);
		View dot2 = mView.findViewById(R.id.v_dot2);
		View dot3 = mView.findViewById(R.id.v_dot3);
		View dot4 = mView.findViewById(R.id.v_dot4);
		View dot5 = mView.findViewById(R.id.v_dot5);
		View dot6 = mView.findViewById(R.id.v_dot6);
		View dot7 = mView.findViewById(R.id.v_dot7);
		View dot8 = mView.findViewById(R.id.v_dot8);
		// The dot count follows banners.size(); nine or more banners get all nine dots.
		if (banners.size() == 1) {
			dots.add(dot0);
		} else if (banners.size() == 2) {
			dot1.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
		} else if (banners.size() == 3) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
		} else if (banners.size() == 4) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
		} else if (banners.size() == 5) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
		} else if (banners.size() == 6) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
			dots.add(dot5);
		} else if (banners.size() == 7) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
			dot6.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
			dots.add(dot5);
			dots.add(dot6);
		} else if (banners.size() == 8) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
			dot6.setVisibility(View.VISIBLE);
			dot7.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
			dots.add(dot5);
			dots.add(dot6);
			dots.add(dot7);
		} else if (banners.size() >= 9) {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
			dot6.setVisibility(View.VISIBLE);
			dot7.setVisibility(View.VISIBLE);
			dot8.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
			dots.add(dot5);
			dots.add(dot6);
			dots.add(dot7);
			dots.add(dot8);
		}
		mViewPager.setAdapter(new ImageViewPagerAdapter(mImageViewList));
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());

		// Starting from 0 makes the first scheduled tick move to page 1.
		currentItem = 0;
		// Starts after 2 s and then advances every 4 s, until the pager leaves its window.
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		mScheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 4,
				TimeUnit.SECONDS);
		ImageViewPagerDisplay.stopOnDetach(mViewPager, mScheduledExecutorService);
	}

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (mViewPager) {
				// Both branches of initBanner add at least one page, so this modulo never divides
				// by zero; with three pages currentItem runs 0, 1, 2, 0.
				currentItem = (currentItem + 1) % mImageViewList.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Uses the same monitor as ScrollTask, so the next tick continues from a page the user
			// swiped to.
			synchronized (mViewPager) {
				currentItem = index;
			}
			// oldPosition starts at 0, the first page, so the first selection clears dot 0 before
			// highlighting the new index.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(index).setBackgroundResource(R.drawable.dot_focused);

			oldPosition = index;
		}

	}
}
