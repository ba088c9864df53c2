/*
 * Drives the shop detail screen. It opens from a shop list or straight from an intent carrying a
 * shop. It shows the shop's fields and comments, dials, opens the map search and a geo intent, and
 * stores a new comment with the shop's updated average star. It also checks labels for other shop
 * types and values that are absent, and that commenting needs a login and non-empty text.
 */
package com.mellenex.bianmin;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.*;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import cn.bmob.v3.BmobServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneShopTest {

	/**
	 * u1 has the credentials Screens.login uses; u2 has only a nickname and is the author of the
	 * seeded comment.
	 */
	private static final String USERS = "'_User': [{'objectId': 'u1', 'username': '13800000001', 'password': '1', 'nickName': '小明'},"
			+ " {'objectId': 'u2', 'nickName': '老张'}]";

	/**
	 * The id and type are set on the bean before it travels as the serializable shop extra, since
	 * the screen reads the shop from that extra.
	 */
	private static OneShopActivity open(Shop shop, String id, String type) throws Exception {
		shop.setObjectId(id);
		shop.setShopType(type);
		return Rows.open(OneShopActivity.class, new Intent().putExtra("shop", shop));
	}

	/**
	 * Opens the comment dialog, types the text, sets the stars and presses yes without settling,
	 * so callers settle before checking the result. It first measures the star bar with no
	 * constraint and expects that natural width to fit inside the width it was laid out with, so
	 * all five stars show.
	 */
	private static Dialog comment(OneShopActivity activity, String text, float stars) throws InterruptedException {
		activity.findViewById(R.id.oneshop_comment).performClick();
		Screens.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText(text);
		RatingBar bar = (RatingBar) dialog.findViewById(R.id.shop_star);
		int shown = bar.getWidth();
		bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue("all five stars fit", bar.getMeasuredWidth() <= shown);
		bar.setRating(stars);
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		return dialog;
	}

	@Test
	public void shopPageShowsTheShopAndItsCommentsDialsMapsAndStoresNewCommentsWithTheAverageStar() throws Exception {
		// One existing comment by u2 is linked to shop s1 through the comments relation, and the
		// shop starts at star 4.
		Screens.seed("{" + USERS + ", 'Comment': [{'objectId': 'c1', 'commentContent': '面很筋道',"
				+ " 'user': {'__type': 'Pointer', 'className': '_User', 'objectId': 'u2'}}],"
				+ " 'Shop': [{'objectId': 's1', 'shopName': '老王面馆', 'shopType': '1', 'communityName': '东湖社区', 'address': '东湖路1号',"
				+ " 'phoneNum': '010-55500001', 'workTime': '9:00-21:00', 'introduction': '手工拉面', 'star': 4,"
				+ " 'comments': {'__type': 'Relation', 'className': 'Comment', 'objects': ['c1']}}]}");
		ShopListActivity list = Rows.open(ShopListActivity.class, new Intent().putExtra("type", 1));
		Rows.click((ListView) list.findViewById(R.id.mListView), 0);
		OneShopActivity activity = Rows.open(OneShopActivity.class, Rows.next(list, OneShopActivity.class));
		assertTrue(Rows.screen(activity).containsAll(Arrays.asList("商家详情", "老王面馆", "东湖路1号", "营业时间：9:00-21:00",
				"电话：010-55500001", "手工拉面", "4.0分")));
		// The first comment row shows the author's nickname, the floor label 1楼 and the content.
		assertEquals(Arrays.asList("老张", "1楼", "面很筋道"), Rows.texts((ListView) activity.findViewById(R.id.listview), 0).subList(0, 3));

		activity.findViewById(R.id.oneshop_call).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// The call button uses ACTION_DIAL, which opens the dialer with the number rather than
		// placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:010-55500001"), dial.getData());

		activity.findViewById(R.id.address_linear).performClick();
		PoiSearchDemo map = Rows.open(PoiSearchDemo.class, Rows.next(activity, PoiSearchDemo.class));
		assertEquals("北京", Rows.text(map, R.id.city));
		assertEquals("东湖路1号", Rows.text(map, R.id.searchkey));
		map.findViewById(R.id.map).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The geo query is the city followed by the address, and the decoded URI is compared so
		// the Chinese text stays readable.
		assertEquals("geo:0,0?q=北京东湖路1号", Uri.decode(geo.getData().toString()));

		Screens.login("13800000001", "1");
		// The new comment is stored at table index 1 after c1, with u1 as its user, and is
		// appended to the shop's relation. The star goes from 4 to 3.0, which is (4 + 2) / 2.
		comment(activity, "汤很鲜", 2);
		Screens.settle();
		assertEquals("感谢您的评论，初步审核后即可显示", ShadowToast.getTextOfLatestToast());
		JSONObject row = BmobServer.table(activity, "Comment").getJSONObject(1);
		assertEquals("汤很鲜", row.getString("commentContent"));
		assertEquals("u1", row.getJSONObject("user").getString("objectId"));
		JSONObject shop = BmobServer.find(activity, "Shop", "s1");
		assertEquals(Arrays.asList("c1", row.getString("objectId")), shop.getJSONObject("comments").getJSONArray("objects"));
		assertEquals(3.0, shop.getDoubleValue("star"), 0.001);
		Locale locale = Locale.getDefault();
		// A German default locale writes decimals with a comma; the stored star must still read
		// 3.7 under it. That value is consistent with 4, 2 and 5 averaged, 11 / 3 rounded to one
		// place. The finally restores the locale so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			comment(activity, "再来一次", 5);
			Screens.settle();
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(3.7, BmobServer.find(activity, "Shop", "s1").getDoubleValue("star"), 0.001);
	}

	/**
	 * A VipShop of type 99 with a work time and huodong but no description or star shows the 营业时间
	 * label, the placeholders for missing description and rating, the offer and the vip icons. A
	 * type 104 shop labels its hours 服务时间 and hides the offer text. A type 10 shop with no work
	 * time hides the whole hours row.
	 */
	@Test
	public void shopPageLabelsFollowTheCategoryAndMissingValues() throws Exception {
		Screens.seed("{'VipShop': [{'objectId': 'v1'}], 'Shop': [{'objectId': 's2'}, {'objectId': 's3'}]}");
		VipShop vip = new VipShop();
		vip.setWorkTime("全天");
		vip.setHuodong("满百减十");
		OneShopActivity page = open(vip, "v1", "99");
		assertTrue(Rows.screen(page).containsAll(Arrays.asList("营业时间：全天", "暂无描述信息", "暂无打分", "满百减十")));
		assertEquals(View.VISIBLE, page.findViewById(R.id.shop_icon).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.youhui).getVisibility());

		Shop service = new Shop();
		service.setWorkTime("9:00-17:00");
		page = open(service, "s2", "104");
		assertTrue(Rows.screen(page).contains("服务时间：9:00-17:00"));
		assertEquals(View.GONE, page.findViewById(R.id.youhui_str).getVisibility());
		assertEquals(View.GONE, open(new Shop(), "s3", "10").findViewById(R.id.worktime).getVisibility());
	}

	/**
	 * Without a login the comment button shows a toast and starts LoginActivity. After logging in,
	 * empty text shakes the box, keeps the dialog open and stores no comment.
	 */
	@Test
	public void commentingNeedsLoginAndText() throws Exception {
		Screens.seed("{" + USERS + ", 'Shop': [{'objectId': 's1', 'shopType': '1'}]}");
		OneShopActivity activity = open(new Shop(), "s1", "1");
		activity.findViewById(R.id.oneshop_comment).performClick();
		assertEquals("您需要先登录", ShadowToast.getTextOfLatestToast());
		Rows.next(activity, LoginActivity.class);

		Screens.login("13800000001", "1");
		Dialog dialog = comment(activity, "", 3);
		assertNotNull(dialog.findViewById(R.id.edittext).getAnimation());
		Screens.settle();
		assertTrue(dialog.isShowing());
		assertTrue(BmobServer.table(activity, "Comment").isEmpty());
	}
}
