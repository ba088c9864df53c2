/*
 * Robolectric tests that drive the profile tab of MainActivity against a seeded store in which
 * user u1 starts with 10 points. Each test builds its store from SEED plus any extra tables and
 * opens the activity either as u1 or logged out. It then clicks views, calls Screens.settle, and
 * checks the screen, the toasts, the started intents and the stored rows read back through row.
 * Scores are checked as exact totals, so each assertion pins how many points the actions so far
 * have added.
 */
package com.mellenex.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.MainActivity;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.user.AboutActivity;
import com.mellenex.activity.user.SettingActivity;
import com.mellenex.activity.user.UserFavoriteActivity;
import com.mellenex.activity.user.UserScoreActivity;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.common.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.mellenex.user.Mine.row;
import static com.mellenex.user.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * SEED is a JSON object left open after the _User array, so open can append more tables and
	 * then close it. For example, open("") yields just u1, while open(", 'Favorite': [...]") adds
	 * a Favorite table beside it, so every added fragment must begin with a comma.
	 */
	private static final String SEED = "{'_User': [{'objectId': 'u1', 'username': '13800000005', 'password': 'secret1', 'nickName': '老王',"
			+ " 'signature': '你好', 'avatarUrl': 'http://127.0.0.1:8765/files/a.png', 'score': 10}]";

	/**
	 * Closes the object SEED started and hands it to Mine.open with u1's username and password. It
	 * returns the controller, so tests can pause and resume the activity.
	 */
	private static ActivityController<MainActivity> open(String tables) throws Exception {
		return Mine.open(SEED + tables + "}", "13800000005", "secret1");
	}

	/**
	 * Reads u1's score from the store at each call, so it sees every write made since the seed
	 * value of 10.
	 */
	private static int score() {
		return row("_User", "u1").getIntValue("score");
	}

	/**
	 * Clicks the field and settles so the edit dialog is up, then submits text through Mine.answer
	 * and settles again, so the caller can assert on the stored row straight away.
	 */
	private static void edit(View mine, int field, String text) throws Exception {
		mine.findViewById(field).performClick();
		Screens.settle();
		Mine.answer(text);
		Screens.settle();
	}

	@Test
	public void profileShowsTheUserAndEditsSignatureAndNameForTwoPointsOnce() throws Exception {
		// A 30 by 20 PNG saved under the user_bg key lets the width check below show that the
		// header image came from that file.
		File bg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
		try (FileOutputStream out = new FileOutputStream(bg)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "user_bg", bg.getPath());
		View mine = Mine.tab(open("").get());
		assertEquals(View.GONE, mine.findViewById(R.id.btn_regist).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("老王", text(mine, R.id.user_name));
		assertEquals("你好", text(mine, R.id.user_des));
		assertEquals("http://127.0.0.1:8765/files/a.png", Mine.glideUrl(mine.findViewById(R.id.user_avatar)));
		assertEquals(30, ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.background_img)).getDrawable()).getBitmap().getWidth());

		mine.findViewById(R.id.modify_sign).performClick();
		Screens.settle();
		// Submitting empty text must keep the dialog open and start an animation on its edit
		// field.
		Dialog dialog = Mine.answer("");
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.edittext).getAnimation());
		Mine.answer("今天不错");
		Screens.settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("今天不错", text(mine, R.id.user_des));
		assertEquals("今天不错", row("_User", "u1").getString("signature"));
		// The first signature change raises the score from 10 to 12.
		assertEquals(12, score());

		// A second signature change keeps the score at 12, so those points come once; the name
		// change then adds 2 more, giving 14.
		edit(mine, R.id.modify_sign, "明天也好");
		assertEquals("明天也好", row("_User", "u1").getString("signature"));
		assertEquals(12, score());
		edit(mine, R.id.modify_name, "小李");
		assertEquals("小李", text(mine, R.id.user_name));
		assertEquals("小李", row("_User", "u1").getString("nickName"));
		assertEquals(14, score());
	}

	/** The device's media provider, which the camera intent asks to scan its file: uri; it answers with that uri. */
	public static class Media extends ContentProvider {
		/**
		 * Answers every call, whatever the method, with arg turned into a file: uri under
		 * Intent.EXTRA_STREAM; the other operations return null or 0.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }

		public String getType(Uri u) { return null; }

		public Uri insert(Uri u, ContentValues v) { return null; }

		public int delete(Uri u, String s, String[] a) { return 0; }

		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Picks with the dialog's button, answers the picker, then the crop, and gives the crop request. */
	private static Intent crop(MainActivity main, int button, Intent picked) throws Exception {
		// The avatar click must open a dialog, and clicking button in it (album_pic or camera_pic)
		// starts the picker request read next.
		Mine.tab(main).findViewById(R.id.user_avatar).performClick();
		Screens.settle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// For the camera, picked is null, so three bytes are written to the file the request named
		// in EXTRA_OUTPUT, leaving a non-empty photo to crop.
		if (picked == null) {
			try (FileOutputStream shot = new FileOutputStream(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
				shot.write(new byte[] { 1, 2, 3 });
			}
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answers with a 120 by 120 bitmap in its data extra, and settling follows before
		// the caller checks the store.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
		Screens.settle();
		return crop;
	}

	@Test
	public void avatarFromAlbumThenCameraIsCroppedUploadedAndScoredOnce() throws Exception {
		// Registers Media under MediaStore's authority so that calls to the media provider reach
		// it.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		MainActivity main = open("").get();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// From the album, the crop request must carry the picked content uri unchanged as its
		// data.
		assertEquals(picked, crop(main, R.id.album_pic, new Intent().setData(picked)).getData());
		assertEquals("更改头像成功。", ShadowToast.getTextOfLatestToast());
		String url = row("_User", "u1").getString("avatarUrl");
		assertTrue(url, url.startsWith("http://127.0.0.1:8765/files/"));
		// The text after the url's last slash must name a non-empty file in LocalServer's files
		// directory, so bytes were really uploaded.
		assertTrue(new File(stubserver.LocalServer.filesDir(), url.substring(url.lastIndexOf('/') + 1)).length() > 0);
		// Exactly one .png must be left in the icon cache directory.
		String[] saved = new File(CacheUtils.getCacheDirectory(main, true, "icon")).list();
		assertEquals(1, saved.length);
		assertTrue(saved[0].endsWith(".png"));
		assertEquals(url, Mine.glideUrl(Mine.tab(main).findViewById(R.id.user_avatar)));
		assertEquals(12, score());

		// From the camera, the crop works on a file: uri. A second upload must give a new url
		// while the score stays at 12, so avatar points come once.
		assertEquals("file", crop(main, R.id.camera_pic, null).getData().getScheme());
		String second = row("_User", "u1").getString("avatarUrl");
		assertNotEquals(url, second);
		assertEquals(second, Mine.glideUrl(Mine.tab(main).findViewById(R.id.user_avatar)));
		assertEquals(12, score());
	}

	@Test
	public void pullingTheHeaderPastItsTurnPointShowsAHeadImage() throws Exception {
		View mine = Mine.tab(open(", 'UserHeadImage': [{'objectId': 'h1', 'url': 'http://127.0.0.1:8765/files/head.png'}]").get());
		View scroll = mine.findViewById(R.id.scroll_view);
		// A 10-pixel drag stays short of the turn point, so no head image may load. A drag the
		// full height of the scroll view must load h1's url.
		Mine.drag(scroll, 5, 10);
		Screens.settle();
		assertNull(Mine.glideUrl(mine.findViewById(R.id.background_img)));
		Mine.drag(scroll, 5, scroll.getHeight());
		Screens.settle();
		assertEquals("http://127.0.0.1:8765/files/head.png", Mine.glideUrl(mine.findViewById(R.id.background_img)));
	}

	@Test
	public void loggedOutProfileOffersRegisterAndLoginAndRefusesTheRest() throws Exception {
		MainActivity main = Mine.open("{}", null, null).get();
		View mine = Mine.tab(main);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_regist).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login).getVisibility());
		for (int id : new int[] { R.id.modify_sign, R.id.modify_name, R.id.score, R.id.fav }) {
			// The toast is reset before each click so that a message left by the previous view
			// cannot pass the check.
			ShadowToast.reset();
			mine.findViewById(id).performClick();
			Screens.settle();
			assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		}
		// The circle entry answers with its own message and needs no settle before the check.
		mine.findViewById(R.id.quanzi).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		mine.findViewById(R.id.user_avatar).performClick();
		Screens.settle();
		assertNull(ShadowDialog.getLatestDialog());
		mine.findViewById(R.id.btn_login).performClick();
		Mine.next(main, LoginActivity.class);
	}

	@Test
	public void scoreShowsTheServersScore() throws Exception {
		MainActivity main = open("").get();
		// The stored score is changed after the activity opened, so the score screen must read 25
		// from the store rather than show the seeded 10.
		row("_User", "u1").put("score", 25);
		Mine.tab(main).findViewById(R.id.score).performClick();
		UserScoreActivity score = Mine.follow(main, UserScoreActivity.class);
		assertEquals("您的当前积分为：25", text(score, R.id.myScore));
	}

	@Test
	public void favouritesListTheUsersFavoritesAndOpenOne() throws Exception {
		MainActivity main = open(", 'Favorite': [{'objectId': 'f1', 'id': 'n1', 'type': 1, 'title': '春节活动'},"
				+ " {'objectId': 'f2', 'id': 'n2', 'type': 2, 'title': '停水通知', 'url': 'http://127.0.0.1:8765/files/n2.html'}, {'objectId': 'f3', 'id': 'n3', 'type': 1, 'title': '别人的'}]").get();
		View fav = Mine.tab(main).findViewById(R.id.fav);
		fav.performClick();
		Screens.settle();
		assertEquals("您没有收藏任何内容", ShadowToast.getTextOfLatestToast());

		// Linking f1 and f2 to u1 leaves f3 out, so the list must hold exactly those two titles.
		row("_User", "u1").put("favorite", JSONObject.parseObject("{'__type': 'Relation', 'className': 'Favorite', 'objects': ['f1', 'f2']}"));
		fav.performClick();
		Screens.settle();
		UserFavoriteActivity list = Mine.follow(main, UserFavoriteActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.favlist);
		assertEquals(2, listView.getAdapter().getCount());
		assertTrue(Screens.texts(listView).containsAll(Arrays.asList("春节活动", "停水通知")));
		// The item at position 1 must open n2, with its type 2 and url in the intent extras.
		listView.performItemClick(null, 1, 1);
		Intent open = Mine.next(list, NBWebActivity.class);
		assertEquals("n2", open.getStringExtra("objectId"));
		assertEquals(2, open.getIntExtra("type", 0));
		assertEquals("http://127.0.0.1:8765/files/n2.html", open.getStringExtra("url"));
	}

	@Test
	public void settingsShowAboutCheckForUpdatesAndLogOut() throws Exception {
		// The AppVersion row holds only version and version_i, which the update check must reject
		// with its required-fields message.
		ActivityController<MainActivity> controller = open(", 'AppVersion': [{'objectId': 'v2', 'version': '1.1', 'version_i': 2}]");
		View mine = Mine.tab(controller.get());
		mine.findViewById(R.id.order_setting).performClick();
		SettingActivity settings = Mine.follow(controller.get(), SettingActivity.class);
		settings.findViewById(R.id.guanyu).performClick();
		AboutActivity about = Mine.follow(settings, AboutActivity.class);
		assertEquals("版本号：1.0", text(about, R.id.tv_version_name));

		settings.findViewById(R.id.update).performClick();
		Screens.settle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请检查你AppVersion表的必填项"));

		settings.findViewById(R.id.logout).performClick();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertNull(BmobUtils.getCurrentUser());
		// Pausing and resuming the main activity makes the profile redraw, after which it shows
		// the login button and an empty name.
		controller.pause().resume();
		Screens.settle();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("", text(mine, R.id.user_name));
	}
}
