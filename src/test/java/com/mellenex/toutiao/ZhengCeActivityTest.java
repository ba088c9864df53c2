/*
 * Tests ZhengCeActivity's notice list and its publish entry under different logins. USERS seeds
 * two accounts whose managerType values differ. NOTICES seeds three rows: one with delete false,
 * one with no delete field and one with delete true. The first test logs in the first account,
 * checks newest-first order with a delete button on every row, deletes a row through the confirm
 * dialog and opens WriteActivity from the publish entry. The second shows that a logged-out
 * visitor keeps the publish entry while the second account loses it.
 */
package com.mellenex.toutiao;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainfirst.WriteActivity;
import com.mellenex.activity.mainfirst.ZhengCeActivity;

import cn.bmob.v3.BmobServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhengCeActivityTest {

	private static final String USERS = "'_User': [{'objectId': 'u1', 'username': '13800000001', 'password': '123456', 'managerType': '12'},"
			+ " {'objectId': 'u2', 'username': '13800000002', 'password': '123456', 'managerType': '13'}]";

	/**
	 * z2 has no delete field and is still listed, while z3 has delete true and never appears, so
	 * only a true flag hides a notice.
	 */
	private static final String NOTICES = "'ZhengCe': [{'objectId': 'z1', 'title': '垃圾分类', 'delete': false, 'createdAt': '2016-05-01 10:00:00', 'updatedAt': '2016-05-01 10:00:00'},"
			+ " {'objectId': 'z2', 'title': '停水通知', 'createdAt': '2016-05-03 10:00:00', 'updatedAt': '2016-05-03 10:00:00'},"
			+ " {'objectId': 'z3', 'title': '已撤下', 'delete': true, 'createdAt': '2016-05-04 10:00:00', 'updatedAt': '2016-05-04 10:00:00'}]";

	@Test
	public void managerSeesNoticesNewestFirstDeletesOneAfterConfirmAndOpensThePublisher() throws Exception {
		Screens.seed("{" + USERS + ", " + NOTICES + "}");
		Screens.login("13800000001", "123456");
		ZhengCeActivity activity = Robolectric.buildActivity(ZhengCeActivity.class).setup().get();
		Screens.settle();
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		// Rows come newest first, z2 before z1, and for this account each row ends with the text
		// of its delete button.
		assertEquals(Arrays.asList("停水通知", "2016-05-03", "删除", "垃圾分类", "2016-05-01", "删除"), Screens.texts(list));

		// Child 1 is the z1 row; its delete only goes ahead after the dialog's yes button is
		// pressed.
		list.getChildAt(1).findViewById(R.id.listview_item_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_restart).performClick();
		Screens.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("停水通知", "2016-05-03", "删除"), Screens.texts(list));
		// The z1 row is gone from the server table, not just hidden from the list.
		assertNull(BmobServer.find(activity, "ZhengCe", "z1"));

		TextView publish = (TextView) activity.findViewById(R.id.title_right_text);
		// For this account the header's right text is the publish entry, and pressing it starts
		// WriteActivity.
		assertEquals("发布", publish.getText().toString());
		publish.performClick();
		assertEquals(WriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publishEntryStaysForLoggedOutVisitorsAndGoesForOtherUsers() throws Exception {
		Screens.seed("{" + USERS + ", " + NOTICES + "}");
		ZhengCeActivity visitor = Robolectric.buildActivity(ZhengCeActivity.class).setup().get();
		Screens.settle();
		assertEquals(View.VISIBLE, visitor.findViewById(R.id.title_right_text).getVisibility());
		// The visitor's rows carry only a title and a date, with no delete buttons.
		assertEquals(Arrays.asList("停水通知", "2016-05-03", "垃圾分类", "2016-05-01"), Screens.texts(visitor.findViewById(R.id.mListView)));

		Screens.login("13800000002", "123456");
		ZhengCeActivity user = Robolectric.buildActivity(ZhengCeActivity.class).setup().get();
		Screens.settle();
		// The account whose managerType is 13 has the entry hidden, while the same two notices
		// still show without delete buttons.
		assertEquals(View.GONE, user.findViewById(R.id.title_right_text).getVisibility());
		assertEquals(Arrays.asList("停水通知", "2016-05-03", "垃圾分类", "2016-05-01"), Screens.texts(user.findViewById(R.id.mListView)));
	}
}
