package com.mellenex.bianmin;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.mainsecond.OneShopActivity;
import com.mellenex.activity.mainsecond.PoiSearchDemo;
import com.mellenex.activity.mainsecond.ShopListActivity;
import com.mellenex.bean.Shop;
import com.mellenex.bean.VipShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneShopTest {

	private static final String USERS = "'_User': [{'objectId': 'u1', 'username': '13800000001', 'password': '123456', 'nickName': '小明'},"
			+ " {'objectId': 'u2', 'username': '13800000002', 'password': '123456', 'nickName': '老张'}]";

	private static OneShopActivity open(Shop shop) throws Exception {
		OneShopActivity activity = Robolectric.buildActivity(OneShopActivity.class, new Intent().putExtra("shop", shop)).setup().get();
		Screens.settle();
		return activity;
	}

	private static Dialog comment(OneShopActivity activity, String text, float stars) throws Exception {
		activity.findViewById(R.id.oneshop_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText(text);
		((RatingBar) dialog.findViewById(R.id.shop_star)).setRating(stars);
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		return dialog;
	}

	@Test
	public void shopPageShowsTheShopAndItsCommentsDialsMapsAndStoresNewCommentsWithTheAverageStar() throws Exception {
		Screens.seed("{" + USERS + ", 'Comment': [{'objectId': 'c1', 'commentContent': '面很筋道',"
				+ " 'user': {'__type': 'Pointer', 'className': '_User', 'objectId': 'u2'}}],"
				+ " 'Shop': [{'objectId': 's1', 'shopName': '老王面馆', 'shopType': '1', 'communityName': '东湖社区', 'address': '东湖路1号',"
				+ " 'phoneNum': '010-55500001', 'workTime': '9:00-21:00', 'introduction': '手工拉面', 'star': 4,"
				+ " 'comments': {'__type': 'Relation', 'className': 'Comment', 'objects': ['c1']}}]}");
		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra("type", 1)).setup().get();
		Screens.settle();
		Rows.click((ListView) list.findViewById(R.id.mListView), 0);
		OneShopActivity activity = Robolectric.buildActivity(OneShopActivity.class, Rows.next(list, OneShopActivity.class)).setup().get();
		Screens.settle();
		List<String> texts = Screens.texts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商家详情", "老王面馆", "东湖路1号", "营业时间：9:00-21:00",
				"电话：010-55500001", "手工拉面", "4.0分")));
		ListView comments = (ListView) activity.findViewById(R.id.listview);
		assertEquals(Arrays.asList("老张", "1楼", "面很筋道"), Rows.texts(comments, 0).subList(0, 3));

		activity.findViewById(R.id.oneshop_call).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:010-55500001"), dial.getData());

		activity.findViewById(R.id.address_linear).performClick();
		PoiSearchDemo map = Robolectric.buildActivity(PoiSearchDemo.class, Rows.next(activity, PoiSearchDemo.class)).setup().get();
		assertEquals("北京", ((EditText) map.findViewById(R.id.city)).getText().toString());
		assertEquals("东湖路1号", ((EditText) map.findViewById(R.id.searchkey)).getText().toString());
		map.findViewById(R.id.map).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:0,0?q=北京东湖路1号", Uri.decode(geo.getData().toString()));

		Screens.login("13800000001", "123456");
		comment(activity, "汤很鲜", 2);
		Screens.settle();
		assertEquals("感谢您的评论，初步审核后即可显示", ShadowToast.getTextOfLatestToast());
		JSONObject row = BmobServer.table(RuntimeEnvironment.getApplication(), "Comment").getJSONObject(1);
		assertEquals("汤很鲜", row.getString("commentContent"));
		assertEquals("u1", row.getJSONObject("user").getString("objectId"));
		JSONObject shop = BmobServer.find(RuntimeEnvironment.getApplication(), "Shop", "s1");
		assertEquals(Arrays.asList("c1", row.getString("objectId")), shop.getJSONObject("comments").getJSONArray("objects"));
		assertEquals(3.0, shop.getDoubleValue("star"), 0.001);

		comment(activity, "再来一次", 5);
		Screens.settle();
		assertEquals(3.7, BmobServer.find(RuntimeEnvironment.getApplication(), "Shop", "s1").getDoubleValue("star"), 0.001);
	}

	@Test
	public void shopPageLabelsFollowTheCategoryAndMissingValues() throws Exception {
		Screens.seed("{'VipShop': [{'objectId': 'v1'}], 'Shop': [{'objectId': 's2'}, {'objectId': 's3'}]}");
		VipShop vip = new VipShop();
		vip.setObjectId("v1");
		vip.setShopName("好邻居超市");
		vip.setShopType("99");
		vip.setWorkTime("全天");
		vip.setHuodong("满百减十");
		OneShopActivity page = open(vip);
		List<String> texts = Screens.texts(page.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("营业时间：全天", "暂无描述信息", "暂无打分", "满百减十")));
		assertEquals(View.VISIBLE, page.findViewById(R.id.shop_icon).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.youhui).getVisibility());

		Shop service = new Shop();
		service.setObjectId("s2");
		service.setShopType("104");
		service.setWorkTime("9:00-17:00");
		page = open(service);
		assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("服务时间：9:00-17:00"));
		assertEquals(View.GONE, page.findViewById(R.id.shop_icon).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.youhui_str).getVisibility());

		Shop other = new Shop();
		other.setObjectId("s3");
		other.setShopType("10");
		assertEquals(View.GONE, open(other).findViewById(R.id.worktime).getVisibility());
	}

	@Test
	public void commentingNeedsLoginAndText() throws Exception {
		Screens.seed("{" + USERS + ", 'Shop': [{'objectId': 's1', 'shopName': '老王面馆', 'shopType': '1'}]}");
		Shop shop = new Shop();
		shop.setObjectId("s1");
		shop.setShopType("1");
		OneShopActivity activity = open(shop);
		activity.findViewById(R.id.oneshop_comment).performClick();
		assertEquals("您需要先登录", ShadowToast.getTextOfLatestToast());
		Rows.next(activity, LoginActivity.class);

		Screens.login("13800000001", "123456");
		Dialog dialog = comment(activity, "", 3);
		assertNotNull(dialog.findViewById(R.id.edittext).getAnimation());
		Screens.settle();
		assertTrue(dialog.isShowing());
		assertTrue(BmobServer.table(activity, "Comment").isEmpty());
	}
}
