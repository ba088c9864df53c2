package com.mellenex.bianmin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.Screens;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Rows of a list as its adapter binds them, a click on one, and the activity that starts next. */
class Rows {

	static List<String> texts(AdapterView<?> list, int position) {
		return Screens.texts(list.getAdapter().getView(position, null, list));
	}

	static List<String> firstTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(texts(list, i).get(0));
		}
		return out;
	}

	static void click(AdapterView<?> list, int position) throws InterruptedException {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.settle();
	}

	static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
		}
		return intent;
	}
}
