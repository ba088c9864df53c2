/*
 * Tests the web article page, opened by an intent with url, content, objectId and type extras, for
 * news, exposures and activities. news() seeds TopNews t1 with a chosen number of comments by u2
 * plus any extra tables. It returns an unstarted controller, so a test can log in before setup.
 * The tests cover comment paging, writing and liking comments, the once-only like and dislike, the
 * favourite toggle and activity sign-up. For favourites and sign-up, the tap changes only the
 * screen, and the backend row changes when the page pauses.
 */
package com.mellenex.toutiao;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.user.OtherUserInfo;
import com.mellenex.activity.web.NBWebActivity;

import cn.bmob.v3.BmobServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NBWebActivityTest {

	/**
	 * u1 starts at score 10, so one earned point shows as 11.
	 */
	private static final String USERS = "'_User': [{'objectId': 'u1', 'username': '13800000001', 'password': '123456', 'nickName': '读者', 'score': 10},"
			+ " {'objectId': 'u2', 'username': '13800000002', 'password': '123456', 'nickName': '老王', 'score': 5}]";
	private static final String URL = "http://127.0.0.1:8765/files/t1.html";

	/** Seeds TopNews t1 with comments c1..cN by u2 (plus more tables); gives the page as NewsFragment opens t1. */
	private static ActivityController<NBWebActivity> news(int comments, String more) throws Exception {
		// rows and ids stay in step: each ci becomes both a Comment row and an entry in t1's
		// comments relation, with commas only after the first.
		StringBuilder rows = new StringBuilder(), ids = new StringBuilder();
		for (int i = 1; i <= comments; i++) {
			rows.append(i > 1 ? ", " : "").append("{'objectId': 'c" + i + "', 'commentContent': '评论" + i
					+ "', 'love': 1, 'updatedAt': '2016-05-06 10:00:00', 'user': {'__type': 'Pointer', 'className': '_User', 'objectId': 'u2'}}");
			ids.append(i > 1 ? ", " : "").append("'c" + i + "'");
		}
		Screens.seed("{" + USERS + more + ", 'Comment': [" + rows + "], 'TopNews': [{'objectId': 't1', 'title': '运动会', 'type': 3,"
				+ " 'love': 5, 'hate': 0, 'comments': {'__type': 'Relation', 'className': 'Comment', 'objects': [" + ids + "]}}]}");
		// is_gone_unlike hides the dislike button, as the first test asserts.
		return Robolectric.buildActivity(NBWebActivity.class, article("t1", 3).putExtra("is_gone_unlike", true));
	}

	private static Intent article(String objectId, int type) {
		return new Intent(RuntimeEnvironment.getApplication(), NBWebActivity.class).putExtra("url", URL)
				.putExtra("content", "正文").putExtra("objectId", objectId).putExtra("type", type);
	}

	private static JSONObject row(String table, String objectId) {
		return BmobServer.find(RuntimeEnvironment.getApplication(), table, objectId);
	}

	/**
	 * A missing relation column counts as empty, so a row that never had members reads as size 0.
	 */
	private static List<Object> members(String table, String objectId, String column) {
		JSONObject relation = row(table, objectId).getJSONObject(column);
		return relation == null ? Arrays.asList() : relation.getJSONArray("objects");
	}

	private static String text(NBWebActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pageLoadsTheUrlAndItsCommentsTwentyAtATime() throws Exception {
		// 21 comments: the first load shows 20 rows, and a pull-up at the end loads the 21st.
		NBWebActivity activity = news(21, "").setup().get();
		Screens.settle();
		assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.stage_state_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.cai).getVisibility());
		// The count shows all 21, although only 20 rows are loaded.
		assertEquals("21", text(activity, R.id.action_comment_count));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(20, list.getCount());
		// Row texts in order: nickname, floor, content, update time and likes.
		assertEquals(Arrays.asList("老王", "1楼", "评论1", "2016-05-06 10:00:00", "1赞"), Screens.texts(list.getChildAt(0)));

		// Scrolled to the very end: the last row's bottom on the list's bottom (a row is taller than this short list).
		list.setSelection(19);
		Screens.settle();
		// Puts the last row's bottom on the list's bottom, so the drag starts from the very end.
		list.setSelectionFromTop(19, list.getHeight() - list.getChildAt(0).getHeight());
		Screens.settle();
		// Dragging the refresh view up by 400 pixels loads the next page.
		Screens.drag(activity.findViewById(R.id.mPullRefreshView), -400);
		assertEquals(21, list.getCount());

		list.setSelection(0);
		Screens.settle();
		// The avatar opens the commenter's profile with their user id.
		list.getChildAt(0).findViewById(R.id.comments_user_pic).performClick();
		Intent other = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherUserInfo.class.getName(), other.getComponent().getClassName());
		assertEquals("u2", other.getStringExtra("id"));
	}

	@Test
	public void writingACommentNeedsTextThenSavesRelatesAndScoresTheWriter() throws Exception {
		NBWebActivity activity = news(1, "").setup().get();
		// Logging in after setup but before the tap is enough, since the login is checked when the
		// comment action is tapped.
		Screens.login("13800000001", "123456");
		Screens.settle();
		activity.findViewById(R.id.action_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Yes with empty text keeps the dialog open and animates the input instead of saving.
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.edittext).getAnimation());

		((EditText) dialog.findViewById(R.id.edittext)).setText("支持！");
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		Screens.settle();
		assertFalse(dialog.isShowing());
		assertEquals("感谢您的评论，初步审核后即可显示", ShadowToast.getTextOfLatestToast());
		// Index 1 is the new comment, after the one seeded row.
		JSONObject comment = BmobServer.table(activity, "Comment").getJSONObject(1);
		assertEquals("支持！", comment.getString("commentContent"));
		assertEquals("u1", comment.getJSONObject("user").getString("objectId"));
		// The new comment id is appended to t1's comments relation.
		assertEquals(Arrays.asList("c1", comment.getString("objectId")), members("TopNews", "t1", "comments"));
		// The writer u1 gains one point, from 10 to 11.
		assertEquals(11, (int) row("_User", "u1").getInteger("score"));
	}

	@Test
	public void loggedOutVisitorIsSentToLoginToCommentOrLikeAComment() throws Exception {
		NBWebActivity activity = news(1, "").setup().get();
		Screens.settle();
		activity.findViewById(R.id.action_comment).performClick();
		// Logged out, the comment action toasts and starts the login screen.
		assertEquals("您需要先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		((ListView) activity.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.item_action_love).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The refused comment like leaves c1 at 1 and adds no comment.
		assertEquals(1, (int) row("Comment", "c1").getInteger("love"));
		assertEquals(1, BmobServer.table(activity, "Comment").size());
	}

	@Test
	public void zanAndCaiCountOncePerDevice() throws Exception {
		// No comments; g1 starts with love 2 and hate 3 for the exposure half.
		NBWebActivity activity = news(0, ", 'BaoGuang': [{'objectId': 'g1', 'love': 2, 'hate': 3}]").setup().get();
		Screens.settle();
		activity.findViewById(R.id.zan).performClick();
		Screens.settle();
		// t1 starts at love 5; one tap shows 6 after two spaces and stores 6.
		assertEquals("  6", text(activity, R.id.zan));
		assertEquals(6, (int) row("TopNews", "t1").getInteger("love"));
		activity.findViewById(R.id.zan).performClick();
		Screens.settle();
		assertEquals("您已经赞过了哦", ShadowToast.getTextOfLatestToast());
		assertEquals(6, (int) row("TopNews", "t1").getInteger("love"));

		// g1 opened with type 4 shows the dislike button; one dislike takes hate from 3 to 4.
		NBWebActivity exposure = Robolectric.buildActivity(NBWebActivity.class, article("g1", 4)).setup().get();
		Screens.settle();
		exposure.findViewById(R.id.cai).performClick();
		Screens.settle();
		assertEquals("  4", text(exposure, R.id.cai));
		assertEquals(4, (int) row("BaoGuang", "g1").getInteger("hate"));
		// After a dislike, a like is refused with its own toast, and love stays at 2.
		exposure.findViewById(R.id.zan).performClick();
		Screens.settle();
		assertEquals("您已经踩过了哦", ShadowToast.getTextOfLatestToast());
		assertEquals(2, (int) row("BaoGuang", "g1").getInteger("love"));
	}

	@Test
	public void favouriteTogglesAndIsSavedOnLeavingRemovalToo() throws Exception {
		// Each of two rounds favourites and then unfavourites t1; the relation is read only after
		// pause, which is when the change is written.
		ActivityController<NBWebActivity> page = news(0, "");
		Screens.login("13800000001", "123456");
		NBWebActivity activity = page.setup().get();
		Screens.settle();
		Drawable image = ((ImageView) activity.findViewById(R.id.action_favor)).getDrawable();
		Drawable unfavoured = image.getCurrent();
		for (int round = 0; round < 2; round++) {
			activity.findViewById(R.id.action_favorite).performClick();
			assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.findViewById(R.id.action_favor).isSelected());
			// The favoured state switches the drawable away from the unfavoured one, which returns
			// on unfavouring.
			assertNotSame(unfavoured, image.getCurrent());
			page.pause();
			Screens.settle();
			// u1's favorite relation holds one Favorite row, which copies the article's id, type,
			// title and URL.
			List<Object> favourites = members("_User", "u1", "favorite");
			assertEquals(1, favourites.size());
			JSONObject favourite = row("Favorite", (String) favourites.get(0));
			assertEquals("t1", favourite.getString("id"));
			assertEquals(3, (int) favourite.getInteger("type"));
			assertEquals("运动会", favourite.getString("title"));
			assertEquals(URL, favourite.getString("url"));

			// Resume before tapping again, so the next pause saves the new state.
			page.resume();
			activity.findViewById(R.id.action_favorite).performClick();
			assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.findViewById(R.id.action_favor).isSelected());
			assertSame(unfavoured, image.getCurrent());
			page.pause();
			Screens.settle();
			// Removal is also saved on pause, and the relation empties.
			assertEquals(0, members("_User", "u1", "favorite").size());
			page.resume();
		}
	}

	@Test
	public void signUpJoinsAfterConfirmCancelsAndIsSavedOnLeaving() throws Exception {
		// h1 already lists u2 as a joiner, so the count starts at 1.
		news(0, ", 'HuoDong': [{'objectId': 'h1', 'title': '读书会', 'over': false,"
				+ " 'joiners': {'__type': 'Relation', 'className': '_User', 'objects': ['u2']}}]");
		ActivityController<NBWebActivity> page = Robolectric.buildActivity(NBWebActivity.class, article("h1", 6));
		Screens.login("13800000001", "123456");
		NBWebActivity activity = page.setup().get();
		Screens.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.baoming).getVisibility());
		assertEquals("1", text(activity, R.id.action_baoming_count));

		activity.findViewById(R.id.action_baoming).performClick();
		// Sign-up asks for confirmation first; yes raises the count to 2 and selects the icon.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_restart).performClick();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(activity, R.id.action_baoming_count));
		assertTrue(activity.findViewById(R.id.action_view_baoming).isSelected());
		page.pause();
		Screens.settle();
		// After pause, u1 is appended after u2.
		assertEquals(Arrays.asList("u2", "u1"), members("HuoDong", "h1", "joiners"));

		page.resume();
		Screens.settle();
		assertEquals("2", text(activity, R.id.action_baoming_count));
		assertTrue(activity.findViewById(R.id.action_view_baoming).isSelected());
		// A second tap cancels at once, with no dialog, and drops the count back to 1.
		activity.findViewById(R.id.action_baoming).performClick();
		assertEquals("您已取消报名", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(activity, R.id.action_baoming_count));
		assertFalse(activity.findViewById(R.id.action_view_baoming).isSelected());
		page.pause();
		Screens.settle();
		assertEquals(Arrays.asList("u2"), members("HuoDong", "h1", "joiners"));
	}

	@Test
	public void signUpIsRefusedWhenLoggedOutOrTheActivityIsOver() throws Exception {
		// h2 is over and h3 has no over flag.
		news(0, ", 'HuoDong': [{'objectId': 'h2', 'title': '往期活动', 'over': true}, {'objectId': 'h3', 'title': '新活动'}]");
		ActivityController<NBWebActivity> page = Robolectric.buildActivity(NBWebActivity.class, article("h2", 6));
		NBWebActivity activity = page.setup().get();
		Screens.settle();
		// Logged out, sign-up toasts and starts the login screen.
		activity.findViewById(R.id.action_baoming).performClick();
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Screens.login("13800000001", "123456");
		// For an activity that is over, the page toasts, opens no dialog and saves no joiner.
		activity.findViewById(R.id.action_baoming).performClick();
		assertEquals("活动已过期", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		page.pause();
		Screens.settle();
		assertEquals("0", text(activity, R.id.action_baoming_count));
		assertEquals(0, members("HuoDong", "h2", "joiners").size());

		// h9 has no row, so no dialog opens.
		NBWebActivity unknown = Robolectric.buildActivity(NBWebActivity.class, article("h9", 6)).setup().get();
		Screens.settle();
		unknown.findViewById(R.id.action_baoming).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// h3 is not over, so the confirm dialog shows.
		NBWebActivity open = Robolectric.buildActivity(NBWebActivity.class, article("h3", 6)).setup().get();
		Screens.settle();
		open.findViewById(R.id.action_baoming).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void likingACommentOncePerDeviceScoresTheLiker() throws Exception {
		// u1 likes c1: love goes from 1 to 2 and u1's score from 10 to 11; the second tap only
		// toasts.
		ActivityController<NBWebActivity> page = news(1, "");
		Screens.login("13800000001", "123456");
		NBWebActivity activity = page.setup().get();
		Screens.settle();
		TextView love = (TextView) ((ListView) activity.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.item_action_love);
		love.performClick();
		Screens.settle();
		assertEquals("2赞", love.getText().toString());
		assertEquals(2, (int) row("Comment", "c1").getInteger("love"));
		assertEquals(11, (int) row("_User", "u1").getInteger("score"));
		love.performClick();
		Screens.settle();
		assertEquals("你已经赞过了哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(2, (int) row("Comment", "c1").getInteger("love"));
		assertEquals(11, (int) row("_User", "u1").getInteger("score"));
	}
}
