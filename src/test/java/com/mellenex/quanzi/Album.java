package com.mellenex.quanzi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The device's pictures for a test: PNG files in the cache dir, listed by a MediaStore provider, newest first. */
class Album extends ContentProvider {

	private final List<Object[]> rows = new ArrayList<Object[]>();

	private final Context context;

	Album(Context context) {
		this.context = context;
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, this);
	}

	/** Adds pictures named bucket0.png, bucket1.png, ... in one album, newer than those added before. */
	Album with(String bucket, int count) throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/my_bg.png"));
		for (int i = 0; i < count; i++) {
			File file = new File(context.getCacheDir(), bucket + i + ".png");
			Files.write(file.toPath(), png);
			rows.add(0, new Object[] { String.valueOf(rows.size()), file.getPath(), bucket });
		}
		return this;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
