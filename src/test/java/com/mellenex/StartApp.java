/*
 * Runs the app from its launcher intent, the way a user starts it. The local server is started on
 * the sample data first. The test then prints every visible text on screen and renders the decor
 * view into a PNG under target. Native graphics mode is used so that drawing produces real pixels.
 */
package com.mellenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Starts the app as a user would: the local server on the sample data, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The seed path is set before LocalServer.start() is called.
		System.setProperty("bmob.seed", new File("stubs/data/sample.json").getAbsolutePath());
		stubserver.LocalServer.start();
		// This places a sample.png in the server's files directory so that image loads have a file
		// to fetch; REPLACE_EXISTING lets the test run again over an earlier copy.
		Files.copy(Paths.get("src/main/res/drawable/banner_photo.png"),
				new File(stubserver.LocalServer.filesDir(), "sample.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The native graphics runtime initialises on first use; done here, the image loaders' threads don't race for it.
		BitmapFactory.decodeFile("src/main/res/drawable/banner_photo.png");
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the package manager, so the test starts whichever
		// activity the manifest declares as launcher rather than naming a class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		Screens.settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen texts: " + Screens.texts(root));
		// The bitmap takes the decor view's size after setup and settle; createBitmap throws if
		// either size is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		// Try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}
}
