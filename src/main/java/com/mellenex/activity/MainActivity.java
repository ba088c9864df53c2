/*
 * Hosts four tab pages in one ViewPager and keeps a row of four tab indicators in step with it.
 * Clicking indicator i jumps to page i, and swiping to a page selects the matching indicator.
 */
package com.mellenex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mellenex.R;
import com.mellenex.adapter.FragmentPagerAdapter;
import com.mellenex.fragment.main.BianMinFragment;
import com.mellenex.fragment.main.QuanZiFragment;
import com.mellenex.fragment.main.TouTiaoFragment;
import com.mellenex.fragment.main.UserFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

	/**
	 * Indicator ids in page order; index i must match the fragment added i-th below.
	 */
	private static final int[] TABS = { R.id.id_indicator_one, R.id.id_indicator_two, R.id.id_indicator_three, R.id.id_indicator_four };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new TouTiaoFragment());
		fragments.add(new BianMinFragment());
		fragments.add(new QuanZiFragment());
		fragments.add(new UserFragment());
		final ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		// A limit of 4 is more than the three neighbours any page can have, so no page's view is
		// torn down when switching tabs.
		viewPager.setOffscreenPageLimit(TABS.length);
		viewPager.setAdapter(new FragmentPagerAdapter(this, fragments));
		for (int i = 0; i < TABS.length; i++) {
			// Copied into a final local so each click listener keeps its own page index.
			final int page = i;
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// false jumps straight to the page without the scroll animation.
					viewPager.setCurrentItem(page, false);
				}
			});
		}
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < TABS.length; i++) {
					// Exactly one indicator ends up selected: the one whose index equals the new
					// page.
					findViewById(TABS[i]).setSelected(i == position);
				}
			}
		});
		// The page-change listener is not called for the starting page 0, so the first indicator
		// is selected here by hand.
		findViewById(TABS[0]).setSelected(true);
	}
}
