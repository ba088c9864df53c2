package com.mellenex;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobSaveListener;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run what the app posted, and read what a screen shows. */
public class Screens {

	/** Seeds the backend stand-in with rows ({"Table": [...]}) for this test's app. */
	public static void seed(String json) throws IOException {
		File file = File.createTempFile("seed", ".json");
		// Single quotes become double quotes, so seeds need no escaping. A quote inside a value is
		// turned as well.
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		System.setProperty("bmob.seed", file.getPath());
	}

	/** Makes the backend stand-in fail every later write with a network error code, as a lost connection does. */
	public static void refuseWrites() {
		File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob-store.json");
		store.delete();
		store.mkdir();
	}

	/** Live threads of scheduled executors with work queued, such as a banner's auto-scroll; idle pools wait without a deadline. */
	public static int schedulers() throws InterruptedException {
		// Gives freshly scheduled tasks time to start before the stacks are sampled.
		Thread.sleep(200);
		int count = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			boolean scheduled = false, idle = false;
			for (StackTraceElement frame : stack) {
				scheduled |= frame.getClassName().startsWith("java.util.concurrent.ScheduledThreadPoolExecutor");
				// Only a plain await counts as idle. A timed awaitNanos, as while a delayed task
				// waits for its time, does not match, so that thread still counts.
				idle |= frame.getClassName().endsWith("ConditionObject") && frame.getMethodName().equals("await");
			}
			count += scheduled && !idle ? 1 : 0;
		}
		return count;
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
				// Turns a failed login into an assertion error instead of a null user later.
				throw new AssertionError("login failed: " + error);
			}
		});
		settle();
		return BmobUtils.getCurrentUser();
	}

	/** Runs the main looper until background work (HTTP, image loads) has posted its results. */
	public static void settle() throws InterruptedException {
		// Twenty rounds of idle plus 50 ms, about one second in all, let background threads post.
		// The last idle runs what came in during the final sleep.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put on the middle of view, moved by dy pixels (negative: upwards) and lifted; then settles. */
	public static void drag(View view, int dy) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// The centre, in the view's own coordinates.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four equal steps 10 ms apart: with dy = -200 they reach y-50, y-100, y-150 and
			// y-200.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
		}
		// The up comes 50 ms after the down, at the full offset.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE skips its whole subtree, so texts under a GONE or INVISIBLE
		// parent are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped. The order is depth-first in child order, which tests rely on to
		// compare on-screen positions.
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

	/** Contrast ratio (1 to 21) of a text colour, drawn over it, on the picture resource a view stands on. */
	public static double contrast(int text, int drawable) throws IOException {
		BufferedImage image = ImageIO.read(RuntimeEnvironment.getApplication().getResources().openRawResource(drawable));
		// Only the centre pixel of the picture is taken as the background.
		int back = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
		// A translucent text colour is blended over the background first. At alpha 128, each
		// channel is about half text and half background.
		float a = Color.alpha(text) / 255f;
		int drawn = Color.rgb(Math.round(Color.red(text) * a + Color.red(back) * (1 - a)),
				Math.round(Color.green(text) * a + Color.green(back) * (1 - a)), Math.round(Color.blue(text) * a + Color.blue(back) * (1 - a)));
		double x = Color.luminance(drawn), y = Color.luminance(back);
		// Equal colours give 1. Black on white gives (1 + 0.05) / (0 + 0.05) = 21.
		return (Math.max(x, y) + 0.05) / (Math.min(x, y) + 0.05);
	}
}
