/*
 * Implements every loading callback with an empty body, so a subclass overrides only the stages it
 * needs and the other stages do nothing.
 */
package com.image.loader.core.listener;

import android.view.View;

import com.image.loader.core.assist.FailReason;

public class NoOpImageLoadingListener implements ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, Object progress) {
	}
}
