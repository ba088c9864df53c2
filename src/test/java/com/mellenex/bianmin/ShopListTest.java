package com.mellenex.bianmin;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainsecond.OneShopActivity;
import com.mellenex.activity.mainsecond.SheQuFuWuActivity;
import com.mellenex.activity.mainsecond.ShopListActivity;
import com.mellenex.bean.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	private static final String SHOPS = "'Shop': ["
			+ "{'objectId': 'a', 'shopName': '老王面馆', 'shopType': '1', 'shopFoodType': '面食', 'communityName': '东湖社区', 'address': '东湖路1号', 'phoneNum': '010-55500001 转2', 'createdAt': '2016-05-03 10:00:00', 'weight': 2},"
			+ "{'objectId': 'b', 'shopName': '小李饺子', 'shopType': '1', 'shopFoodType': '饺子', 'communityName': '东湖社区', 'address': '东湖路2号', 'phoneNum': '010-55500002', 'createdAt': '2016-05-03 10:00:00', 'weight': 1},"
			+ "{'objectId': 'c', 'shopName': '川味小馆', 'shopType': '1', 'shopFoodType': '川菜', 'communityName': '西湖社区', 'address': '西湖路3号', 'phoneNum': '010-55500003', 'createdAt': '2016-05-01 10:00:00', 'weight': 1},"
			+ "{'objectId': 'd', 'shopName': '东湖酒店', 'shopType': '2', 'shopFoodType': '住宿', 'communityName': '东湖社区', 'address': '东湖路4号', 'phoneNum': '010-55500004', 'createdAt': '2016-05-04 10:00:00', 'weight': 1}";

	private ShopListActivity open(Intent intent) throws Exception {
		ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
		Screens.settle();
		return activity;
	}

	private static ListView list(ShopListActivity activity) {
		return (ListView) activity.findViewById(R.id.mListView);
	}

	private static void search(ShopListActivity activity, String text) throws InterruptedException {
		((EditText) activity.findViewById(R.id.search)).setText(text);
		Screens.settle();
	}

	@Test
	public void categoryListShowsItsShopsFiftyAPageAndSearchNarrowsWithinIt() throws Exception {
		StringBuilder more = new StringBuilder();
		for (int i = 0; i < 48; i++) {
			more.append(", {'shopName': '旧店").append(i).append("', 'shopType': '1', 'communityName': '北湖社区', 'address': '北湖路',"
					+ " 'phoneNum': '1', 'createdAt': '2015-01-01 10:00:00'}");
		}
		Screens.seed("{" + SHOPS + more + "]}");
		ShopListActivity activity = open(new Intent().putExtra("type", 1));
		ListView list = list(activity);
		assertEquals("商家信息", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
		assertEquals(50, list.getAdapter().getCount());
		assertEquals(Arrays.asList("小李饺子", "老王面馆", "川味小馆"), Rows.firstTexts(list).subList(0, 3));
		assertEquals(Arrays.asList("老王面馆", "东湖", "东湖路1号", "010-55500001"), Rows.texts(list, 1));

		search(activity, "面食");
		assertEquals(Arrays.asList("老王面馆"), Rows.firstTexts(list));
		Rows.click(list, 0);
		Shop shop = (Shop) Rows.next(activity, OneShopActivity.class).getSerializableExtra("shop");
		assertEquals("a", shop.getObjectId());
	}

	@Test
	public void searchMatchesNameAddressFoodTypeOrCommunityAndAnEmptyResultSaysSo() throws Exception {
		Screens.seed("{" + SHOPS + "]}");
		ShopListActivity activity = open(new Intent().putExtra("type", 1));
		ListView list = list(activity);
		search(activity, "饺子");
		assertEquals(Arrays.asList("小李饺子"), Rows.firstTexts(list));
		search(activity, "西湖路");
		assertEquals(Arrays.asList("川味小馆"), Rows.firstTexts(list));
		search(activity, "东湖");
		assertEquals(Arrays.asList("小李饺子", "老王面馆"), Rows.firstTexts(list));

		search(activity, "火锅");
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		search(activity, "");
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void communityServicesOpenTheirListsWithCodesFrom100() throws Exception {
		Screens.seed("{'Shop': [" + BianMinFragmentTest.shop("w", "104") + ", " + BianMinFragmentTest.shop("x", "105") + "]}");
		SheQuFuWuActivity activity = Robolectric.buildActivity(SheQuFuWuActivity.class).setup().get();
		ListView categories = (ListView) activity.findViewById(R.id.listview);
		assertEquals(Arrays.asList("街道公共服务大厅", "街道社区服务中心", "社区流动人口服务站", "社区服务站", "社区居委会",
				"小帮手代收代缴终端", "社区活动站", "物业/维修", "其他"), Rows.firstTexts(categories));
		Rows.click(categories, 4);
		Intent intent = Rows.next(activity, ShopListActivity.class);
		assertEquals(104, intent.getIntExtra("type", 0));
		ShopListActivity shops = open(intent);
		assertEquals("社区居委会", ((TextView) shops.findViewById(R.id.title_center)).getText().toString());
		assertEquals(Arrays.asList("店104"), Rows.firstTexts(list(shops)));
	}
}
