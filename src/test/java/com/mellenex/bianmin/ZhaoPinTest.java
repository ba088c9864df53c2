/*
 * Robolectric tests for the job-posting screens. DATA seeds two users and three postings, and
 * ZhaoPinActivity is expected to list them newest first and open a detail page. The title button
 * either refuses a logged-out user, offers a phone call to a user whose managerType is only "2",
 * or opens MyZhaoPinActivity for u1. There u1's own postings can be deleted, created and edited
 * through PublishZhaoPinActivity, and the results are checked both on screen and in the stored
 * ZhaoPin table read through BmobServer.
 */
package com.mellenex.bianmin;

import android.app.Dialog;
import android.content.Intent;
import android.widget.*;

import com.alibaba.fastjson.JSONArray;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainsecond.MyZhaoPinActivity;
import com.mellenex.activity.mainsecond.PublishZhaoPinActivity;
import com.mellenex.activity.mainsecond.ZhaoPinActivity;
import com.mellenex.activity.mainsecond.ZhaoPinDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhaoPinTest {

	/**
	 * u1 has managerType "2,4" and u2 has "2". u1 owns z1 and z3 and u2 owns z2, with z2 the
	 * newest (day 03) and z1 the oldest (day 01).
	 */
	private static final String DATA = "{'_User': [{'objectId': 'u1', 'username': '13800000001', 'password': '1', 'managerType': '2,4'},"
			+ " {'objectId': 'u2', 'username': '13800000002', 'password': '1', 'managerType': '2'}],"
			+ " 'ZhaoPin': [" + job("z1", "u1", "收银员", "01") + ", " + job("z2", "u2", "厨师", "03") + ", " + job("z3", "u1", "保洁", "02") + "]}";

	/**
	 * user is stored as a Bmob Pointer to _User, and every posting shares the same company, pay,
	 * address and contact, so the rows differ only in id, owner, job name and day.
	 */
	private static String job(String id, String user, String name, String day) {
		return "{'objectId': '" + id + "', 'user': {'__type': 'Pointer', 'className': '_User', 'objectId': '" + user + "'},"
				+ " 'companyName': '东湖超市', 'jobName': '" + name + "', 'money': '3000元', 'address': '东湖路1号', 'contactName': '王经理',"
				+ " 'contactNumber': '010-55500001', 'email': 'hr@example.com', 'need': '肯吃苦', 'detail': '早晚班', 'createdAt': '2016-05-" + day + " 09:00:00'}";
	}

	private static List<String> jobNames(android.app.Activity activity) {
		return Rows.firstTexts((ListView) activity.findViewById(R.id.mListView));
	}

	/**
	 * No settle follows, so typed text takes effect only when the form's button is clicked.
	 */
	private static void type(android.app.Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void jobListOpensDetailsAndManagersListAndDeleteTheirPostings() throws Exception {
		Screens.seed(DATA);
		ZhaoPinActivity jobs = Rows.open(ZhaoPinActivity.class, new Intent());
		ListView list = (ListView) jobs.findViewById(R.id.mListView);
		// Newest first: 厨师 (day 03), 保洁 (day 02), 收银员 (day 01).
		assertEquals(Arrays.asList("厨师", "保洁", "收银员"), jobNames(jobs));
		// The row shows only the date part of createdAt 2016-05-03 09:00:00.
		assertEquals(Arrays.asList("厨师", "3000元", "东湖路1号", "2016-05-03"), Rows.texts(list, 0));
		// Position 1 is 保洁, posting z3.
		Rows.click(list, 1);
		ZhaoPinDetailActivity detail = Rows.open(ZhaoPinDetailActivity.class, Rows.next(jobs, ZhaoPinDetailActivity.class));
		assertTrue(Rows.screen(detail).containsAll(Arrays.asList("东湖超市", "保洁", "3000元", "王经理", "010-55500001",
				"hr@example.com", "东湖路1号", "肯吃苦", "早晚班")));

		// Logging in after the list is open; the next click on the same title button then leads to
		// u1's own postings.
		Screens.login("13800000001", "1");
		jobs.findViewById(R.id.title_right_text).performClick();
		Screens.settle();
		MyZhaoPinActivity mine = Rows.open(MyZhaoPinActivity.class, Rows.next(jobs, MyZhaoPinActivity.class));
		// Only u1's z3 and z1, still newest first.
		assertEquals(Arrays.asList("保洁", "收银员"), jobNames(mine));
		ListView myList = (ListView) mine.findViewById(R.id.mListView);
		// The delete button sits inside a freshly bound row 0, which is z3.
		myList.getAdapter().getView(0, null, myList).findViewById(R.id.delete).performClick();
		Screens.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("收银员"), jobNames(mine));
		// The deleted posting is gone from the stored table as well as from the list.
		assertNull(BmobServer.find(mine, "ZhaoPin", "z3"));
	}

	@Test
	public void publishingSavesThePostingWithItsUserKeepsTheDraftAndEditingUpdatesIt() throws Exception {
		Screens.seed(DATA);
		Screens.login("13800000001", "1");
		// The controller is kept so the list can be resumed after the form closes.
		ActivityController<MyZhaoPinActivity> list = Robolectric.buildActivity(MyZhaoPinActivity.class).setup();
		MyZhaoPinActivity mine = list.get();
		// Pausing the list stands in for leaving it, so the resume below must bring in the new
		// posting.
		list.pause();
		mine.findViewById(R.id.title_right_text).performClick();
		Intent create = Rows.next(mine, PublishZhaoPinActivity.class);
		ActivityController<PublishZhaoPinActivity> form = Robolectric.buildActivity(PublishZhaoPinActivity.class, create).setup();
		// Only company and job name are filled; the test does not check the other fields.
		type(form.get(), R.id.company_name, "西湖书店");
		type(form.get(), R.id.jobName, "店员");
		form.get().findViewById(R.id.public_bt).performClick();
		Screens.settle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONArray rows = BmobServer.table(mine, "ZhaoPin");
		// Index 3 is the first row after the three seeded ones, so the new posting was appended.
		assertEquals("店员", rows.getJSONObject(3).getString("jobName"));
		assertEquals("u1", rows.getJSONObject(3).getJSONObject("user").getString("objectId"));
		form.pause().stop().destroy();
		// After the form is destroyed, reopening it with the same create intent shows the company
		// typed before, so the unsent input is kept.
		assertEquals("西湖书店", Rows.text(Rows.open(PublishZhaoPinActivity.class, create), R.id.company_name));

		list.resume();
		Screens.settle();
		// The new posting 店员 now heads the list.
		assertEquals(Arrays.asList("店员", "保洁", "收银员"), jobNames(mine));
		// Position 2 is 收银员, posting z1.
		Rows.click((ListView) mine.findViewById(R.id.mListView), 2);
		PublishZhaoPinActivity edit = Rows.open(PublishZhaoPinActivity.class, Rows.next(mine, PublishZhaoPinActivity.class));
		assertEquals("3000元", Rows.text(edit, R.id.money));
		type(edit, R.id.money, "3500元");
		edit.findViewById(R.id.public_bt).performClick();
		Screens.settle();
		// The table still has four rows, so editing updated z1 rather than adding a row.
		assertEquals(4, rows.size());
		assertEquals("3500元", BmobServer.find(mine, "ZhaoPin", "z1").getString("money"));
	}

	@Test
	public void companyEntryIsRefusedWhenLoggedOutAndOffersACallToOtherUsers() throws Exception {
		Screens.seed(DATA);
		ZhaoPinActivity jobs = Rows.open(ZhaoPinActivity.class, new Intent());
		jobs.findViewById(R.id.title_right_text).performClick();
		Screens.settle();
		// Logged out, the title button only shows a toast.
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(jobs).getNextStartedActivity());

		Screens.login("13800000002", "1");
		jobs.findViewById(R.id.title_right_text).performClick();
		Screens.settle();
		// u2's managerType is "2" alone, and the same button now shows a dialog instead of opening
		// an activity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("如需开通企业招聘入口请与东湖服务处联系，电话010-55550123",
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		Intent dial = shadowOf(jobs).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialed number is the one in the dialog text without its hyphen: 010-55550123 becomes
		// 01055550123.
		assertEquals("tel:01055550123", dial.getData().toString());
	}
}
