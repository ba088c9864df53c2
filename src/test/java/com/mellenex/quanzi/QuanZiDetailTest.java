/*
 * Tests the post detail page, which is built from an intent that carries a XingQu bean under the
 * "bean" extra. SEED stores the same post with two comments whose relation order is the reverse of
 * their creation order, so the list order can be checked against the dates. One test covers the
 * picture banner, the comment list, writing a comment and downloading the pictures from the stub
 * server. Another covers the banner's page cap and the release of its scheduler on destroy. The
 * last covers the login and blank-text checks for comments and deletion by the author only.
 */
package com.mellenex.quanzi;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.quanzi.QuanZiDetailActivity;
import com.mellenex.bean.Comment;
import com.mellenex.bean.User;
import com.mellenex.bean.XingQu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import cn.bmob.v3.BmobServer;
import stubserver.LocalServer;

import static com.mellenex.quanzi.Fixtures.by;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuanZiDetailTest {

	/**
	 * The relation lists c2 before c1, while c1 has the earlier createdAt; the page must still
	 * show c1 first, as floor one.
	 */
	private static final String SEED = "{" + Fixtures.USERS + ", 'XingQu': [{'objectId': 'x1', 'type': 12, 'content': '今天的晚霞',"
			+ " 'user': " + by("u1") + ", 'comments': {'__type': 'Relation', 'className': 'Comment', 'objects': ['c2', 'c1']}}],"
			+ " 'Comment': [{'objectId': 'c2', 'commentContent': '后评', 'createdAt': '2024-01-02 10:00:00', 'user': " + by("u2") + "},"
			+ " {'objectId': 'c1', 'commentContent': '先评', 'createdAt': '2024-01-01 11:00:00', 'user': " + by("u2") + "}]}";

	/** The post as XingQuListActivity hands it on: its row with the user included. */
	private static QuanZiDetailActivity open(String... pics) throws Exception {
		// setup takes the activity through create, start and resume; settling afterwards lets the
		// comment query finish before any assertion.
		QuanZiDetailActivity activity = page(pics).setup().get();
		Screens.settle();
		return activity;
	}

	/**
	 * Builds the bean in memory rather than reading it from the table; only pics varies, in the
	 * given order, and the author u1 decides who sees the delete button.
	 */
	private static ActivityController<QuanZiDetailActivity> page(String... pics) {
		User author = new User();
		author.setObjectId("u1");
		author.setNickName("小明");
		XingQu post = new XingQu();
		post.setObjectId("x1");
		post.setContent("今天的晚霞");
		post.setUser(author);
		post.setPics(Arrays.asList(pics));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuanZiDetailActivity.class).putExtra("bean", post);
		return Robolectric.buildActivity(QuanZiDetailActivity.class, intent);
	}

	/**
	 * Types into the comment box and taps the send text, then settles; callers read the outcome
	 * from the latest toast and the stored rows.
	 */
	private static void comment(QuanZiDetailActivity activity, String text) throws Exception {
		((EditText) activity.findViewById(R.id.say_something_edittext)).setText(text);
		activity.findViewById(R.id.say_something_text).performClick();
		Screens.settle();
	}

	@Test
	public void postShowsPicturesAndCommentsTakesACommentAndDownloadsThePictures() throws Exception {
		// Both picture files are copies of one PNG from the app's resources, written into the stub
		// server's directory before the page opens so that the download can be compared byte for
		// byte.
		LocalServer.start();
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/my_bg.png"));
		Files.write(new File(LocalServer.filesDir(), "qz_p1.png").toPath(), png);
		Files.write(new File(LocalServer.filesDir(), "qz_p2.png").toPath(), png);
		Screens.seed(SEED);
		// Logged in as u2, who is not the author, so delete must stay hidden.
		Screens.login("13800000002", "123");
		QuanZiDetailActivity activity = open("http://127.0.0.1:8765/files/qz_p1.png", "http://127.0.0.1:8765/files/qz_p2.png");

		assertTrue(Screens.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("今天的晚霞", "小明")));
		assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.banner_viewpager)).getAdapter().getCount());
		// With two pictures, the dot for the second page is shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.v_dot1).getVisibility());
		ListView comments = (ListView) activity.findViewById(R.id.comment_list);
		// Row 0 is the older comment c1, labelled as floor one, and row 1 is c2.
		assertTrue(Screens.texts(comments.getAdapter().getView(0, null, comments)).containsAll(Arrays.asList("小红", "先评", "1楼")));
		assertEquals("后评", ((Comment) comments.getAdapter().getItem(1)).getCommentContent());

		// The padded text is stored trimmed.
		comment(activity, " 真好看 ");
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		// Index 2 is the new comment, after the two seeded rows.
		JSONObject saved = (JSONObject) BmobServer.table(activity, "Comment").get(2);
		assertEquals("真好看", saved.getString("commentContent"));
		assertEquals("u2", saved.getJSONObject("user").getString("objectId"));
		// The new comment id is appended to the post's comments relation, after the two seeded
		// ids.
		assertEquals(Arrays.asList("c2", "c1", saved.getString("objectId")),
				BmobServer.find(activity, "XingQu", "x1").getJSONObject("comments").getJSONArray("objects"));
		// The list grows to three rows without the page being reopened.
		assertEquals(3, comments.getAdapter().getCount());

		// title_right opens a confirm dialog; its yes button saves each picture into the external
		// Download directory and shows a toast.
		activity.findViewById(R.id.title_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_restart).performClick();
		Screens.settle();
		File download = new File(Environment.getExternalStorageDirectory(), "Download");
		assertArrayEquals(png, Files.readAllBytes(new File(download, "x10.jpg").toPath()));
		assertArrayEquals(png, Files.readAllBytes(new File(download, "x11.jpg").toPath()));
		assertEquals("已将图片下载到Download目录中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tenPicturesShowAsManyPagesAsDotsAndTheAutoScrollEndsWithThePage() throws Exception {
		Screens.seed(SEED);
		// Screens.schedulers is sampled before the page is built; the page must add exactly one
		// while it lives and remove it on destroy.
		int before = Screens.schedulers();
		String[] pics = new String[10];
		// The URLs need not resolve, since only the page and dot counts are checked.
		Arrays.fill(pics, "http://127.0.0.1:8765/files/none.png");
		ActivityController<QuanZiDetailActivity> page = page(pics);
		ViewPager pager = (ViewPager) page.setup().get().findViewById(R.id.banner_viewpager);
		Screens.settle();
		assertEquals(before + 1, Screens.schedulers());
		// Ten URLs but nine banner pages, and the ninth dot is visible.
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.get().findViewById(R.id.v_dot8).getVisibility());
		pager.setCurrentItem(8);
		// Making page 8 current gives dot eight the focused drawable.
		assertEquals(R.drawable.dot_focused, shadowOf(page.get().findViewById(R.id.v_dot8).getBackground()).getCreatedFromResId());
		page.pause().stop().destroy();
		assertEquals(before, Screens.schedulers());
	}

	@Test
	public void commentNeedsLoginAndTextAndOnlyTheAuthorDeletes() throws Exception {
		Screens.seed(SEED);
		// Nobody is logged in, and the page opens with no pictures.
		QuanZiDetailActivity activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
		comment(activity, "好");
		assertEquals("请先登录。", ShadowToast.getTextOfLatestToast());
		// The refused comment must have started the login screen.
		Fixtures.started(activity, LoginActivity.class);

		Screens.login("13800000001", "123");
		// Reopened after logging in as u1, the author, so delete becomes visible.
		activity = open();
		comment(activity, "   ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// The blank comment writes nothing: the table still holds only the two seeded rows.
		assertEquals(2, BmobServer.table(activity, "Comment").size());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.delete).getVisibility());
		activity.findViewById(R.id.delete).performClick();
		// Deletion goes through the same confirm dialog; yes removes the post row, toasts and
		// finishes the page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_restart).performClick();
		Screens.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(BmobServer.find(activity, "XingQu", "x1"));
		assertTrue(activity.isFinishing());
	}
}
