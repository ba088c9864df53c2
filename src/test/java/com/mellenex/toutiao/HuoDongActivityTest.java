/*
 * Tests the activities list as two managers see it. The user u1, with managerType 3, gets a delete
 * button per row and the publish entry that opens WriteActivity. The user u2, with managerType 12,
 * gets no publish entry. A row flagged delete is not listed, and a tap on a row opens the web
 * article with type 6.
 */
package com.mellenex.toutiao;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainfirst.HuoDongActivity;
import com.mellenex.activity.mainfirst.WriteActivity;
import com.mellenex.activity.web.NBWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuoDongActivityTest {

	@Test
	public void activitiesManagerGetsDeleteButtonsAndThePublishEntryAndARowOpensTheSignUpPage() throws Exception {
		Screens.seed("{'_User': [{'objectId': 'u1', 'username': '13800000001', 'password': '123456', 'managerType': '3'},"
				+ " {'objectId': 'u2', 'username': '13800000002', 'password': '123456', 'managerType': '12'}],"
				+ " 'HuoDong': [{'objectId': 'h1', 'title': '亲子读书会', 'newsUrl': 'http://127.0.0.1:8765/files/h1.html', 'createdAt': '2016-05-01 10:00:00', 'updatedAt': '2016-05-01 10:00:00'},"
				+ " {'objectId': 'h2', 'title': '已取消的活动', 'delete': true, 'createdAt': '2016-05-02 10:00:00', 'updatedAt': '2016-05-02 10:00:00'}]}");
		Screens.login("13800000001", "123456");
		HuoDongActivity activity = Robolectric.buildActivity(HuoDongActivity.class).setup().get();
		Screens.settle();
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		// h2 is flagged delete and is absent; the third text is h1's delete button.
		assertEquals(Arrays.asList("亲子读书会", "2016-05-01", "删除"), Screens.texts(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NBWebActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("h1", article.getStringExtra("objectId"));
		assertEquals("http://127.0.0.1:8765/files/h1.html", article.getStringExtra("url"));
		// Type 6 marks the article as an activity page, the same value the sign-up tests pass.
		assertEquals(6, article.getIntExtra("type", 0));

		TextView publish = (TextView) activity.findViewById(R.id.title_right_text);
		assertEquals(View.VISIBLE, publish.getVisibility());
		assertEquals("发布", publish.getText().toString());
		publish.performClick();
		assertEquals(WriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Logging in as u2 and opening a fresh page hides the publish entry.
		Screens.login("13800000002", "123456");
		HuoDongActivity other = Robolectric.buildActivity(HuoDongActivity.class).setup().get();
		Screens.settle();
		assertEquals(View.GONE, other.findViewById(R.id.title_right_text).getVisibility());
	}
}
