package com.mellenex.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobServer;

import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and the small steps its tests share. */
class Mine {

	/** Seeds, logs in (when phone is given) and opens the 我的 tab of the main screen. */
	static ActivityController<MainActivity> open(String seed, String phone, String password) throws Exception {
		Screens.seed(seed);
		if (phone != null) {
			Screens.login(phone, password);
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Loads started by setup finish before the tab click, and the click's own loads finish
		// before returning.
		Screens.settle();
		controller.get().findViewById(R.id.id_indicator_four).performClick();
		Screens.settle();
		return controller;
	}

	/** The 我的 tab's own view (other tabs reuse some of its ids). */
	static View tab(Activity main) {
		// The tab's root is the parent of background_img. Searching from the activity could hit a
		// view with the same id on another tab.
		return (View) main.findViewById(R.id.background_img).getParent();
	}

	static String text(Object root, int id) {
		// The root must be an Activity or a View. Anything else throws ClassCastException.
		View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	static JSONObject row(String table, String id) {
		return BmobServer.find(RuntimeEnvironment.getApplication(), table, id);
	}

	static Intent next(Activity activity, Class<?> expected) {
		// getNextStartedActivity consumes the intent, so each call reads the next one. With none
		// left it returns null and getComponent throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the activity the last one started, as Android would, and lets its loads finish. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		T activity = Robolectric.buildActivity(expected, next(from, expected)).setup().get();
		Screens.settle();
		return activity;
	}

	/** Types into the latest CommonDialog's field and presses its yes button. */
	static Dialog answer(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText(text);
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		return dialog;
	}

	/** A finger put down at y and moved by dy in ten steps, then lifted. */
	static void drag(View view, float y, float dy) {
		// Every event shares the down time t, with event times 10 ms apart. For example, y=500 and
		// dy=-400 moves through 460, 420 … 100 and lifts at 100 at t+200.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** The url Glide was asked to show in this view. */
	static Object glideUrl(View view) throws Exception {
		Object request = ((ImageView) view).getTag();
		if (request == null) {
			return null;
		}
		// Reads the private model field of the request held in the view's tag. Without a tag the
		// method returns null.
		Field model = request.getClass().getDeclaredField("model");
		model.setAccessible(true);
		return model.get(request);
	}
}
