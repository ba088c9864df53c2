/*
 * Checks WriteActivity's publish button and its draft keeping under Robolectric, starting from an
 * empty seed. The first test presses publish three times, filling in one more field each time. It
 * expects a toast and a shake animation on the missing field, then a saved ZhengCe row and a
 * finishing activity. The second test leaves text unpublished, tears the activity down through its
 * lifecycle and opens a fresh one to see the text restored.
 */
package com.mellenex.toutiao;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainfirst.WriteActivity;

import cn.bmob.v3.BmobServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WriteActivityTest {

	@Test
	public void publishRefusesAnEmptyTitleThenAnEmptyContentThenSavesTheNotice() throws Exception {
		Screens.seed("{}");
		WriteActivity activity = Robolectric.buildActivity(WriteActivity.class).setup().get();
		EditText title = (EditText) activity.findViewById(R.id.title);
		EditText content = (EditText) activity.findViewById(R.id.content);
		activity.findViewById(R.id.title_right_text).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		// A non-null animation shows which input was flagged; the content field is only flagged
		// once the title has been filled in.
		assertNotNull(title.getAnimation());

		title.setText("停电通知");
		activity.findViewById(R.id.title_right_text).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNotNull(content.getAnimation());

		content.setText("周六上午检修");
		activity.findViewById(R.id.title_right_text).performClick();
		// The save is awaited before the success toast and the stored row are checked.
		Screens.settle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		JSONArray notices = BmobServer.table(activity, "ZhengCe");
		assertEquals(1, notices.size());
		assertEquals("停电通知", ((JSONObject) notices.get(0)).getString("title"));
		assertEquals("周六上午检修", ((JSONObject) notices.get(0)).getString("content"));
	}

	@Test
	public void unpublishedTextIsKeptAsADraftAndRestored() throws Exception {
		Screens.seed("{}");
		ActivityController<WriteActivity> first = Robolectric.buildActivity(WriteActivity.class).setup();
		((EditText) first.get().findViewById(R.id.title)).setText("草稿标题");
		// Running pause, stop and destroy in order is what brings up the draft toast, so the draft
		// is written as the activity goes away.
		first.pause().stop().destroy();
		assertEquals("已保存为草稿", ShadowToast.getTextOfLatestToast());

		WriteActivity again = Robolectric.buildActivity(WriteActivity.class).setup().get();
		assertEquals("草稿标题", ((EditText) again.findViewById(R.id.title)).getText().toString());
		// Only the field that was typed into comes back; the untouched content field is restored
		// as empty.
		assertEquals("", ((EditText) again.findViewById(R.id.content)).getText().toString());
		// Restoring a draft publishes nothing, so the ZhengCe table stays empty.
		assertEquals(0, BmobServer.table(again, "ZhengCe").size());
	}
}
