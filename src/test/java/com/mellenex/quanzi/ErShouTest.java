/*
 * Robolectric tests for the second-hand market. ErShouShiChangActivity holds a sell tab and a want
 * tab in a ViewPager, and tab pages are found by their pager fragment tags. Rows seeded into
 * SecondHandMarket are checked for paging, icon visibility and the detail page. form() clicks a
 * tab's post button and builds CommitErShouActivity from the intent that click started, filling
 * fields in a fixed order. Posting is checked for its login requirement, its required fields, and
 * a saved row whose picture was picked from an Album through the image chooser.
 */
package com.mellenex.quanzi;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.mainthird.ImageChooseActivity;
import com.mellenex.activity.quanzi.CommitErShouActivity;
import com.mellenex.activity.quanzi.ErShouShiChangActivity;
import com.mellenex.activity.quanzi.ErShouShiChangDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.bmob.v3.BmobServer;

import static com.mellenex.quanzi.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ErShouTest {

	private static ErShouShiChangActivity market() throws Exception {
		ErShouShiChangActivity activity = Robolectric.buildActivity(ErShouShiChangActivity.class).setup().get();
		Screens.settle();
		return activity;
	}

	/** The page of tab position (0 出售, 1 求购). */
	private static View tab(ErShouShiChangActivity activity, int position) {
		// FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
		// so a tab is only found once the pager has created its fragment.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
	}

	/**
	 * fields fill description, price, contact name and phone in that order; any left out stay
	 * empty, and more than four would overrun ids.
	 */
	private static ActivityController<CommitErShouActivity> form(ErShouShiChangActivity market, int tab, String... fields) {
		tab(market, tab).findViewById(R.id.sell_or_buy).performClick();
		ActivityController<CommitErShouActivity> form = Robolectric.buildActivity(CommitErShouActivity.class,
				started(market, CommitErShouActivity.class)).setup();
		int[] ids = { R.id.ershou_edit, R.id.price_edit, R.id.contactname_edit, R.id.phonenum_edit };
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.get().findViewById(ids[i])).setText(fields[i]);
		}
		return form;
	}

	@Test
	public void tabsListSalesAndWantsAndARowOpensItsDetail() throws Exception {
		// One want (type 2) dated 2024-03-01, with no pictures.
		StringBuilder rows = new StringBuilder("{'objectId': 'b1', 'type': 2, 'description': '求购书桌', 'price': '50',"
				+ " 'createdAt': '2024-03-01 10:00:00', 'updatedAt': '2024-03-01 10:00:00'}");
		// 21 sales of type 1, dated 2024-02-01 to 2024-02-21, each with two pictures; %02d pads
		// the day, as in 2024-02-05.
		for (int i = 1; i <= 21; i++) {
			String day = String.format("2024-02-%02d 10:00:00", i);
			rows.append(", {'objectId': 's" + i + "', 'type': 1, 'description': '旧物" + i + "', 'price': '" + i + "', 'contactName': '张三',"
					+ " 'phoneNumber': '13900000001', 'createdAt': '" + day + "', 'updatedAt': '" + day + "',"
					+ " 'pictures': ['http://127.0.0.1:8765/files/e1.png', 'http://127.0.0.1:8765/files/e2.png']}");
		}
		Screens.seed("{'SecondHandMarket': [" + rows + "]}");
		ErShouShiChangActivity activity = market();
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("二手市场", "出售", "求购", "我要出售")));
		ListView sales = (ListView) tab(activity, 0).findViewById(R.id.mListView);
		// Only 20 of the 21 sales are listed.
		assertEquals(20, sales.getCount());
		// The first child is s21, the newest, with the price shown as 21元 and only the date part
		// of createdAt.
		assertTrue(Screens.texts(sales.getChildAt(0)).containsAll(Arrays.asList("旧物21", "21元", "13900000001", "2024-02-21")));
		// The icon is shown for a sale with pictures and hidden for the want, which has none.
		assertEquals(View.VISIBLE, sales.getChildAt(0).findViewById(R.id.listview_icon).getVisibility());

		// Clicking text2 is what brings the want tab into use before its list is read.
		activity.findViewById(R.id.text2).performClick();
		Screens.settle();
		ListView wants = (ListView) tab(activity, 1).findViewById(R.id.mListView);
		assertEquals(1, wants.getCount());
		assertTrue(Screens.texts(tab(activity, 1)).containsAll(Arrays.asList("我要求购", "求购书桌", "50元")));
		assertEquals(View.GONE, wants.getChildAt(0).findViewById(R.id.listview_icon).getVisibility());

		sales.performItemClick(sales.getChildAt(0), 0, 0);
		ErShouShiChangDetailActivity detail = Robolectric.buildActivity(ErShouShiChangDetailActivity.class,
				started(activity, ErShouShiChangDetailActivity.class)).setup().get();
		assertTrue(Screens.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("出售详情", "旧物21", "21元", "张三", "13900000001")));
		// The detail grid holds s21's two picture URLs.
		assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void saleWithAnAlbumPictureIsSaved() throws Exception {
		Screens.seed("{" + Fixtures.USERS + "}");
		// Two pictures, Camera0.png and Camera1.png, are offered to the image chooser.
		new Album(RuntimeEnvironment.getApplication()).with("Camera", 2);
		Screens.login("13800000001", "123");
		ActivityController<CommitErShouActivity> form = form(market(), 0, "九成新自行车", "200", "张三", "13900000001");
		CommitErShouActivity commit = form.get();
		ImageChooseActivity chooser = PublishNewsTest.choose(PublishNewsTest.add(commit), 0, 1);
		chooser.findViewById(R.id.finish_btn).performClick();
		// newIntent hands the chooser's result to the same form instance, which is why the
		// description typed earlier is still there.
		form.newIntent(started(chooser, CommitErShouActivity.class));
		// The grid shows two items here, while the saved row below holds one picture.
		assertEquals(2, ((GridView) commit.findViewById(R.id.gridview)).getCount());
		assertEquals("九成新自行车", ((EditText) commit.findViewById(R.id.ershou_edit)).getText().toString());

		commit.findViewById(R.id.title_right_text).performClick();
		Screens.settle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(commit.isFinishing());
		// The table was empty before, so index 0 is the new row.
		JSONObject saved = (JSONObject) BmobServer.table(commit, "SecondHandMarket").get(0);
		// Type 1 comes from posting through the sell tab at position 0.
		assertEquals(Arrays.asList(1, "九成新自行车", "200", "张三", "13900000001"), Arrays.asList(saved.getInteger("type"),
				saved.getString("description"), saved.getString("price"), saved.getString("contactName"), saved.getString("phoneNumber")));
		assertEquals(1, saved.getJSONArray("pictures").size());
		// The stored picture is a URL on the local file server, not the cache-dir path.
		assertTrue(saved.getJSONArray("pictures").getString(0).startsWith("http://127.0.0.1:8765/files/"));
	}

	@Test
	public void postingNeedsALoginAndEveryRequiredField() throws Exception {
		Screens.seed("{" + Fixtures.USERS + "}");
		ErShouShiChangActivity market = market();
		// Nobody is logged in yet, so the post button shows a toast and starts LoginActivity.
		tab(market, 0).findViewById(R.id.sell_or_buy).performClick();
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		started(market, LoginActivity.class);

		Screens.login("13800000001", "123");
		// The want tab's form with the phone left empty.
		CommitErShouActivity commit = form(market, 1, "求购书桌", "50", "张三").get();
		assertTrue(Screens.texts(commit.getWindow().getDecorView()).contains("我要求购"));
		// The want form hides the picture grid.
		assertEquals(View.GONE, commit.findViewById(R.id.gridview).getVisibility());
		commit.findViewById(R.id.title_right_text).performClick();
		Screens.settle();
		assertEquals("请填写所有必填项", ShadowToast.getTextOfLatestToast());
		// A refused post saves nothing.
		assertEquals(0, BmobServer.table(commit, "SecondHandMarket").size());
	}
}
