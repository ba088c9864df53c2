/*
 * Test helpers that open activities under Robolectric and read what their lists show, for the
 * bianmin tests. Rows are read by asking the list's adapter for a fresh view at each position
 * rather than using laid-out children, and a click passes one of these views to performItemClick.
 * After a click, next takes the intent Robolectric recorded for the activity and fails the test
 * unless it targets the expected class.
 */
package com.mellenex.bianmin;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellenex.Screens;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opening a screen, the rows of a list as its adapter binds them, a click on one, what starts next. */
class Rows {

	static <T extends Activity> T open(Class<T> c, Intent intent) throws InterruptedException {
		// setup() takes the activity through create, start and resume, so its views exist before
		// Screens.settle is called.
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		Screens.settle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<String> screen(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	static List<String> texts(AdapterView<?> list, int position) {
		// Passing null as the convertView makes the adapter build a new row, so any position can
		// be read even if the ListView never laid it out.
		return Screens.texts(list.getAdapter().getView(position, null, list));
	}

	static List<String> firstTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only the first text of each row is kept; for a shop row such as 老王面馆, 东湖, 东湖路a号,
			// 010-55500001 that is the name. A row with no text makes get(0) throw.
			out.add(texts(list, i).get(0));
		}
		return out;
	}

	static void click(AdapterView<?> list, int position) throws InterruptedException {
		// The position is also passed as the row id, and the clicked view is a freshly bound row
		// rather than a visible child.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.settle();
	}

	static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call sees a later start; a
		// null result means nothing was started and is reported before getComponent is reached.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
		}
		return intent;
	}
}
