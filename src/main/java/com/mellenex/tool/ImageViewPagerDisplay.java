/*
 * Builds the home-screen banner carousel inside a given view: one ImageView page per banner (at
 * most five), a row of indicator dots, and a timer that advances the pager. All setup runs from
 * the constructor. A background scheduler updates currentItem and posts a message; the Handler
 * then moves the pager on the thread that built the object. Page-selection events write
 * currentItem back and move the focused dot. Tapping a banner that has a news URL opens a web
 * activity for it.
 */
package com.mellenex.tool;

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
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 专门用于显示首页轮播图，附带点击显示具体文章，跳转功能
 * 
 *
 */
public class ImageViewPagerDisplay {

	private Context mContext;

	private View mView;
	// 顶部轮播
	private ViewPager mViewPager;

	/**
	 * Replaced inside initBanner by a new two-item list when the caller passes null or an empty
	 * list. The caller's list itself is never modified.
	 */
	private List<Banner> banners;

	/**
	 * Index of the page to show next. ScrollTask writes it on the scheduler thread and
	 * onPageSelected writes it on page changes; both hold a lock on mViewPager.
	 */
	private int currentItem = 0;

	/**
	 * Indicator views that onPageSelected indexes by page position.
	 */
	private List<View> dots = new ArrayList<View>();

	// 滚动图片集合
	private List<View> mImageViewList;

	// 定时自动滚动的调度器
	private ScheduledExecutorService mScheduledExecutorService;

	/**
	 * view must contain banner_viewpager and the dots v_dot0 to v_dot4. The scroll timer starts
	 * during construction.
	 */
	public ImageViewPagerDisplay(Context context, View view, List<Banner> banners) {
		this.banners = banners;
		this.mContext = context;
		init(view);
	}

	private void init(View view) {
		this.mView = view;
		mViewPager = (ViewPager) mView.findViewById(R.id.banner_viewpager);
		initBanner();
	}

	/**
	 * 没有轮播数据时显示默认图片，否则最多显示5张，并设置导航点和自动滚动
	 */
	private void initBanner() {

		// A null or empty list is replaced by two placeholder banners showing local images.
		// Placeholder images get no click listener.
		if (banners == null || banners.isEmpty()) {
			mImageViewList = new ArrayList<View>();
			banners = new ArrayList<Banner>();
			Banner banner = new Banner();
			banner.setType(100);
			Banner banner1 = new Banner();
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.banner_photo);
			ImageView imageView1 = new ImageView(mContext);
			imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView1.setImageResource(R.drawable.banner_photo1);
			mImageViewList.add(imageView);
			mImageViewList.add(imageView1);
			banners.add(banner);
			banners.add(banner1);
		} else {

			mImageViewList = new ArrayList<View>();
			// Pages stop at five, matching the five dot views. With seven banners, only the first
			// five become pages.
			for (int i = 0; i < banners.size() && i < 5; i++) {
				// Declared final so the click listener below can capture this iteration's banner.
				final Banner banner = banners.get(i);
				ImageView imageView = new ImageView(mContext);
				// 显示图片的配置
				ImageDisplay.display(imageView, banner.getUrl(), R.drawable.banner_photo);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null or empty news URL makes the tap do nothing.
						if (banner.getNewsUrl() == null || "".equals(banner.getNewsUrl())) {
						} else {
							Intent intent = new Intent(mContext, NBWebActivity.class);
							intent.putExtra("url", banner.getNewsUrl());
							intent.putExtra("objectId", banner.getObjectId());
							// Banner1 instances are sent with type 1 and every other Banner with
							// type 2, alongside the URL and objectId.
							if(banner instanceof Banner1){
								intent.putExtra("type", 1);
							}else{
								intent.putExtra("type", 2);
							}
							mContext.startActivity(intent);
						}
					}
				});
				mImageViewList.add(imageView);
			}
		}
		View dot0 = mView.findViewById(R.id.v_dot0);
		View dot1 = mView.findViewById(R.id.v_dot1);
		View dot2 = mView.findViewById(R.id.v_dot2);
		View dot3 = mView.findViewById(R.id.v_dot3);
		View dot4 = mView.findViewById(R.id.v_dot4);
		// The dot count follows banners.size(), not the number of pages. Any size other than 1 to
		// 4, including more than 5, takes the five-dot branch.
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
		} else {
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
		}

		mViewPager.setAdapter(new ImageViewPagerAdapter(mImageViewList));
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Reset so that the first scheduled step moves to page 1.
		currentItem = 0;
		// A fresh single-thread scheduler advances the pager first after 2 s, then every 4 s,
		// until the pager leaves its window.
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		mScheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 4, TimeUnit.SECONDS);
		stopOnDetach(mViewPager, mScheduledExecutorService);
	}

	/**
	 * Shuts the auto-scroll down when the pager leaves its window, which happens when its screen or
	 * view is destroyed.
	 */
	public static void stopOnDetach(View pager, final ScheduledExecutorService scroller) {
		pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// shutdown stops further ticks. onViewAttachedToWindow does nothing, so
				// reattaching the same pager does not restart scrolling.
				scroller.shutdown();
			}
		});
	}

	/**
	 * 异步滚动
	 * 
	 *
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (mViewPager) {
				// Wraps past the last page; for example, with 3 pages, 2 becomes 0. The pager is
				// not touched here because this runs on the scheduler thread.
				currentItem = (currentItem + 1) % mImageViewList.size();
				// The message carries no data, because handleMessage reads currentItem itself.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * 页面切换监听器
	 * 
	 *
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Uses the same lock as ScrollTask, so a swipe and a timer tick do not interleave
			// their writes. The next tick continues from the page the user swiped to.
			synchronized (mViewPager) {
				currentItem = position;
			}
			// Unfocuses the previous dot and focuses the new one. For example, moving from page 1
			// to page 2 resets dot1 and highlights dot2. oldPosition starts at 0 to match the
			// first page.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	/**
	 * 接收异步线程消息，显示轮播
	 */
	private Handler handler = new Handler() {
		// The Handler is bound to the looper of the thread that constructs this object, so
		// setCurrentItem runs there rather than on the scheduler thread.
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(currentItem);
		};
	};

}
