/*
 * Applies each animation frame. It takes the interpolated Rect and, if it differs from the
 * drawable's current bounds, stores it through setRawBounds and moves the view to its top-left
 * plus the drawable's offsets.
 */
package com.weltetro.common.ui;

import android.animation.ValueAnimator;
import android.graphics.Rect;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AnimatedDrawable owner;

	OffsetUpdateListener(AnimatedDrawable animatedDrawable) {
		owner = animatedDrawable;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		Rect outLast = owner.getBounds();

		Rect rect = (Rect) valueAnimator.getAnimatedValue();
		if (!outLast.equals(rect)) {
			owner.setRawBounds(rect.left, rect.top, rect.right, rect.bottom);
			owner.view.setX(rect.left + owner.offsetX);
			owner.view.setY(rect.top + owner.offsetY);
		}
	}

}
