/*
 * Tests the circle screens. It checks the main tab's eight circle buttons, one circle's post grid
 * with likes, and what happens when a logged-out user likes or edits. StaticValue.type is the
 * shared static that carries the chosen circle from button to list, so each test sets it before it
 * builds XingQuListActivity. A like raises the post's count once and scores the liker; a second
 * tap only toasts. Logged out, a like or the edit button opens the login screen, and a refused
 * like leaves no shared-preference entry under the post id.
 */
package com.mellenex.quanzi;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.MainActivity;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.mainthird.PersonHelpActivity;
import com.mellenex.activity.mainthird.PublishNewsActivity;
import com.mellenex.activity.mainthird.XingQuListActivity;
import com.mellenex.activity.quanzi.ErShouShiChangActivity;
import com.mellenex.activity.quanzi.QuanZiDetailActivity;
import com.mellenex.bean.XingQu;
import com.mellenex.constant.StaticValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import cn.bmob.v3.BmobServer;

import static com.mellenex.quanzi.Fixtures.by;
import static com.mellenex.quanzi.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XingQuListTest {

	@Test
	public void circlesTabOpensEachCircleWithItsType() throws Exception {
		// An empty seed is enough here, since only the buttons' type and target are checked.
		Screens.seed("{}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.id_indicator_three).performClick();
		Screens.settle();
		// ids and types are parallel arrays: button i must set types[i]. The first six open the
		// circle list, the seventh the second-hand market and the eighth the help page.
		int[] ids = { R.id.meishi, R.id.tiyu, R.id.huaniao, R.id.gewu, R.id.qinqi, R.id.qita, R.id.quanzi_ershou, R.id.quanzi_huzhu };
		int[] types = { 12, 11, 14, 10, 13, 15, 8, 2 };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(types[i], StaticValue.type);
			started(main, i < 6 ? XingQuListActivity.class : i == 6 ? ErShouShiChangActivity.class : PersonHelpActivity.class);
		}
	}

	@Test
	public void listShowsTheCirclesPostsAndALikeGivesTheLikerAPoint() throws Exception {
		// Post x11 is five minutes old, so its cell shows a relative time; the date format matches
		// the seeded createdAt strings.
		String fiveMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5 * 60000));
		StringBuilder posts = new StringBuilder("{'objectId': 'x11', 'type': 12, 'content': '帖子11', 'love': 0, 'createdAt': '" + fiveMinutesAgo
				+ "', 'user': " + by("u1") + ", 'pics': ['http://127.0.0.1:8765/files/a.png'],"
				+ " 'comments': {'__type': 'Relation', 'className': 'Comment', 'objects': ['c1', 'c2']}}");
		// Ten older posts, x1 to x10, dated a day apart, and y1 in another circle, which the grid
		// must leave out.
		for (int i = 1; i <= 10; i++) {
			posts.append(", {'objectId': 'x" + i + "', 'type': 12, 'content': '帖子" + i + "', 'love': 0, 'createdAt': '2024-01-" + (10 + i)
					+ " 10:00:00', 'user': " + by("u1") + ", 'pics': []}");
		}
		posts.append(", {'objectId': 'y1', 'type': 11, 'content': '运动', 'createdAt': '2024-02-01 10:00:00', 'pics': []}");
		Screens.seed("{" + Fixtures.USERS + ", 'XingQu': [" + posts + "], 'Comment': [{'objectId': 'c1'}, {'objectId': 'c2'}]}");
		Screens.login("13800000002", "123");
		StaticValue.type = 12;
		XingQuListActivity activity = Robolectric.buildActivity(XingQuListActivity.class).setup().get();
		Screens.settle();

		assertEquals("美食旅游", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gridview_quanzi);
		// Eleven posts in circle 12 but ten cells, newest first: x11, then x10 down to x2 at index
		// 9, with x1 left out.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("x2", ((XingQu) grid.getAdapter().getItem(9)).getObjectId());
		View first = grid.getChildAt(0);
		// The first cell shows its content, the relative time, its two related comments and zero
		// likes.
		assertTrue(Screens.texts(first).containsAll(Arrays.asList("帖子11", "5分钟前", "2", "0")));

		TextView love = (TextView) first.findViewById(R.id.item_action_love);
		// The like icon must be shorter than the text view that holds it.
		assertTrue(love.getCompoundDrawables()[0].getIntrinsicHeight() < love.getHeight());
		// One like as u2 raises x11's love to 1 and gives u2 one point; the author u1 gets none.
		love.performClick();
		Screens.settle();
		assertEquals("1", love.getText().toString());
		assertEquals(1, BmobServer.find(activity, "XingQu", "x11").getIntValue("love"));
		assertEquals(0, BmobServer.find(activity, "_User", "u1").getIntValue("score"));
		assertEquals(1, BmobServer.find(activity, "_User", "u2").getIntValue("score"));
		// The second tap is refused with a toast, and love stays 1.
		love.performClick();
		Screens.settle();
		assertEquals("你已经赞过了哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BmobServer.find(activity, "XingQu", "x11").getIntValue("love"));

		// Both the image and the comment action open the detail page; the image's intent carries
		// x11 as the bean.
		first.findViewById(R.id.item_img).performClick();
		assertEquals("x11", ((XingQu) started(activity, QuanZiDetailActivity.class).getSerializableExtra("bean")).getObjectId());
		first.findViewById(R.id.item_action_comment).performClick();
		started(activity, QuanZiDetailActivity.class);
		activity.findViewById(R.id.title_right).performClick();
		// The edit button opens the publish page with the "from" extra set to 8.
		assertEquals(8, started(activity, PublishNewsActivity.class).getIntExtra("from", 0));
	}

	@Test
	public void loggedOutLikeAndEditAskForTheLogin() throws Exception {
		Screens.seed("{" + Fixtures.USERS + ", 'XingQu': [{'objectId': 'x1', 'type': 13, 'content': '书法', 'love': 0,"
				+ " 'createdAt': '2024-01-01 10:00:00', 'user': " + by("u1") + ", 'pics': []}]}");
		StaticValue.type = 13;
		XingQuListActivity activity = Robolectric.buildActivity(XingQuListActivity.class).setup().get();
		Screens.settle();
		((GridView) activity.findViewById(R.id.gridview_quanzi)).getChildAt(0).findViewById(R.id.item_action_love).performClick();
		Screens.settle();
		assertEquals("请先登录。", ShadowToast.getTextOfLatestToast());
		started(activity, LoginActivity.class);
		assertEquals(0, BmobServer.find(activity, "XingQu", "x1").getIntValue("love"));
		// The refused like stores nothing under the post id in shared preferences.
		assertNull(AbSharedUtil.getString(activity, "x1"));

		// The edit button also sends a logged-out user to login.
		activity.findViewById(R.id.title_right).performClick();
		started(activity, LoginActivity.class);
	}
}
