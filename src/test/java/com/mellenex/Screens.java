package com.mellenex;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobSaveListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run what the app posted, and read what a screen shows. */
public class Screens {

	/** Seeds the backend stand-in with rows ({"Table": [...]}) for this test's app. */
	public static void seed(String json) throws IOException {
		File file = File.createTempFile("seed", ".json");
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		System.setProperty("bmob.seed", file.getPath());
	}

	/** Logs in through the app's own BmobUtils, as LoginActivity does. */
	public static User login(String phone, String password) throws InterruptedException {
		User user = new User();
		user.setUsername(phone);
		user.setPassword(password);
		BmobUtils.userLogin(user, new BmobSaveListener() {
			public void success() {
			}

			public void failure(int error) {
				throw new AssertionError("login failed: " + error);
			}
		});
		settle();
		return BmobUtils.getCurrentUser();
	}

	/** Runs the main looper until background work (HTTP, image loads) has posted its results. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put on the middle of view, moved by dy pixels (negative: upwards) and lifted; then settles. */
	public static void drag(View view, int dy) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
