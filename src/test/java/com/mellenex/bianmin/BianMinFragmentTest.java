package com.mellenex.bianmin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.FeedBackActivity;
import com.mellenex.activity.MainActivity;
import com.mellenex.activity.mainsecond.EducationActivity;
import com.mellenex.activity.mainsecond.HospitalActivity;
import com.mellenex.activity.mainsecond.JieDaoFuWuActivity;
import com.mellenex.activity.mainsecond.JieDaoStarActivity;
import com.mellenex.activity.mainsecond.OneShopActivity;
import com.mellenex.activity.mainsecond.SheQuFuWuActivity;
import com.mellenex.activity.mainsecond.ShopListActivity;
import com.mellenex.activity.mainsecond.SupermarketActivity;
import com.mellenex.activity.mainsecond.XiuXianYuLeActivity;
import com.mellenex.activity.mainsecond.YanJiuFuShiActivity;
import com.mellenex.activity.mainsecond.ZhaoPinActivity;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.bean.VipShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BianMinFragmentTest {

	private MainActivity openTab() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.id_indicator_two).performClick();
		Screens.settle();
		return activity;
	}

	@Test
	public void servicesTabShowsCategoriesBannersAndFeaturedShopsAndOpensTheirScreens() throws Exception {
		Screens.seed("{'VipShop': [{'objectId': 'v1', 'shopName': '老王面馆', 'reason': '手工面', 'star': 4.5, 'weight': 1},"
				+ " {'objectId': 'v2', 'shopName': '好邻居超市', 'reason': '满百减十', 'huodong': '满百减十', 'star': 3, 'weight': 9}],"
				+ " 'Banner2': [{'objectId': 'b1', 'newsUrl': 'http://127.0.0.1:8765/b1', 'weight': 1},"
				+ " {'objectId': 'b2', 'newsUrl': 'http://127.0.0.1:8765/b2', 'weight': 5}]}");
		MainActivity activity = openTab();

		GridView grid = (GridView) activity.findViewById(R.id.gridview_bianmin);
		assertEquals(Arrays.asList("身边招聘", "餐饮", "商城超市", "茶馆咖啡", "酒店宾馆", "休闲娱乐", "民间组织", "烟酒副食",
				"水站快递", "鲜花水果", "教育培训", "足疗健身", "家政保洁", "医院药店", "社区服务", "其他"), Rows.firstTexts(grid));
		ImageView icon = (ImageView) grid.getAdapter().getView(15, null, grid).findViewById(R.id.item_img);
		assertEquals(R.drawable.btn_else, shadowOf(icon.getDrawable()).getCreatedFromResId());

		ViewPager banner = (ViewPager) ((View) grid.getParent()).findViewById(R.id.banner_viewpager);
		assertEquals(2, banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		Intent web = Rows.next(activity, NBWebActivity.class);
		assertEquals("http://127.0.0.1:8765/b2", web.getStringExtra("url"));
		assertEquals(2, web.getIntExtra("type", 0));

		ListView featured = (ListView) activity.findViewById(R.id.star_listview);
		assertEquals(Arrays.asList("好邻居超市", "老王面馆"), Rows.firstTexts(featured));
		View top = featured.getAdapter().getView(0, null, featured);
		assertEquals(View.VISIBLE, top.findViewById(R.id.youhui).getVisibility());
		assertEquals(3f, ((RatingBar) top.findViewById(R.id.line)).getRating(), 0.01);
		View second = featured.getAdapter().getView(1, null, featured);
		assertEquals(View.GONE, second.findViewById(R.id.youhui).getVisibility());
		assertEquals("手工面", ((TextView) second.findViewById(R.id.listview_item_content)).getText().toString());
		Rows.click(featured, 0);
		VipShop shop = (VipShop) Rows.next(activity, OneShopActivity.class).getSerializableExtra("shop");
		assertEquals("v2", shop.getObjectId());

		activity.findViewById(R.id.zhaopin).performClick();
		Rows.next(activity, JieDaoFuWuActivity.class);
		activity.findViewById(R.id.star).performClick();
		Rows.next(activity, JieDaoStarActivity.class);
		activity.findViewById(R.id.service_feedback).performClick();
		Rows.next(activity, FeedBackActivity.class);
	}

	@Test
	public void categoryGridOpensJobsCommunityServicesAndEachCategorysShopList() throws Exception {
		Screens.seed("{'Shop': [" + shop("s12", "12") + ", " + shop("s9", "9") + ", " + shop("s3", "3") + ", "
				+ shop("s11", "11") + ", " + shop("s4", "4") + ", " + shop("s1", "1") + "]}");
		MainActivity activity = openTab();
		GridView grid = (GridView) activity.findViewById(R.id.gridview_bianmin);

		Rows.click(grid, 0);
		Rows.next(activity, ZhaoPinActivity.class);
		Rows.click(grid, 14);
		Rows.next(activity, SheQuFuWuActivity.class);
		Rows.click(grid, 1);
		assertEquals(1, Rows.next(activity, ShopListActivity.class).getIntExtra("type", 0));
		Rows.click(grid, 15);
		assertEquals(17, Rows.next(activity, ShopListActivity.class).getIntExtra("type", 0));

		int[] positions = { 2, 5, 7, 10, 13 };
		Class<?>[] screens = { SupermarketActivity.class, XiuXianYuLeActivity.class, YanJiuFuShiActivity.class,
				EducationActivity.class, HospitalActivity.class };
		String[] titles = { "商城超市", "休闲娱乐", "烟酒副食", "教育培训", "医院药店" };
		String[] codes = { "12", "9", "3", "11", "4" };
		for (int i = 0; i < positions.length; i++) {
			Rows.click(grid, positions[i]);
			Intent intent = Rows.next(activity, screens[i]);
			ShopListActivity list = (ShopListActivity) Robolectric
					.buildActivity(screens[i].asSubclass(ShopListActivity.class), intent).setup().get();
			Screens.settle();
			assertEquals(titles[i], ((TextView) list.findViewById(R.id.title_center)).getText().toString());
			assertEquals(Arrays.asList("店" + codes[i]), Rows.firstTexts((ListView) list.findViewById(R.id.mListView)));
		}
	}

	static String shop(String id, String type) {
		return "{'objectId': '" + id + "', 'shopName': '店" + type + "', 'shopType': '" + type
				+ "', 'communityName': '东湖社区', 'address': '东湖路" + type + "号', 'phoneNum': '010-5550" + type + "'}";
	}
}
