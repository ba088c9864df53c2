/*
 * Launches MainActivity with two seeded channel rows. It checks that the four tab labels and both
 * channel titles are on screen, with the higher-weight channel first. It then checks that the
 * fourth indicator switches the pager and is marked selected.
 */
package com.mellenex;

import android.support.v4.view.ViewPager;

import com.mellenex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsFourTabsAndTheFirstTabsChannels() throws Exception {
		// The weight-4 row is expected to come before the weight-1 row in the view order, which
		// the indexOf check below relies on.
		Screens.seed("{'MainFirstItem': [{'objectId': 'm1', 'title': '今日头条', 'weight': 4},"
				+ " {'objectId': 'm2', 'title': '活动', 'weight': 1}]}");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setup alone does not show the channels; settle runs the main looper until the background
		// load has posted them.
		Screens.settle();
		List<String> texts = Screens.texts(activity.findViewById(R.id.tabmain_viewPager).getRootView());
		assertTrue(texts.containsAll(java.util.Arrays.asList("头条", "便民", "圈子", "我的", "今日头条", "活动")));
		assertTrue(texts.indexOf("今日头条") < texts.indexOf("活动"));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.tabmain_viewPager);
		activity.findViewById(R.id.id_indicator_four).performClick();
		// Pager pages are zero-based, so the fourth indicator maps to item 3.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.id_indicator_four).isSelected());
	}
}
