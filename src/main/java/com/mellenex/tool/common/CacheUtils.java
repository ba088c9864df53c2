/*
 * Returns a named cache subfolder path ending in a separator, using the external cache if
 * preferred and available, else the internal one, creating the folder first.
 */
package com.mellenex.tool.common;

import android.content.Context;

import java.io.File;

public class CacheUtils {

	public static String getCacheDirectory(Context context, boolean preferExternal, String name) {
		File root = preferExternal ? context.getExternalCacheDir() : null;
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, name);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
