/*
 * Starts loading an image from a path into an ImageView through the shared ImageLoader. The image
 * is cached in memory and on disk, decoded as ARGB_4444 and downsampled by a power of two. A
 * listener blanks the view when loading starts. The options are built anew on each call.
 */
package com.weltetro.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.image.loader.core.ImageDisplayOptions;
import com.image.loader.core.ImageDisplayOptionsBuilder;
import com.image.loader.core.assist.ImageScaleType;

import cache.manager.ImageLoader;

/**
 * Helper to display bitmap with given options
 * 
 *
 */

public class ImageDisplayHelper {
	public static void display(String imagePath, ImageView curImageView) {
		ImageDisplayOptions opts = new ImageDisplayOptionsBuilder().cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(imagePath, curImageView,
				opts, new ImageViewLoadingListener(curImageView),null);
	}
}
