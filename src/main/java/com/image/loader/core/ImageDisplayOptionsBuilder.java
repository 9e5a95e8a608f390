/*
 * Fluent builder for ImageDisplayOptions. Each setter returns this, and build snapshots the
 * current values.
 */
package com.image.loader.core;

import android.graphics.Bitmap;

import com.image.loader.core.assist.ImageScaleType;

public class ImageDisplayOptionsBuilder {
	/**
	 * Both caches default to off, so options use a cache only if it is set explicitly.
	 */
	boolean cacheInMemory;
	boolean cacheOnDisk;
	/**
	 * Passed to BitmapFactory as inPreferredConfig.
	 */
	Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	/**
	 * Null unless set, so images decode at full size by default.
	 */
	ImageScaleType imageScaleType;

	public ImageDisplayOptionsBuilder cacheInMemory(boolean cacheInMemory) {
		this.cacheInMemory = cacheInMemory;
		return this;
	}

	public ImageDisplayOptionsBuilder cacheOnDisk(boolean cacheOnDisk) {
		this.cacheOnDisk = cacheOnDisk;
		return this;
	}

	public ImageDisplayOptionsBuilder bitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
		return this;
	}

	public ImageDisplayOptionsBuilder imageScaleType(ImageScaleType imageScaleType) {
		this.imageScaleType = imageScaleType;
		return this;
	}

	public ImageDisplayOptions build() {
		return new ImageDisplayOptions(this);
	}
}
