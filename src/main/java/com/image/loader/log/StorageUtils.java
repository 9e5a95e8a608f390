/*
 * A stateless static helper that asks the given Context for its cache directory.
 */
package com.image.loader.log;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
	/**
	 * The app's cache directory.
	 */
	public static File getCacheDirectory(Context context) {
		return context.getCacheDir();
	}
}
