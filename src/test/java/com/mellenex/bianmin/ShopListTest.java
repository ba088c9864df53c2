/*
 * Robolectric tests for the shop list and the community-services category list. Each test seeds
 * 'Shop' rows as JSON through Screens.seed, then opens ShopListActivity with a "type" extra and
 * reads its rows through the adapter. Typing in the search field narrows the same ListView in
 * place, so the list reference taken before a search still shows the filtered rows. A click must
 * start OneShopActivity with the chosen Shop, and picking a service category must start a
 * ShopListActivity whose title is that category.
 */
package com.mellenex.bianmin;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainsecond.OneShopActivity;
import com.mellenex.activity.mainsecond.SheQuFuWuActivity;
import com.mellenex.activity.mainsecond.ShopListActivity;
import com.mellenex.bean.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	/**
	 * Holds the opening of the 'Shop' array with no closing bracket, so each test can append more
	 * rows before closing it with "]}". Three of the shops have type "1" and 东湖酒店 has type "2".
	 */
	private static final String SHOPS = "'Shop': [" + shop("a", "老王面馆", "1", "面食", "东湖", "010-55500001 转2", "2016-05-03", 2) + ", "
			+ shop("b", "小李饺子", "1", "饺子", "东湖", "010-55500002", "2016-05-03", 1) + ", "
			+ shop("c", "川味小馆", "1", "川菜", "西湖", "010-55500003", "2016-05-01", 1) + ", "
			+ shop("d", "东湖酒店", "2", "住宿", "东湖", "010-55500004", "2016-05-04", 1);

	/**
	 * Derives the community and address from place and id: shop("a", ..., "东湖", ...) gives
	 * communityName 东湖社区 and address 东湖路a号, created at 10:00:00 on day.
	 */
	private static String shop(String id, String name, String type, String food, String place, String phone, String day, int weight) {
		return "{'objectId': '" + id + "', 'shopName': '" + name + "', 'shopType': '" + type + "', 'shopFoodType': '" + food
				+ "', 'communityName': '" + place + "社区', 'address': '" + place + "路" + id + "号', 'phoneNum': '" + phone
				+ "', 'createdAt': '" + day + " 10:00:00', 'weight': " + weight + "}";
	}

	private static ListView search(ShopListActivity activity, String text) throws InterruptedException {
		((EditText) activity.findViewById(R.id.search)).setText(text);
		Screens.settle();
		// The same ListView is returned after the text changes, so the caller reads the adapter as
		// the search left it.
		return (ListView) activity.findViewById(R.id.mListView);
	}

	@Test
	public void categoryListShowsItsShopsFiftyAPageAndSearchNarrowsWithinIt() throws Exception {
		StringBuilder older = new StringBuilder();
		// Adds 48 older type-1 shops, making 3 + 48 = 51 rows of type 1 against the 50 the page is
		// expected to show.
		for (int i = 0; i < 48; i++) {
			older.append(", ").append(shop("o" + i, "旧店", "1", "", "北湖", "1", "2015-01-01", 1));
		}
		Screens.seed("{" + SHOPS + older + "]}");
		ShopListActivity activity = Rows.open(ShopListActivity.class, new Intent().putExtra("type", 1));
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		assertEquals("商家信息", Rows.text(activity, R.id.title_center));
		assertEquals(50, list.getAdapter().getCount());
		// b comes before a although both are dated 2016-05-03 and a has weight 2; c, two days
		// older, is third.
		assertEquals(Arrays.asList("小李饺子", "老王面馆", "川味小馆"), Rows.firstTexts(list).subList(0, 3));
		// The row shows 东湖 where the seed has 东湖社区, and the phone without its " 转2" suffix.
		assertEquals(Arrays.asList("老王面馆", "东湖", "东湖路a号", "010-55500001"), Rows.texts(list, 1));

		// 面食 is only a's food type, so the filtered list has one row and row 0 is a.
		Rows.click(search(activity, "面食"), 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("a", ((Shop) Rows.next(activity, OneShopActivity.class).getSerializableExtra("shop")).getObjectId());
	}

	@Test
	public void searchMatchesNameAddressFoodTypeOrCommunityAndAnEmptyResultSaysSo() throws Exception {
		// With no older rows, only the three type-1 shops can be listed.
		Screens.seed("{" + SHOPS + "]}");
		ShopListActivity activity = Rows.open(ShopListActivity.class, new Intent().putExtra("type", 1));
		assertEquals(Arrays.asList("小李饺子"), Rows.firstTexts(search(activity, "饺子")));
		// 西湖路 matches only c's derived address 西湖路c号.
		assertEquals(Arrays.asList("川味小馆"), Rows.firstTexts(search(activity, "西湖路")));
		// 东湖 matches both a and b, while 东湖酒店 stays out because it has type 2; the matches keep
		// the unfiltered order, b before a.
		assertEquals(Arrays.asList("小李饺子", "老王面馆"), Rows.firstTexts(search(activity, "东湖")));
		assertEquals(0, search(activity, "火锅").getAdapter().getCount());
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		// Clearing the search restores all three type-1 shops.
		assertEquals(3, search(activity, "").getAdapter().getCount());
	}

	@Test
	public void communityServicesOpenTheirListsWithCodesFrom100() throws Exception {
		Screens.seed("{'Shop': [" + BianMinFragmentTest.shop("104") + ", " + BianMinFragmentTest.shop("105") + "]}");
		SheQuFuWuActivity activity = Rows.open(SheQuFuWuActivity.class, new Intent());
		ListView categories = (ListView) activity.findViewById(R.id.listview);
		assertEquals(Arrays.asList("街道公共服务大厅", "街道社区服务中心", "社区流动人口服务站", "社区服务站", "社区居委会",
				"小帮手代收代缴终端", "社区活动站", "物业/维修", "其他"), Rows.firstTexts(categories));
		// Position 4 is 社区居委会. The list then shows only 店104 and not 店105, so the category at
		// position 4 lists type 104.
		Rows.click(categories, 4);
		// The intent recorded from the click is used as is to build the shop list.
		ShopListActivity shops = Rows.open(ShopListActivity.class, Rows.next(activity, ShopListActivity.class));
		assertEquals("社区居委会", Rows.text(shops, R.id.title_center));
		assertEquals(Arrays.asList("店104"), Rows.firstTexts((ListView) shops.findViewById(R.id.mListView)));
	}
}
