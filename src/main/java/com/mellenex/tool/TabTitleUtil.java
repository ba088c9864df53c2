/*
 * Wires a row of two or three title TextViews, a sliding cursor image and a ViewPager of fragments
 * into one tab bar. The constructor sizes and centres the cursor from the screen width, labels the
 * titles, and then attaches the page listener and the fragment adapter. Tapping a title selects
 * its page. Selecting a page, by tap or swipe, recolours the titles and slides the cursor from the
 * previous page's position to the new one in a 300 ms animation. mCurrIndex is the state shared
 * between selections and records where the cursor last stopped.
 */
package com.mellenex.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.view.viewpageranim.CubeTransformer;
import com.mellenex.R;
import com.mellenex.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description：减少重复代码，
 */
public class TabTitleUtil {

	/**
	 * 实例用法
	 * tabTitleUtil = new TabTitleUtil(this, findViewById(R.id.mytab),
				titles, fragmentsList)
	 */
	
	private Context mContext;

	private ViewPager mViewPager;

	private List<TextView> mTabTitleViews;

	// 动画图片
	private ImageView cursor;
	// 动画图片宽度
	private int mBmpW;
	// 图片偏移量
	private int offset = 0;
	// 当前页卡编号
	private int mCurrIndex = 0;

	private String[] titles;

	private View mView;

	/**
	 * view must contain cursor, viewPager and text1 to text3. context supplies the resources and
	 * the screen width.
	 */
	public TabTitleUtil(Context context, View view, String[] titles,
			List<Fragment> fragmentsList) {
		this.mContext = context;
		this.titles = titles;

		mView = view;
		cursor = (ImageView) view.findViewById(R.id.cursor);
		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// initImageView must run first. It sets offset and mBmpW, and the page listener created
		// below copies these into its one and two fields when it is constructed.
		initImageView();
		initTabText();
		
		// 为ViewPager绑定监听事件
		mViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		// Keeps up to three pages on each side alive, so with at most three tabs no fragment page
		// is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new FragmentPagerAdapter(mContext,
				fragmentsList));
		mViewPager.setCurrentItem(0);
		mViewPager.setPageTransformer(true, new CubeTransformer());
	}

	/**
	 * 初始化标题控件
	 * 
	 */
	private void initTabText() {
		TextView tab1 = (TextView) mView.findViewById(R.id.text1);
		TextView tab2 = (TextView) mView.findViewById(R.id.text2);
		TextView tab3 = (TextView) mView.findViewById(R.id.text3);

		// titles[1] is read unconditionally, so fewer than two titles throws
		// ArrayIndexOutOfBoundsException.
		tab1.setText(titles[0]);
		tab2.setText(titles[1]);
		if (2 == titles.length)
			tab3.setVisibility(View.GONE);

		mTabTitleViews = new ArrayList<TextView>();
		mTabTitleViews.add(tab1);
		mTabTitleViews.add(tab2);
		// Only with exactly three titles does the third tab get text and a listener. With two
		// titles it was hidden just above.
		if (3 == titles.length) {
			tab3.setText(titles[2]);
			mTabTitleViews.add(tab3);
		}

		// Each title's list index is its page index, and it is handed to that title's listener.
		for (int i = 0; i < mTabTitleViews.size(); i++) {
			mTabTitleViews.get(i).setOnClickListener(
					new TabTitleOnClickListener(i));
		}
	}

	private void initImageView() {
		// For example, with screenW 1080, three tabs and a 200 px cursor bitmap, the cursor view
		// becomes 360 px wide and offset is (360 - 200) / 2 = 80. That makes the listener's one
		// equal 360 and two equal 720. Integer division truncates when the width does not divide
		// evenly. The cast of the layout params requires the cursor's parent to be a LinearLayout.
		int tabCount = titles.length;
		// 获取滚动条的实际宽度，也可根据手机额分辨率来判断
		mBmpW = BitmapFactory
				.decodeResource(mContext.getResources(), R.drawable.cursor_line)
				.getWidth();
		// 获取手机分辨率对象
		DisplayMetrics dpMetrics = AbAppUtil.getDisplayMetrics(mContext);
		// 获取手机宽度
		int screenW = dpMetrics.widthPixels;

		// 获取LayoutParams对象，用来对ImageView的布局进行控制
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// 计算出滚动条应该有的宽度，自适应
		para.width = screenW / tabCount;
		// 为ImageView设置宽度
		cursor.setLayoutParams(para);

		//根据手机尺寸，调整Imageview的初始位置
		// 计算出偏移量
		offset = (screenW / tabCount - mBmpW) / 2;

		// setImageMatrix takes effect only when the cursor uses ScaleType.MATRIX. The matrix
		// shifts the bitmap right by offset to centre it under the first tab.
		Matrix matrix = new Matrix();
		// 设定一个初始位置，实现效果：初始位置居中
		matrix.postTranslate(offset, 0);

		cursor.setImageMatrix(matrix);
	}

	/**
	 * 设置title的颜色
	 * 
	 */
	private void setTabTitleTextColor() {
		// Resets every title to black so that the caller can highlight just the selected one
		// afterwards.
		for (int i = 0; i < mTabTitleViews.size(); i++) {
			mTabTitleViews.get(i).setTextColor(
					mContext.getResources().getColor(R.color.black));
		}
	}


	public class TabTitleOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabTitleOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the page also fires onPageSelected, which recolours the titles and moves
			// the cursor. The colouring below then sets the tapped title again.
			mViewPager.setCurrentItem(index);
			setTabTitleTextColor();

			((TextView) v).setTextColor(mContext.getResources().getColor(
					R.color.title_background));

		}
	};

	/**
	 * 页卡切换监听
	 */
	private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 游标移到第二、第三个页卡时的位置
		int one = offset * 2 + mBmpW;
		/**
		 * one is one tab width and two is two tab widths.
		 */
		int two = one * 2;

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int index) {

			// 遍历所有title中的textview
			setTabTitleTextColor();

			mTabTitleViews.get(index).setTextColor(mContext
					.getResources().getColor(R.color.title_background));

			// Chooses a slide from the cursor's previous stop to the new one. For example, going
			// from page 0 to page 2 moves from offset to two, and going from 2 to 1 moves from two
			// to one.
			Animation animation = null;
			switch (index) {
			case 0:
				if (mCurrIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (mCurrIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (mCurrIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (mCurrIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (mCurrIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (mCurrIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Recorded before the animation starts, so the next selection slides from this page's
			// stop.
			mCurrIndex = index;
			// setFillAfter keeps the cursor at the end position after the slide, instead of
			// letting the TranslateAnimation snap back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
