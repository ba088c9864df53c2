/*
 * Robolectric tests for the neighbour-help screens. SEED holds three XingQu posts, two of type 2,
 * plus two comments linked to p1 through a Relation. open() sets the static StaticValue.type
 * before building PersonHelpActivity, so the list shows only type-2 posts. The first test likes a
 * post, opens its comments, pictures and author, and deletes the logged-in user's own post,
 * checking both the screen and the stored rows. The second test walks the comment page from logged
 * out to a saved comment that is added to p1's relation and raises its count.
 */
package com.mellenex.quanzi;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.mainthird.ImagePagerActivity;
import com.mellenex.activity.mainthird.PersonHelpActivity;
import com.mellenex.activity.mainthird.PersonHelpCommentActivity;
import com.mellenex.activity.user.OtherUserInfo;
import com.mellenex.bean.Comment;
import com.mellenex.bean.XingQu;
import com.mellenex.constant.StaticValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.bmob.v3.BmobServer;

import static com.mellenex.quanzi.Fixtures.by;
import static com.mellenex.quanzi.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonHelpTest {

	private static final String H1 = "http://127.0.0.1:8765/files/h1.png", H2 = "http://127.0.0.1:8765/files/h2.png";
	/**
	 * p1 is u1's post with four pictures (H1, H2, H1, H2), comments c0 and c1 and commentCount 2;
	 * p2 is u2's post with none; p3 has type 12 and no user. Comment c0 has no user and c1 is
	 * u2's.
	 */
	private static final String SEED = "{" + Fixtures.USERS + ", 'XingQu': [{'objectId': 'p1', 'type': 2, 'content': '谁有梯子', 'love': 0,"
			+ " 'commentCount': 2, 'createdAt': '2024-01-01 10:00:00', 'user': " + by("u1") + ", 'pics': ['" + H1 + "', '" + H2 + "', '" + H1 + "', '" + H2 + "'],"
			+ " 'comments': {'__type': 'Relation', 'className': 'Comment', 'objects': ['c0', 'c1']}},"
			+ " {'objectId': 'p2', 'type': 2, 'content': '丢了钥匙', 'love': 0, 'createdAt': '2024-01-02 10:00:00', 'user': " + by("u2") + ", 'pics': []},"
			+ " {'objectId': 'p3', 'type': 12, 'content': '美食', 'createdAt': '2024-01-03 10:00:00', 'pics': []}],"
			+ " 'Comment': [{'objectId': 'c0', 'commentContent': '借过', 'createdAt': '2024-01-01 10:30:00'},"
			+ " {'objectId': 'c1', 'commentContent': '我有', 'createdAt': '2024-01-01 11:00:00', 'user': " + by("u2") + "}]}";

	private static ListView open() throws Exception {
		// StaticValue.type is static and outlives a single activity, so it is set on every open
		// rather than once.
		StaticValue.type = 2;
		PersonHelpActivity activity = Robolectric.buildActivity(PersonHelpActivity.class).setup().get();
		Screens.settle();
		return (ListView) activity.findViewById(R.id.mListView);
	}

	private static void publish(PersonHelpCommentActivity activity, String text) throws Exception {
		((EditText) activity.findViewById(R.id.comment_content)).setText(text);
		activity.findViewById(R.id.publish_comment_button).performClick();
		Screens.settle();
	}

	@Test
	public void neighbourPostsShowCountsLikeAndOpenCommentsPicturesAuthorAndDelete() throws Exception {
		Screens.seed(SEED);
		Screens.login("13800000001", "123");
		ListView list = open();
		PersonHelpActivity activity = (PersonHelpActivity) list.getContext();
		// Two rows, because p3 with type 12 is left out.
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: child 0 is p2 (keys) and child 1 is p1 (ladder).
		View keys = list.getChildAt(0), ladder = list.getChildAt(1);
		assertTrue(Screens.texts(keys).containsAll(Arrays.asList("小红", "丢了钥匙", "评论(0)", "0赞")));
		assertTrue(Screens.texts(ladder).containsAll(Arrays.asList("小明", "谁有梯子", "评论(2)")));
		// u1 is logged in, so u2's post hides its delete button.
		assertEquals(View.GONE, keys.findViewById(R.id.delete_button).getVisibility());

		TextView love = (TextView) keys.findViewById(R.id.item_action_love);
		love.performClick();
		Screens.settle();
		assertEquals("1赞", love.getText().toString());
		// The like raises p2's love from 0 to 1, and the next check shows author u2's score also
		// going from 0 to 1.
		assertEquals(1, BmobServer.find(activity, "XingQu", "p2").getIntValue("love"));
		assertEquals(1, BmobServer.find(activity, "_User", "u2").getIntValue("score"));

		ladder.findViewById(R.id.item_action_comment).performClick();
		assertEquals("p1", ((XingQu) started(activity, PersonHelpCommentActivity.class).getSerializableExtra("data")).getObjectId());
		GridView grid = (GridView) ladder.findViewById(R.id.gridview);
		// All four pictures get a cell, and the bottom check shows the grid is tall enough for the
		// last one.
		assertEquals(4, grid.getChildCount());
		assertTrue(grid.getChildAt(3).getBottom() <= grid.getHeight());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent pager = started(activity, ImagePagerActivity.class);
		// The pager gets the whole list in order, duplicates included, not just the clicked URL.
		assertEquals(Arrays.asList(H1, H2, H1, H2), pager.getStringArrayListExtra("image_urls"));
		ImagePagerActivity pictures = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
		// The pager opens at the clicked index 3, and the indicator is one-based, showing 4/4.
		assertEquals(3, ((ViewPager) pictures.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("4/4", ((TextView) pictures.findViewById(R.id.indicator)).getText().toString());
		((ViewPager) pictures.findViewById(R.id.pager)).setCurrentItem(0);
		assertEquals("1/4", ((TextView) pictures.findViewById(R.id.indicator)).getText().toString());
		ladder.findViewById(R.id.user_logo).performClick();
		assertEquals("u1", started(activity, OtherUserInfo.class).getStringExtra("id"));

		// p1 is u1's own post, so its delete button works once the dialog is confirmed.
		ladder.findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_restart).performClick();
		Screens.settle();
		assertEquals("删除成功,请刷新", ShadowToast.getTextOfLatestToast());
		assertNull(BmobServer.find(activity, "XingQu", "p1"));
	}

	@Test
	public void commentPageNeedsALoginAndTextThenPublishesAndRaisesTheCount() throws Exception {
		Screens.seed(SEED);
		ListView list = open();
		PersonHelpActivity help = (PersonHelpActivity) list.getContext();
		// Logged out, tapping the author shows 请先登录。 and starts LoginActivity.
		list.getChildAt(1).findViewById(R.id.user_logo).performClick();
		assertEquals("请先登录。", ShadowToast.getTextOfLatestToast());
		started(help, LoginActivity.class);

		// Clicking the whole row, p1, opens its comment page.
		list.getChildAt(1).performClick();
		PersonHelpCommentActivity activity = Robolectric.buildActivity(PersonHelpCommentActivity.class,
				started(help, PersonHelpCommentActivity.class)).setup().get();
		Screens.settle();
		ListView comments = (ListView) activity.findViewById(R.id.mListView);
		// The newest comment, c1 by 小红, is 1楼, and c0 with no user is 2楼.
		assertTrue(Screens.texts(comments.getChildAt(0)).containsAll(Arrays.asList("小红", "我有", "1楼")));
		assertTrue(Screens.texts(comments.getChildAt(1)).containsAll(Arrays.asList("借过", "2楼")));
		publish(activity, "好");
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		started(activity, LoginActivity.class);
		Screens.login("13800000002", "123");
		// Text of only spaces is refused and no comment is stored.
		publish(activity, "  ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(2, BmobServer.table(activity, "Comment").size());

		publish(activity, "我也有");
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		JSONObject saved = (JSONObject) BmobServer.table(activity, "Comment").get(2);
		assertEquals("我也有", saved.getString("commentContent"));
		assertEquals("u2", saved.getJSONObject("user").getString("objectId"));
		JSONObject post = BmobServer.find(activity, "XingQu", "p1");
		// The new comment's id is appended after c0 and c1 in p1's relation.
		assertEquals(Arrays.asList("c0", "c1", saved.getString("objectId")), post.getJSONObject("comments").getJSONArray("objects"));
		// commentCount goes from 2 to 3.
		assertEquals(3, post.getIntValue("commentCount"));
		// The adapter holds the new comment at index 2, after the two loaded earlier.
		assertEquals("我也有", ((Comment) comments.getAdapter().getItem(2)).getCommentContent());
	}
}
