/*
 * Per-request choices that ImageLoader reads: which caches to use, the decoding config, and
 * whether to subsample.
 */
package com.image.loader.core;

import android.graphics.Bitmap;

import com.image.loader.core.assist.ImageScaleType;

/**
 * How one image is loaded and cached; made by ImageDisplayOptionsBuilder.
 */
public class ImageDisplayOptions {
	public final boolean cacheInMemory;
	public final boolean cacheOnDisk;
	public final Bitmap.Config bitmapConfig;
	/** Null decodes the image at its full size. */
	public final ImageScaleType imageScaleType;

	/**
	 * Copies the builder's fields once. Only code in this package can call it.
	 */
	ImageDisplayOptions(ImageDisplayOptionsBuilder builder) {
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		bitmapConfig = builder.bitmapConfig;
		imageScaleType = builder.imageScaleType;
	}
}
