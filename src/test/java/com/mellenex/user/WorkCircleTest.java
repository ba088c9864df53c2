/*
 * Robolectric tests of the work circles reached from the profile tab, of their article lists and
 * article pages, and of what users do on those pages. All tests share SEED: u1 belongs to q1 and
 * q2 and u2 to q1 and q3, q2 holds articles a1 and a2, and a2 already has u2's comment c1 and
 * answer j1. Tests change that store directly through row, BmobServer.table and
 * Screens.refuseWrites. They then drive the screens and check views, toasts and the rows written.
 */
package com.mellenex.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobServer;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.MainActivity;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.mainthird.WorkQuanZiActivity;
import com.mellenex.activity.quanzi.WorkQuanziFragmentActivity;
import com.mellenex.activity.user.OtherUserInfo;
import com.mellenex.activity.web.WorkQuanZiWebActivity;
import com.mellenex.bean.Comment;
import com.mellenex.bean.QuanZi;
import com.mellenex.bean.QuanZiArticle;
import com.mellenex.tool.BmobUtils;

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

import static com.mellenex.user.Mine.row;
import static com.mellenex.user.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkCircleTest {

	/**
	 * Builds the relation JSON used in SEED: rel("u1", "u2") gives {'__type': 'Relation',
	 * 'objects': ['u1', 'u2']} and rel() gives an empty objects array. Tests also use its output
	 * as search text for String.replace, so the format must match SEED exactly.
	 */
	private static String rel(String... ids) {
		return "{'__type': 'Relation', 'objects': [" + (ids.length == 0 ? "" : "'" + String.join("', '", ids) + "'") + "]}";
	}

	private static String ptr(String table, String id) {
		return "{'__type': 'Pointer', 'className': '" + table + "', 'objectId': '" + id + "'}";
	}

	/**
	 * Article dates rise from a1 to a3, and the circle weights are 1, 5 and 9. The tests rely on
	 * the list showing a2 above a1 and on u1 seeing q2 before q1.
	 */
	private static final String SEED = "{'_User': [{'objectId': 'u1', 'username': '13800000006', 'password': 'secret1', 'nickName': '老陈', 'score': 10},"
			+ " {'objectId': 'u2', 'username': '13800000007', 'nickName': '小周', 'signature': '在岗', 'avatarUrl': 'http://127.0.0.1:8765/files/zhou.png'}],"
			+ " 'QuanZi': [{'objectId': 'q1', 'name': '城管科', 'weight': 1, 'users': " + rel("u1", "u2") + "},"
			+ " {'objectId': 'q2', 'name': '社区办', 'weight': 5, 'users': " + rel("u1") + "},"
			+ " {'objectId': 'q3', 'name': '外单位', 'weight': 9, 'users': " + rel("u2") + "}],"
			+ " 'QuanZiArticle': [{'objectId': 'a1', 'title': '旧通知', 'quanZi': " + ptr("QuanZi", "q2") + ", 'createdAt': '2024-01-01 10:00:00'},"
			+ " {'objectId': 'a2', 'title': '新通知', 'newsUrl': 'http://127.0.0.1:8765/files/a2.html', 'quanZi': " + ptr("QuanZi", "q2")
			+ ", 'createdAt': '2024-02-01 10:00:00', 'comments': " + rel("c1") + ", 'canJoinUsers': " + rel("j1") + "},"
			+ " {'objectId': 'a3', 'title': '城管通知', 'quanZi': " + ptr("QuanZi", "q1") + ", 'createdAt': '2024-03-01 10:00:00'}],"
			+ " 'Comment': [{'objectId': 'c1', 'commentContent': '收到', 'user': " + ptr("_User", "u2") + "}],"
			+ " 'CantJoin': [{'objectId': 'j1', 'content': '', 'cantJoinUser': " + ptr("_User", "u2") + "}]}";

	/** Opens the article list of circle q2 with the extras WorkQuanziFragmentActivity sends, and the article at row. */
	private static WorkQuanZiWebActivity article(int row) throws Exception {
		// A new activity is built on each call, so a second call reads the store afresh. With the
		// list newest first, row 0 opens a2 and row 1 opens a1.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WorkQuanZiActivity.class).putExtra("title", "社区办").putExtra("id", "q2");
		WorkQuanZiActivity list = Robolectric.buildActivity(WorkQuanZiActivity.class, open).setup().get();
		Screens.settle();
		((ListView) list.findViewById(R.id.mListView)).performItemClick(null, row, row);
		return Mine.follow(list, WorkQuanZiWebActivity.class);
	}

	private static List<String> relation(String table, String id, String column) {
		// Returns the objectIds of a relation column. The column must exist, because a missing one
		// makes getJSONObject return null and the chain throw.
		return row(table, id).getJSONObject(column).getJSONArray("objects").toJavaList(String.class);
	}

	private static AdapterView<?> circles(MainActivity main) throws Exception {
		Mine.tab(main).findViewById(R.id.quanzi).performClick();
		return (AdapterView<?>) Mine.follow(main, WorkQuanziFragmentActivity.class).findViewById(R.id.quanzi_gridview);
	}

	@Test
	public void memberOpensHisCirclesArticlesAndTheArticlePage() throws Exception {
		MainActivity main = Mine.open(SEED, "13800000006", "secret1").get();
		AdapterView<?> grid = circles(main);
		// u1's circles come as q2 (weight 5) then q1 (weight 1), with the add entry last; q3,
		// which u1 is not in, is left out.
		String[] names = { "社区办", "城管科", "添加" };
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((QuanZi) grid.getAdapter().getItem(i)).getName());
		}
		grid.performItemClick(null, 2, 2);
		assertEquals("如您需要加入更多工作圈子，请与相关部门联系", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 0, 0);
		Screens.settle();
		WorkQuanZiActivity list = Mine.follow((android.app.Activity) grid.getContext(), WorkQuanZiActivity.class);
		assertEquals("社区办", text(list, R.id.title_center));
		ListView listView = (ListView) list.findViewById(R.id.mListView);
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("新通知", ((QuanZiArticle) listView.getAdapter().getItem(0)).getTitle());
		assertEquals("旧通知", ((QuanZiArticle) listView.getAdapter().getItem(1)).getTitle());

		listView.performItemClick(null, 0, 0);
		WorkQuanZiWebActivity web = Mine.follow(list, WorkQuanZiWebActivity.class);
		// The page loads a2's newsUrl and shows c1 with its author u2, a delivered count of 1, and
		// u2 among those who answered through j1.
		assertEquals("http://127.0.0.1:8765/files/a2.html", shadowOf((WebView) web.findViewById(R.id.stage_state_webview)).getLastLoadedUrl());
		List<String> texts = Screens.texts(web.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("收到", "小周", "已送达:1人", "确认参加/落实人员：小周;")));
		assertEquals("1", text(web, R.id.action_comment_count));
	}

	@Test
	public void articlePageTakesACommentAndOneAnswerPerDevice() throws Exception {
		Screens.seed(SEED);
		Screens.login("13800000006", "secret1");
		WorkQuanZiWebActivity web = article(0);
		web.findViewById(R.id.action_comment).performClick();
		Dialog dialog = Mine.answer("");
		assertTrue(dialog.isShowing());
		assertTrue(Screens.contrast(((EditText) dialog.findViewById(R.id.edittext)).getCurrentHintTextColor(), R.drawable.shape_edittext) >= 2.5);
		assertNotNull(dialog.findViewById(R.id.edittext).getAnimation());
		Mine.answer("已阅");
		Screens.settle();
		assertEquals("感谢您的评论，初步审核后即可显示", ShadowToast.getTextOfLatestToast());
		// The new comment becomes the second member of a2's comments, after c1, is written by u1,
		// and adds 1 point, so 10 becomes 11.
		List<String> comments = relation("QuanZiArticle", "a2", "comments");
		assertEquals(2, comments.size());
		assertEquals("已阅", row("Comment", comments.get(1)).getString("commentContent"));
		assertEquals("u1", row("Comment", comments.get(1)).getJSONObject("user").getString("objectId"));
		assertEquals(11, row("_User", "u1").getIntValue("score"));

		// Answering through zan adds a second CantJoin row to a2's canJoinUsers, records 1 under
		// key a2 on the device, and disables both buttons.
		web.findViewById(R.id.zan).performClick();
		Mine.answer("本人参加");
		Screens.settle();
		List<String> joined = relation("QuanZiArticle", "a2", "canJoinUsers");
		assertEquals(2, joined.size());
		JSONObject join = row("CantJoin", joined.get(1));
		assertEquals("本人参加", join.getString("content"));
		assertEquals("u1", join.getJSONObject("cantJoinUser").getString("objectId"));
		assertEquals(1, AbSharedUtil.getInt(web, "a2"));
		assertFalse(web.findViewById(R.id.zan).isClickable());
		assertFalse(web.findViewById(R.id.cai).isClickable());
		TextView joinButton = (TextView) web.findViewById(R.id.zan), cantButton = (TextView) web.findViewById(R.id.cai);
		// The chosen button and the other one must get different backgrounds, each with text at a
		// contrast of at least 3.
		int chosen = shadowOf(joinButton.getBackground()).getCreatedFromResId(), left = shadowOf(cantButton.getBackground()).getCreatedFromResId();
		assertNotEquals(chosen, left);
		assertTrue(Screens.contrast(joinButton.getCurrentTextColor(), chosen) >= 3);
		assertTrue(Screens.contrast(cantButton.getCurrentTextColor(), left) >= 3);

		// Reopening a2 must keep both buttons disabled, and the answer list now ends with 老陈, u1's
		// nickName.
		WorkQuanZiWebActivity again = article(0);
		assertFalse(again.findViewById(R.id.zan).isClickable());
		assertFalse(again.findViewById(R.id.cai).isClickable());
		assertEquals("确认参加/落实人员：小周;老陈;", text(again, R.id.all_zan_person));

		// a1 starts with no cantJoinUsers column, so the answer through cai must create it with
		// one member and record 2 under key a1.
		WorkQuanZiWebActivity other = article(1);
		other.findViewById(R.id.cai).performClick();
		Mine.answer("出差");
		Screens.settle();
		List<String> cant = relation("QuanZiArticle", "a1", "cantJoinUsers");
		assertEquals(1, cant.size());
		assertEquals("出差", row("CantJoin", cant.get(0)).getString("content"));
		assertEquals(2, AbSharedUtil.getInt(web, "a1"));
		assertFalse(other.findViewById(R.id.zan).isClickable());

		// After logout, the comment button must toast and start LoginActivity instead of opening
		// the dialog.
		BmobUtils.logOut();
		other.findViewById(R.id.action_comment).performClick();
		assertEquals("您需要先登录", ShadowToast.getTextOfLatestToast());
		Mine.next(other, LoginActivity.class);
	}

	@Test
	public void failedSavesAreToldAndLeaveTheAnswersOpen() throws Exception {
		Screens.seed(SEED);
		Screens.login("13800000006", "secret1");
		WorkQuanZiWebActivity web = article(0);
		// Removing a2 from its table after the page opened makes the comment save fail, and that
		// failure must be reported as a network error toast.
		BmobServer.table(web, "QuanZiArticle").remove(row("QuanZiArticle", "a2"));
		web.findViewById(R.id.action_comment).performClick();
		Mine.answer("已阅");
		Screens.settle();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

		// With writes refused, each answer must toast the failure and leave both buttons
		// clickable, so it can be tried again.
		Screens.refuseWrites();
		for (int button : new int[] { R.id.zan, R.id.cai }) {
			ShadowToast.reset();
			web.findViewById(button).performClick();
			Mine.answer("出差");
			Screens.settle();
			assertEquals("网络连接失败，请退出重试", ShadowToast.getTextOfLatestToast());
			assertTrue(web.findViewById(R.id.zan).isClickable() && web.findViewById(R.id.cai).isClickable());
		}
	}

	@Test
	public void commentsComeFiftyAPageWithTheirCount() throws Exception {
		String[] ids = new String[51];
		StringBuilder rows = new StringBuilder();
		// Builds comments k1 to k51 with contents 第1条 to 第51条; each row's text begins with a comma
		// and a space.
		for (int i = 0; i < ids.length; i++) {
			ids[i] = "k" + (i + 1);
			rows.append(", {'objectId': '" + ids[i] + "', 'commentContent': '第" + (i + 1) + "条'}");
		}
		// a2's rel("c1") is replaced by the 51 ids, and the rows go first in the Comment table.
		// substring(2) drops the first row's leading comma, and the added comma joins the rows to
		// c1's row.
		Screens.seed(SEED.replace(rel("c1"), rel(ids)).replace("'Comment': [", "'Comment': [" + rows.substring(2) + ", "));
		Screens.login("13800000006", "secret1");
		WorkQuanZiWebActivity web = article(0);
		ListView list = (ListView) web.findViewById(R.id.listview);
		// The first page holds 50 comments, while the count shows all 51.
		assertEquals(50, list.getAdapter().getCount());
		assertEquals("51", text(web, R.id.action_comment_count));

		// Scrolls to the last row, then drags upward from near the bottom of the pull view to ask
		// for the next page, which must bring the 51st.
		list.setSelection(49);
		Screens.settle();
		list.scrollListBy(1000);
		Screens.settle();
		View pull = web.findViewById(R.id.mPullRefreshView);
		Mine.drag(pull, pull.getHeight() - 5, -300);
		Screens.settle();
		assertEquals(51, list.getAdapter().getCount());
		assertEquals("第51条", ((Comment) list.getAdapter().getItem(50)).getCommentContent());
	}

	@Test
	public void circlesFollowMembership() throws Exception {
		// Replacing rel("u1", "u2") with rel("u2") drops u1 from q1, and replacing rel("u1") with
		// rel() empties q2. u1 then belongs to no circle, and the circle entry only toasts.
		ActivityController<MainActivity> controller = Mine.open(SEED.replace(rel("u1", "u2"), rel("u2")).replace(rel("u1"), rel()),
				"13800000006", "secret1");
		Mine.tab(controller.get()).findViewById(R.id.quanzi).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("联系"));

		// Adding u1 back to q1 in the store, then pausing and resuming the main activity, must
		// make q1 show in the grid.
		row("QuanZi", "q1").getJSONObject("users").getJSONArray("objects").add("u1");
		controller.pause().resume();
		Screens.settle();
		AdapterView<?> grid = circles(controller.get());
		assertEquals("城管科", ((QuanZi) grid.getAdapter().getItem(0)).getName());

		// Removing u1 again after the grid is shown checks that the click itself rechecks
		// membership: it must toast, show the no-permission dialog and start no activity.
		row("QuanZi", "q1").getJSONObject("users").getJSONArray("objects").remove("u1");
		grid.performItemClick(null, 0, 0);
		Screens.settle();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("联系。"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Screens.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("您没有权限查看", "您好，您不是该圈子内成员")));
		assertNull(shadowOf((android.app.Activity) grid.getContext()).getNextStartedActivity());
	}

	@Test
	public void commentersPageShowsTheUserOrSaysTheLookupFailed() throws Exception {
		Screens.seed(SEED);
		Screens.login("13800000006", "secret1");
		WorkQuanZiWebActivity web = article(0);
		ListView comments = (ListView) web.findViewById(R.id.listview);
		View avatar = comments.getAdapter().getView(0, null, comments).findViewById(R.id.comments_user_pic);
		avatar.performClick();
		// The intent must carry u2 as id, and the page shows u2's nickName, signature and avatar
		// url, the last as the image view's tag.
		assertEquals("u2", shadowOf(web).peekNextStartedActivity().getStringExtra("id"));
		View info = Mine.follow(web, OtherUserInfo.class).getWindow().getDecorView();
		assertEquals("小周", text(info, R.id.user_nick_text));
		assertEquals("在岗", text(info, R.id.user_sign_text));
		assertEquals("http://127.0.0.1:8765/files/zhou.png", info.findViewById(R.id.user_icon_image).getTag());

		// With u2 deleted, the lookup fails: a toast says so and the nickName stays empty.
		BmobServer.table(web, "_User").remove(row("_User", "u2"));
		avatar.performClick();
		View gone = Mine.follow(web, OtherUserInfo.class).getWindow().getDecorView();
		assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(gone, R.id.user_nick_text));
	}
}
