package com.mellenex.quanzi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The device's pictures for a test: PNG files in the cache dir, listed newest first by a MediaStore provider. */
class Album extends ContentProvider {
	/**
	 * Each row is _ID, file path and bucket name, in the column order query declares, with the
	 * newest row at index 0.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private final Context context;

	Album(Context context) {
		this.context = context;
		// Registration happens in the constructor, so building an Album is enough for later media
		// queries to reach it.
		ShadowContentResolver.registerProviderInternal("media", this);
	}

	/** Adds count pictures bucket0.png, bucket1.png, ... to the album bucket, newer than those before. */
	Album with(String bucket, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			File file = new File(context.getCacheDir(), bucket + i + ".png");
			// The path is relative to the working directory, and Files.copy throws if the target
			// exists, so adding the same bucket twice in one test fails.
			Files.copy(Paths.get("src/main/res/drawable/my_bg.png"), file.toPath());
			// The id is the row count before the add, so with("Camera", 2) yields rows [1,
			// Camera1.png] then [0, Camera0.png].
			rows.add(0, new Object[] { rows.size(), file.getPath(), bucket });
		}
		return this;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Selection and order arguments are ignored, and rows come back in list order.
		MatrixCursor cursor = new MatrixCursor(new String[] { Media._ID, Media.DATA, Media.BUCKET_DISPLAY_NAME });
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	public boolean onCreate() {
		return true;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
