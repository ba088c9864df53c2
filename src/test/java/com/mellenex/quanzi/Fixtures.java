package com.mellenex.quanzi;

import android.app.Activity;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Seed rows and checks shared by this area's tests. */
class Fixtures {

	/**
	 * Both users start at score 0, so a like can be checked as raising the author's score to 1.
	 */
	static final String USERS = "'_User': [{'objectId': 'u1', 'username': '13800000001', 'password': '123', 'nickName': '小明', 'score': 0},"
			+ " {'objectId': 'u2', 'username': '13800000002', 'password': '123', 'nickName': '小红', 'score': 0}]";

	/** A pointer to user u1 or u2. */
	static String by(String user) {
		return "{'__type': 'Pointer', 'className': '_User', 'objectId': '" + user + "'}";
	}

	/** The activity that from started last, checked to be of class screen. */
	static Intent started(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// start; with none started this throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
