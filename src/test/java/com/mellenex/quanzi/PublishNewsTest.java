/*
 * Drives the picture-post flow under Robolectric. A circle list's edit button opens the publish
 * page, and its add tile opens the album list. An album opens the picture chooser, and the
 * chooser's finish button reopens the publish page with the chosen pictures. Each hop builds the
 * next activity from the intent the previous one started, through Fixtures.started, so the helpers
 * must run in this order. The tests check the stored XingQu row, the nine-picture cap with its
 * toast, and that blank text is refused without writing a row.
 */
package com.mellenex.quanzi;

import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainthird.ImageBucketChooseActivity;
import com.mellenex.activity.mainthird.ImageChooseActivity;
import com.mellenex.activity.mainthird.PublishNewsActivity;
import com.mellenex.activity.mainthird.XingQuListActivity;
import com.mellenex.constant.StaticValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cn.bmob.v3.BmobServer;
import stubserver.LocalServer;

import static com.mellenex.quanzi.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishNewsTest {

	/** Opens the publish page from the circle's edit button, types the text and taps the add tile. */
	private static ImageBucketChooseActivity albums(String text) throws Exception {
		// The list must be built and settled before its title_right click, because started(list,
		// ...) hands back the intent that this click starts.
		XingQuListActivity list = Robolectric.buildActivity(XingQuListActivity.class).setup().get();
		Screens.settle();
		list.findViewById(R.id.title_right).performClick();
		PublishNewsActivity publish = Robolectric.buildActivity(PublishNewsActivity.class, started(list, PublishNewsActivity.class)).setup().get();
		((EditText) publish.findViewById(R.id.have_look_edittext)).setText(text);
		return add(publish);
	}

	/** Taps the add tile of a picture grid (publish page or second-hand form) and opens the album list. */
	static ImageBucketChooseActivity add(android.app.Activity form) {
		GridView grid = (GridView) form.findViewById(R.id.gridview);
		// The add tile is taken as the grid's last cell, so the click targets position getCount()
		// - 1; with no pictures chosen yet, that is position 0.
		grid.performItemClick(grid.getChildAt(grid.getCount() - 1), grid.getCount() - 1, 0);
		return Robolectric.buildActivity(ImageBucketChooseActivity.class, started(form, ImageBucketChooseActivity.class)).setup().get();
	}

	/** Opens an album and taps its first count pictures. */
	static ImageChooseActivity choose(ImageBucketChooseActivity albums, int album, int count) {
		ListView list = (ListView) albums.findViewById(R.id.xiangce_listview);
		// Position and id are both the album index; in the first test, index 1 opens the album
		// titled Camera, as asserted after the call.
		list.performItemClick(list.getChildAt(album), album, album);
		ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, started(albums, ImageChooseActivity.class)).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.gridview);
		// Taps pictures 0 to count - 1 in order; when count is above nine, the extra taps meet the
		// chooser's limit instead of adding pictures.
		for (int i = 0; i < count; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		return chooser;
	}

	/**
	 * Taps finish and builds a new publish page from the intent the chooser starts; this is a
	 * separate instance from the publish page that opened the albums.
	 */
	private static PublishNewsActivity done(ImageChooseActivity chooser) {
		chooser.findViewById(R.id.finish_btn).performClick();
		return Robolectric.buildActivity(PublishNewsActivity.class, started(chooser, PublishNewsActivity.class)).setup().get();
	}

	@Test
	public void postWithTwoAlbumPicturesIsUploadedAndSavedUnderTheCircle() throws Exception {
		// Two fake albums hold two pictures and one picture, which gives the "2张" and "1张" counts
		// asserted on the album rows.
		Screens.seed("{" + Fixtures.USERS + "}");
		new Album(RuntimeEnvironment.getApplication()).with("Camera", 2).with("Screenshots", 1);
		Screens.login("13800000001", "123");
		// StaticValue.type is shared static state read by the publish flow; the saved row's type
		// must equal the 14 set here.
		StaticValue.type = 14;
		ImageBucketChooseActivity albums = albums("我家的猫");
		// The static field still points at the first publish page here, and finishing the chooser
		// must also finish that page, as checked after done.
		PublishNewsActivity first = PublishNewsActivity.mPublishNewsActivity;
		assertTrue(Screens.texts(albums.findViewById(R.id.xiangce_listview)).containsAll(Arrays.asList("Screenshots", "1张", "Camera", "2张")));
		ImageChooseActivity chooser = choose(albums, 1, 2);
		assertEquals("Camera", ((TextView) chooser.findViewById(R.id.title_center)).getText().toString());
		// The finish label shows chosen pictures out of the limit: two taps give 2 of 9.
		assertEquals("完成(2/9)", ((Button) chooser.findViewById(R.id.finish_btn)).getText().toString());

		PublishNewsActivity publish = done(chooser);
		assertTrue(albums.isFinishing() && first.isFinishing() && chooser.isFinishing());
		assertEquals("我家的猫", ((EditText) publish.findViewById(R.id.have_look_edittext)).getText().toString());
		// Two pictures plus the add tile make three cells.
		assertEquals(3, ((GridView) publish.findViewById(R.id.gridview)).getCount());
		// title_right_text sends the post; once settled, the page toasts success and finishes.
		publish.findViewById(R.id.title_right_text).performClick();
		Screens.settle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());
		JSONObject post = (JSONObject) BmobServer.table(publish, "XingQu").get(0);
		assertEquals(14, post.getIntValue("type"));
		assertEquals("我家的猫", post.getString("content"));
		assertEquals("u1", post.getJSONObject("user").getString("objectId"));
		assertEquals(2, post.getJSONArray("pics").size());
		// Each picture URL, with the stub server's file prefix stripped, must name a file that the
		// upload wrote into LocalServer.filesDir().
		for (Object url : post.getJSONArray("pics")) {
			assertTrue(new File(LocalServer.filesDir(), url.toString().replace("http://127.0.0.1:8765/files/", "")).isFile());
		}
	}

	@Test
	public void nineChosenPicturesAreTheLimitAndBlankTextIsRefused() throws Exception {
		Screens.seed("{" + Fixtures.USERS + "}");
		new Album(RuntimeEnvironment.getApplication()).with("Camera", 10);
		Screens.login("13800000001", "123");
		StaticValue.type = 10;
		// Two spaces are typed, so the refusal at the end shows that whitespace-only text counts
		// as empty.
		ImageBucketChooseActivity albums = albums("  ");
		ImageChooseActivity cancelled = choose(albums, 0, 1);
		// The chooser's title_right_text cancels: it finishes the chooser and the album list,
		// keeps the first publish page open, and starts nothing.
		cancelled.findViewById(R.id.title_right_text).performClick();
		assertTrue(cancelled.isFinishing() && albums.isFinishing());
		assertFalse(PublishNewsActivity.mPublishNewsActivity.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());

		// A fresh publish page and album list; ten taps on an album of ten pictures hit the limit
		// at nine.
		ImageChooseActivity chooser = choose(albums("  "), 0, 10);
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(9/9)", ((Button) chooser.findViewById(R.id.finish_btn)).getText().toString());

		PublishNewsActivity publish = done(chooser);
		// At the limit the grid has nine cells, the same as the picture count, so no add cell is
		// counted here.
		assertEquals(9, ((GridView) publish.findViewById(R.id.gridview)).getCount());
		publish.findViewById(R.id.title_right_text).performClick();
		Screens.settle();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The refused post leaves the XingQu table with no rows.
		assertEquals(0, BmobServer.table(publish, "XingQu").size());
	}
}
