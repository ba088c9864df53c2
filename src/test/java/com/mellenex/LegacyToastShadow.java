/*
 * Replaces Toast.makeText under Robolectric. The default shadowed toast is built first, and then
 * its view is swapped for a LinearLayout holding one TextView with the message. Code that looks
 * for the message inside the toast's view can then find it.
 */
package com.mellenex;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Gives makeText's toast the legacy text view (a LinearLayout) that devices below target 30 give. */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		LinearLayout layout = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(message);
		// This replaces whatever view the default makeText attached, so the LinearLayout is the
		// only view the returned toast carries.
		toast.setView(layout);
		return toast;
	}
}
