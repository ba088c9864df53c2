/*
 * Checks that an empty or blank entry only raises a toast. It checks that a sent entry clears the
 * box and appears as one list row, and that a new FeedBackActivity shows the same entry with
 * today's date, so the entry outlives the first activity.
 */
package com.mellenex.bianmin;

import android.widget.EditText;
import android.widget.ListView;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	@Test
	public void feedbackIsSentWithItsDateKeptForTheNextVisitAndEmptyTextIsNotSent() throws Exception {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText box = (EditText) activity.findViewById(R.id.umeng_fb_reply_content);
		// Two spaces count as empty; the expected toast shows blank input is refused like none.
		box.setText("  ");
		activity.findViewById(R.id.umeng_fb_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		box.setText("路灯坏了");
		activity.findViewById(R.id.umeng_fb_send).performClick();
		Screens.settle();
		// An empty box and one row after sending show the entry was taken and the input reset.
		assertEquals("", box.getText().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.umeng_fb_reply_list)).getAdapter().getCount());

		// A second activity instance still lists the entry, so it is read back from storage rather
		// than held in the first activity.
		FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		ListView list = (ListView) again.findViewById(R.id.umeng_fb_reply_list);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("路灯坏了", Rows.texts(list, 0).get(1));
		// The first text of the row starts with the date in yyyy-MM-dd form and the second is the
		// message.
		assertEquals(today, Rows.texts(list, 0).get(0).substring(0, 10));
	}
}
