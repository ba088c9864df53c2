/*
 * Opens the second main tab and checks its sixteen category cells, the banner pager and the
 * featured shop list against seeded rows. It also checks the screens and extras that each cell,
 * banner, shop row and shortcut opens.
 */
package com.mellenex.bianmin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.FeedBackActivity;
import com.mellenex.activity.MainActivity;
import com.mellenex.activity.mainsecond.*;
import com.mellenex.activity.web.NBWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BianMinFragmentTest {

	/**
	 * Clicks the second indicator and settles, so the tab's data loads have posted before the
	 * caller looks at the screen.
	 */
	private MainActivity openTab() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.id_indicator_two).performClick();
		Screens.settle();
		return activity;
	}

	@Test
	public void servicesTabShowsCategoriesBannersAndFeaturedShopsAndOpensTheirScreens() throws Exception {
		// The featured shops carry weights 1 and 9 and the banners weights 1 and 5. The assertions
		// below expect the heavier row first in both: the weight-9 shop and the weight-5 banner.
		Screens.seed("{'VipShop': [{'objectId': 'v1', 'shopName': '老王面馆', 'reason': '手工面', 'star': 4.5, 'weight': 1},"
				+ " {'objectId': 'v2', 'shopName': '好邻居超市', 'reason': '满百减十', 'huodong': '满百减十', 'star': 3, 'weight': 9}],"
				+ " 'Banner2': [{'objectId': 'b1', 'newsUrl': 'http://127.0.0.1:8765/b1', 'weight': 1},"
				+ " {'objectId': 'b2', 'newsUrl': 'http://127.0.0.1:8765/b2', 'weight': 5}]}");
		MainActivity activity = openTab();
		GridView grid = (GridView) activity.findViewById(R.id.gridview_bianmin);
		assertEquals(Arrays.asList("身边招聘", "餐饮", "商城超市", "茶馆咖啡", "酒店宾馆", "休闲娱乐", "民间组织", "烟酒副食",
				"水站快递", "鲜花水果", "教育培训", "足疗健身", "家政保洁", "医院药店", "社区服务", "其他"), Rows.firstTexts(grid));
		// Position 15 is the last cell, and its icon is checked by the resource it was created
		// from.
		ImageView icon = (ImageView) grid.getAdapter().getView(15, null, grid).findViewById(R.id.item_img);
		assertEquals(R.drawable.btn_else, shadowOf(icon.getDrawable()).getCreatedFromResId());

		ViewPager banner = (ViewPager) ((View) grid.getParent()).findViewById(R.id.banner_viewpager);
		assertEquals(2, banner.getAdapter().getCount());
		// The first banner page is the weight-5 row, so its newsUrl is the one expected in the web
		// screen's url extra, with type 2.
		banner.getChildAt(0).performClick();
		Intent web = Rows.next(activity, NBWebActivity.class);
		assertEquals("http://127.0.0.1:8765/b2", web.getStringExtra("url"));
		assertEquals(2, web.getIntExtra("type", 0));

		ListView featured = (ListView) activity.findViewById(R.id.star_listview);
		assertEquals(Arrays.asList("好邻居超市", "老王面馆"), Rows.firstTexts(featured));
		assertEquals(Arrays.asList("老王面馆", "手工面"), Rows.texts(featured, 1));
		View top = featured.getAdapter().getView(0, null, featured);
		// Only the top row's shop has a huodong value, so only that row shows the youhui view; the
		// row without one has it GONE.
		assertEquals(View.VISIBLE, top.findViewById(R.id.youhui).getVisibility());
		assertEquals(3f, ((RatingBar) top.findViewById(R.id.line)).getRating(), 0.01);
		assertEquals(View.GONE, featured.getAdapter().getView(1, null, featured).findViewById(R.id.youhui).getVisibility());
		Rows.click(featured, 0);
		assertEquals("v2", ((com.mellenex.bean.Shop) Rows.next(activity, OneShopActivity.class).getSerializableExtra("shop")).getObjectId());

		activity.findViewById(R.id.zhaopin).performClick();
		Rows.next(activity, JieDaoFuWuActivity.class);
		activity.findViewById(R.id.star).performClick();
		Rows.next(activity, JieDaoStarActivity.class);
		activity.findViewById(R.id.service_feedback).performClick();
		Rows.next(activity, FeedBackActivity.class);
	}

	@Test
	public void categoryGridOpensJobsCommunityServicesAndEachCategorysShopList() throws Exception {
		// Six shops are seeded with type codes 12, 9, 3, 11, 4 and 1. Each category's list below
		// must show only the one shop whose code matches.
		Screens.seed("{'Shop': [" + shop("12") + ", " + shop("9") + ", " + shop("3") + ", " + shop("11") + ", " + shop("4") + ", " + shop("1") + "]}");
		MainActivity activity = openTab();
		GridView grid = (GridView) activity.findViewById(R.id.gridview_bianmin);
		Rows.click(grid, 0);
		Rows.next(activity, ZhaoPinActivity.class);
		Rows.click(grid, 14);
		Rows.next(activity, SheQuFuWuActivity.class);
		Rows.click(grid, 15);
		// The last cell opens the generic shop list, with type extra 17.
		assertEquals(17, Rows.next(activity, ShopListActivity.class).getIntExtra("type", 0));

		// These four arrays are parallel: each index pairs a grid position with the screen it
		// opens, that screen's title and the shop code it lists.
		int[] positions = { 2, 5, 7, 10, 13 };
		Class<?>[] screens = { SupermarketActivity.class, XiuXianYuLeActivity.class, YanJiuFuShiActivity.class,
				EducationActivity.class, HospitalActivity.class };
		String[] titles = { "商城超市", "休闲娱乐", "烟酒副食", "教育培训", "医院药店" };
		String[] codes = { "12", "9", "3", "11", "4" };
		for (int i = 0; i < positions.length; i++) {
			Rows.click(grid, positions[i]);
			ShopListActivity list = Rows.open(screens[i].asSubclass(ShopListActivity.class), Rows.next(activity, screens[i]));
			assertEquals(titles[i], Rows.text(list, R.id.title_center));
			assertEquals(Arrays.asList("店" + codes[i]), Rows.firstTexts((ListView) list.findViewById(R.id.mListView)));
		}
	}

	/**
	 * Builds one shop row whose name is 店 plus its type code, so a list entry shows which code
	 * matched.
	 */
	static String shop(String type) {
		return "{'shopName': '店" + type + "', 'shopType': '" + type + "', 'communityName': '东湖社区', 'address': '东湖路', 'phoneNum': '1'}";
	}
}
