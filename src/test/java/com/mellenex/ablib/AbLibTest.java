/*
 * Tests helpers from the com.ab library as the app uses them. LazyFragment loads only the visible
 * tab. The pull-to-refresh view pages and refreshes a seeded list. The shared-preference helper
 * and the relative-time words are checked. CommonDialog's buttons reach their listener, and an
 * image is downloaded from the local server and decoded.
 */
package com.mellenex.ablib;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.LazyFragment;
import com.ab.hongyang.imageloader.DownloadImgUtils;
import com.ab.util.AbSharedUtil;
import com.ab.util.time.JudgeTime;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.ab.view.pullview.AbPullToRefreshView;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainfirst.BaoGuangActivity;
import com.mellenex.bean.BaoGuang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import stubserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbLibTest {

	/**
	 * A minimal LazyFragment that counts how many times lazyLoad runs, so the test can tell a
	 * created page from a shown one.
	 */
	public static class Tab extends LazyFragment {
		int loads;

		/**
		 * mContext comes from LazyFragment; a plain TextView is enough because only the load count
		 * is checked.
		 */
		protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			return new TextView(mContext);
		}

		protected void lazyLoad() {
			loads++;
		}
	}

	/**
	 * ViewPager also builds the page next to the current one by default. Tab 1 therefore has a
	 * view after the first settle, yet its count must stay 0 until it is selected.
	 */
	@Test
	public void lazyFragmentLoadsATabWhenItIsShown() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		// FragmentPagerAdapter adds its fragments into the pager by the pager's id, so the pager
		// needs a real id.
		pager.setId(R.id.tabmain_viewPager);
		activity.setContentView(pager);
		final List<Tab> tabs = Arrays.asList(new Tab(), new Tab());
		pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			public Fragment getItem(int position) {
				return tabs.get(position);
			}

			public int getCount() {
				return tabs.size();
			}
		});
		Screens.settle();
		assertEquals(1, tabs.get(0).loads);
		assertEquals(0, tabs.get(1).loads);
		pager.setCurrentItem(1);
		Screens.settle();
		assertEquals(1, tabs.get(1).loads);
	}

	/**
	 * Sends one press, a single move covering the whole distance and a release, all at x 100 with
	 * one timestamp. Going from a larger to a smaller y is a pull up; the reverse is a pull down.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private static String title(ListView list, int position) {
		return ((BaoGuang) list.getItemAtPosition(position)).getTitle();
	}

	/**
	 * Twenty-five rows are seeded, dated by day of month. The first page holds 20 rows with the
	 * newest first. A pull up only loads more once the last row is selected, which brings in the
	 * other five. A pull down from the top then reloads the first page of 20.
	 */
	@Test
	public void pullUpAtTheEndLoadsTheNextPageAndPullDownRefreshes() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 25; i++) {
			// %02d zero-pads the day so each timestamp keeps the fixed yyyy-MM-dd HH:mm:ss shape.
			String time = String.format("'2016-01-%02d 10:00:00'", i);
			rows.append(i > 1 ? "," : "").append(String.format("{'objectId': 'b%d', 'title': '曝光%d',"
					+ " 'createdAt': %s, 'updatedAt': %s}", i, i, time, time));
		}
		Screens.seed("{'BaoGuang': [" + rows + "]}");
		BaoGuangActivity activity = Robolectric.buildActivity(BaoGuangActivity.class).setup().get();
		Screens.settle();
		AbPullToRefreshView pull = (AbPullToRefreshView) activity.findViewById(R.id.mPullRefreshView);
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		assertEquals(20, list.getCount());
		assertEquals("曝光25", title(list, 0));

		// The list is still at its top here, so a pull up must not load another page and the count
		// stays 20.
		drag(pull, 400, 100);
		Screens.settle();
		assertEquals(20, list.getCount());

		// Selecting row 19, the last loaded one, puts the list at its end, which is what makes the
		// next pull up load the remaining five rows.
		list.setSelection(19);
		Screens.settle();
		drag(pull, 400, 100);
		Screens.settle();
		assertEquals(25, list.getCount());
		assertEquals("曝光1", title(list, 24));
		assertTrue(Screens.texts(pull.getFooterView()).contains("上拉加载更多"));

		list.setSelection(0);
		Screens.settle();
		drag(pull, 100, 400);
		Screens.settle();
		assertEquals(20, list.getCount());
		assertTrue(Screens.texts(pull.getHeaderView()).contains("下拉刷新"));
		// After the refresh the list's container is back at top 0, meaning the pulled-down header
		// no longer pushes it down.
		assertEquals(0, ((View) list.getParent()).getTop());
	}

	/**
	 * AbSharedUtil returns null for a missing key unless a default is given. A value written
	 * through the application context is read back through the activity. JudgeTime turns times
	 * from 0 ago, 5 minutes, 3 hours and 2 days ago into relative words, and gives an older date
	 * as the bare date.
	 */
	@Test
	public void sharedValuesAndTimeWords() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		assertNull(AbSharedUtil.getString(activity, "b1"));
		assertEquals("", AbSharedUtil.getString(activity, "b1", ""));
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "b1", "1");
		assertEquals("1", AbSharedUtil.getString(activity, "b1"));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		List<String> words = new ArrayList<String>();
		for (long ago : new long[] { 0, 5 * 60000L, 3 * 3600000L, 2 * 86400000L }) {
			words.add(JudgeTime.getWords(format.format(new Date(now - ago))));
		}
		words.add(JudgeTime.getWords("2015-05-01 10:00:00"));
		assertEquals(Arrays.asList("刚刚", "5分钟前", "3小时前", "2天前", "2015-05-01"), words);
	}

	/**
	 * CommonDialog's yes button with an empty box makes the listener shake the box and record
	 * nothing. With text, it records the text, and the dialog stays open because the listener does
	 * not dismiss. Cancel records and dismisses, so two entries are expected.
	 */
	@Test
	public void commonDialogButtonsReachTheListenerWithTheEditText() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final CommonDialog dialog = new CommonDialog(activity);
		dialog.showContentEdittext(false, true);
		dialog.setTitle("修改昵称");
		dialog.show();
		final List<String> calls = new ArrayList<String>();
		dialog.setClickListener(new BaseDialog.ButtonClickListener() {
			public void okClick() {
				if ("".equals(dialog.getEditString())) {
					dialog.shakeEditText();
				} else {
					calls.add(dialog.getEditString());
				}
			}

			public void cancleClick() {
				calls.add("cancel");
				dialog.dismiss();
			}
		});
		EditText edit = (EditText) dialog.findViewById(R.id.edittext);
		assertEquals(View.VISIBLE, edit.getVisibility());
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		// An animation on the box shows that shakeEditText ran for the empty input.
		assertNotNull(edit.getAnimation());
		edit.setText("小展");
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_no_restart).performClick();
		assertEquals(Arrays.asList("小展", "cancel"), calls);
		assertFalse(dialog.isShowing());
	}

	/**
	 * A 400x400 PNG is filled with pixels from a seeded Random, so every run writes the same
	 * picture. The ImageView has never been laid out, and the download is still expected to return
	 * a bitmap 400 wide.
	 */
	@Test
	public void imageDownloadedForAViewIsDecoded() throws Exception {
		LocalServer.start();
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 400; y++) {
				image.setRGB(x, y, random.nextInt());
			}
		}
		ImageIO.write(image, "png", new File(LocalServer.filesDir(), "noise.png"));
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The file written into LocalServer.filesDir() is fetched under /files/ on port 8765, so
		// the test depends on the server serving that directory there.
		assertEquals(400, DownloadImgUtils.downloadImgByUrl("http://127.0.0.1:8765/files/noise.png", view).getWidth());
	}
}
