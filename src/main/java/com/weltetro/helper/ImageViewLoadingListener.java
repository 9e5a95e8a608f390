/*
 * A loading listener tied to one ImageView. When a load starts it clears that view's bitmap, so a
 * previous image is not shown while the new one loads. Failure and completion defer to the base
 * class's empty handlers.
 */
package com.weltetro.helper;

import android.view.View;
import android.widget.ImageView;

import com.image.loader.core.assist.FailReason;
import com.image.loader.core.listener.NoOpImageLoadingListener;

/**
 * helper to show an image; clears the image view when loading starts
 *
 */
class ImageViewLoadingListener extends NoOpImageLoadingListener {
	private ImageView imageView ;

	
	public ImageViewLoadingListener(ImageView imageView) {
		this.imageView = imageView ;
		
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Acts on the ImageView given at construction, not on the view passed to the callback.
		imageView.setImageBitmap(null);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
}
