/*
 * Drives TopNewsActivity under Robolectric against seeded TopNews rows and checks what its
 * view-pager tabs show. Rows are built as single-quoted JSON text by news, and each tab's list is
 * reached through the fragment tag the pager assigns. Screens.settle is called after each step
 * that starts loading, so the lists are filled before they are read. One test checks that each tab
 * shows only its own type, newest first, and that a tapped row starts NBWebActivity with the right
 * extras. The other checks paging in blocks of twenty, the end-of-data toast and pull-down
 * refresh.
 */
package com.mellenex.toutiao;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainfirst.TopNewsActivity;
import com.mellenex.activity.web.NBWebActivity;

import cn.bmob.v3.BmobServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopNewsActivityTest {

	private static String news(String id, int type, String title, int day) {
		// createdAt and updatedAt share one timestamp whose day of month is the day argument,
		// zero-padded to two digits, so a larger day makes a newer row; day 7 gives a day field of
		// 07.
		String at = String.format("2016-05-%02d 10:00:00", day);
		return "{'objectId': '" + id + "', 'type': " + type + ", 'title': '" + title + "', 'createdAt': '" + at
				+ "', 'updatedAt': '" + at + "', 'newsUrl': 'http://127.0.0.1:8765/files/" + id + ".html'}";
	}

	private static ListView page(FragmentActivity activity, int position) {
		// Relies on the tag FragmentPagerAdapter gives its fragments, "android:switcher:" plus the
		// pager id plus the position; the fragment must already have a view, so the activity has
		// to be set up and settled first.
		return (ListView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView().findViewById(R.id.mListView);
	}

	@Test
	public void tabsListTheirTypeNewestFirstAndARowOpensTheArticle() throws Exception {
		// Types 1, 2 and 3 feed the three tabs asserted below, in that order; type 1 gets two
		// rows, on days 1 and 2, so ordering inside a tab can be checked.
		Screens.seed("{'TopNews': [" + news("n1", 1, "国内旧闻", 1) + ", " + news("n2", 1, "国内新闻", 2) + ", "
				+ news("n3", 2, "北京新闻", 3) + ", " + news("n4", 3, "身边新闻", 4) + "]}");
		TopNewsActivity activity = Robolectric.buildActivity(TopNewsActivity.class).setup().get();
		Screens.settle();
		assertEquals("今日头条", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
		assertEquals(Arrays.asList("国内", "北京", "身边"), Screens.texts((View) activity.findViewById(R.id.text1).getParent()));
		// Each row contributes its title and then its date, and the day-2 row comes before the
		// day-1 row, showing newest-first order.
		assertEquals(Arrays.asList("国内新闻", "2016-05-02", "国内旧闻", "2016-05-01"), Screens.texts(page(activity, 0)));

		activity.findViewById(R.id.text2).performClick();
		Screens.settle();
		ListView beijing = page(activity, 1);
		assertEquals(Arrays.asList("北京新闻", "2016-05-03"), Screens.texts(beijing));
		// The tapped row is the only one on the second tab, so the started intent must carry n3's
		// id and url.
		beijing.performItemClick(beijing.getChildAt(0), 0, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NBWebActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("n3", article.getStringExtra("objectId"));
		assertEquals("http://127.0.0.1:8765/files/n3.html", article.getStringExtra("url"));
		assertEquals(3, article.getIntExtra("type", 0));
		assertTrue(article.getBooleanExtra("is_gone_unlike", false));
	}

	@Test
	public void pagesOfTwentyLoadMoreUntilNoneAreLeftAndPullDownRefreshes() throws Exception {
		StringBuilder rows = new StringBuilder();
		// Builds 21 rows on days 1 to 21, one more than a page, so the first load shows 20 and
		// leaves one for load-more.
		for (int i = 1; i <= 21; i++) {
			rows.append(i > 1 ? ", " : "").append(news("n" + i, 1, "新闻" + i, i));
		}
		Screens.seed("{'TopNews': [" + rows + "]}");
		TopNewsActivity activity = Robolectric.buildActivity(TopNewsActivity.class).setup().get();
		Screens.settle();
		ListView list = page(activity, 0);
		// The list's grandparent is the pull container that receives the drags; a negative
		// distance pulls up to load more and a positive one pulls down to refresh.
		View pull = (View) list.getParent().getParent();
		assertEquals(20, list.getCount());
		// Selecting the last loaded row puts the list at its bottom, which the upward drag needs
		// in order to fetch the next page.
		list.setSelection(19);
		Screens.settle();
		Screens.drag(pull, -400);
		assertEquals(21, list.getCount());
		// Position 20 is the 21st row, the oldest one (day 1), confirming the extra page is
		// appended after the newest twenty.
		assertEquals("新闻1", ((TextView) list.getAdapter().getView(20, null, list).findViewById(R.id.listview_item_title)).getText());
		list.setSelection(20);
		Screens.settle();
		// A second pull-up at the end finds nothing left, so a toast is shown and the count stays
		// 21.
		Screens.drag(pull, -400);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(21, list.getCount());

		// Adds a day-22 row straight into the server table after loading; single quotes are turned
		// into double quotes before the row is parsed.
		BmobServer.table(activity, "TopNews").add(JSON.parseObject(news("n22", 1, "刚发布的新闻", 22).replace('\'', '"')));
		list.setSelection(0);
		Screens.settle();
		Screens.drag(pull, 400);
		// Refresh reloads only the first page, so the count drops back to 20 and the new row heads
		// the list.
		assertEquals(20, list.getCount());
		assertEquals("刚发布的新闻", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.listview_item_title)).getText());
	}
}
