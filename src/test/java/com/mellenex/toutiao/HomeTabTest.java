/*
 * Tests the home tab of MainActivity: the weather block, the restriction numbers, the channel
 * list, the banner pager, and the scroll position after a tab switch. Channels come in descending
 * weight, and a banner opens an article only when it has a newsUrl. A second test seeds rows that
 * the beans cannot hold. It expects the failure toast, an empty channel list and two placeholder
 * banners that open nothing. The scheduler count taken before setup must be back after destroy.
 */
package com.mellenex.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.MainActivity;
import com.mellenex.activity.mainfirst.BaoGuangActivity;
import com.mellenex.activity.mainfirst.HuoDongActivity;
import com.mellenex.activity.mainfirst.TopNewsActivity;
import com.mellenex.activity.mainfirst.ZhengCeActivity;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.tool.xianxing.BeiJingXianXing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Test
	public void homeShowsBannersWeatherRestrictionAndChannelsThatOpenTheirScreens() throws Exception {
		stubserver.LocalServer.start();
		Screens.seed("{'Banner1': [{'objectId': 'b1', 'weight': 1, 'url': 'u1', 'newsUrl': ''},"
				+ " {'objectId': 'b2', 'weight': 5, 'url': 'u2', 'newsUrl': 'http://127.0.0.1:8765/files/b2.html'}],"
				+ " 'MainFirstItem': [{'objectId': 'm1', 'title': '活动', 'weight': 1}, {'objectId': 'm3', 'title': '曝光台', 'weight': 3},"
				+ " {'objectId': 'm4', 'title': '今日头条', 'weight': 4}, {'objectId': 'm2', 'title': '政策通知', 'weight': 2}]}");
		// Sampled before setup; the final assertion requires every scheduler the page starts to be
		// gone after destroy.
		int before = Screens.schedulers();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Activity activity = main.get();
		Screens.settle();
		View weather = activity.findViewById(R.id.wea_layout);
		List<String> texts = Screens.texts(weather);
		// The message carries the actual texts, so a failure shows what the weather block held.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("白天：晴  ||", "夜晚：多云  ||", "北风", "(3-4级)", "温度：25度")));
		assertEquals(R.drawable.wea_qing, shadowOf(weather.getBackground()).getCreatedFromResId());
		// The two number views, joined, must equal BeiJingXianXing.getNum().
		assertEquals(BeiJingXianXing.getNum(), text(weather, R.id.first_num) + text(weather, R.id.sencond_num));

		// The weather block's parent is the home layout, which sits inside a ScrollView that
		// starts at the top.
		ViewGroup home = (ViewGroup) weather.getParent();
		ScrollView scroll = (ScrollView) home.getParent();
		assertEquals(0, scroll.getScrollY());
		ListView channels = (ListView) home.findViewById(R.id.listview);
		// Weights 4, 3, 2 and 1 give this order, heaviest first.
		assertEquals(Arrays.asList("今日头条", "曝光台", "政策通知", "活动"), Screens.texts(channels));
		// opens is parallel to the channel order, and each row must start its own screen.
		Class<?>[] opens = { TopNewsActivity.class, BaoGuangActivity.class, ZhengCeActivity.class, HuoDongActivity.class };
		for (int i = 0; i < opens.length; i++) {
			channels.performItemClick(channels.getChildAt(i), i, i);
			assertEquals(opens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		ViewPager banners = (ViewPager) home.findViewById(R.id.banner_viewpager);
		assertEquals(2, banners.getAdapter().getCount());
		// Page 0 is b2, the heavier banner with a newsUrl; it opens NBWebActivity with type 1.
		banners.getChildAt(0).performClick();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NBWebActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("b2", article.getStringExtra("objectId"));
		assertEquals("http://127.0.0.1:8765/files/b2.html", article.getStringExtra("url"));
		assertEquals(1, article.getIntExtra("type", 0));
		banners.setCurrentItem(1);
		Screens.settle();
		// b1's newsUrl is empty, so tapping it starts nothing.
		banners.getChildAt(1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.id_indicator_two).performClick();
		Screens.settle();
		activity.findViewById(R.id.id_indicator_one).performClick();
		Screens.settle();
		// After switching away and back, the scroll must be within 20 pixels of the top, so the
		// banner stays in sight.
		assertTrue("banner out of sight: " + scroll.getScrollY(), scroll.getScrollY() <= 20);
		main.pause().stop().destroy();
		assertEquals(before, Screens.schedulers());
	}

	@Test
	public void failedQueriesGiveTwoPlaceholderBannersAndAToast() throws Exception {
		// Rows the beans cannot hold, so the backend answers both queries with an error.
		Screens.seed("{'Banner1': [{'objectId': 'b1', 'weight': 'heavy'}], 'MainFirstItem': [{'objectId': 'm1', 'weight': 'light'}]}");
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		ViewGroup home = (ViewGroup) activity.findViewById(R.id.wea_layout).getParent();
		// The failed channel query leaves the list empty.
		assertEquals(0, ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount());
		ViewPager banners = (ViewPager) home.findViewById(R.id.banner_viewpager);
		assertEquals(2, banners.getAdapter().getCount());
		ImageView first = (ImageView) banners.getChildAt(0);
		// Each placeholder page shows the banner_photo resource, and tapping it starts nothing.
		assertEquals(R.drawable.banner_photo, shadowOf(first.getDrawable()).getCreatedFromResId());
		first.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Reads a TextView's text under root; used to join the two restriction digits.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
