/*
 * Holds the single log tag constant used by the image loader.
 */
package com.image.loader.core;

public final class ImageLoaderConstants {
	/** The log tag of every image loader message. */
	public static final String TAG = "ImageLoader";
}
