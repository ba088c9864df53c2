/*
 * Pages a given list of fragments through the support-library adapter of the same simple name; the
 * context must be a FragmentActivity, whose support fragment manager is used, or the cast fails.
 */
package com.mellenex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private List<Fragment> fragments;

	public FragmentPagerAdapter(Context context, List<Fragment> fragments) {
		super(((FragmentActivity) context).getSupportFragmentManager());
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
