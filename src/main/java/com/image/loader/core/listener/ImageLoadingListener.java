/*
 * Callbacks for the stages of loading one image into a view: start, progress, failure,
 * cancellation and completion, each given the image URI and the target view.
 */
package com.image.loader.core.listener;

import android.view.View;

import com.image.loader.core.assist.FailReason;

public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Object loadedImage);

	void onLoadingCancelled(String imageUri, View view);

	void onProgressUpdate(String imageUri, View view, Object progress);
}
