/*
 * Checks the exposure list. Rows come newest first, each with its title and the date part of
 * createdAt. A tap opens NBWebActivity with the row's objectId, newsUrl and content, with type 4,
 * and without the is_gone_unlike extra.
 */
package com.mellenex.toutiao;

import android.content.Intent;
import android.widget.ListView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainfirst.BaoGuangActivity;
import com.mellenex.activity.web.NBWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaoGuangActivityTest {

	@Test
	public void exposuresNewestFirstAndARowOpensTheArticle() throws Exception {
		Screens.seed("{'BaoGuang': [{'objectId': 'g1', 'title': '楼道堆放杂物', 'createdAt': '2016-05-01 10:00:00', 'updatedAt': '2016-05-01 10:00:00'},"
				+ " {'objectId': 'g2', 'title': '乱扔垃圾', 'createdAt': '2016-05-02 10:00:00', 'updatedAt': '2016-05-02 10:00:00',"
				+ " 'newsUrl': 'http://127.0.0.1:8765/files/g2.html', 'content': '请文明'}]}");
		BaoGuangActivity activity = Robolectric.buildActivity(BaoGuangActivity.class).setup().get();
		Screens.settle();
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		// g2 is one day newer than g1, so it is row 0; only the day part of createdAt is shown.
		assertEquals(Arrays.asList("乱扔垃圾", "2016-05-02", "楼道堆放杂物", "2016-05-01"), Screens.texts(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping row 0 must carry g2's fields, including its newsUrl, to the article.
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NBWebActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("g2", article.getStringExtra("objectId"));
		assertEquals("http://127.0.0.1:8765/files/g2.html", article.getStringExtra("url"));
		assertEquals("请文明", article.getStringExtra("content"));
		assertEquals(4, article.getIntExtra("type", 0));
		assertFalse(article.hasExtra("is_gone_unlike"));
	}
}
