/*
 * A drawable that draws nothing itself but moves a separate View to follow its bounds. The first
 * non-empty bounds size the view at once, and also place it if the view is not visible. Later
 * moves of the top-left corner slide the view there over a short decelerating animation.
 * RectEvaluator interpolates the position, and OffsetUpdateListener applies each frame to the
 * bounds and to the view, adding offsetX and offsetY. Opacity and padding come from the wrapped
 * drawable.
 */
package com.weltetro.common.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

public final class AnimatedDrawable extends Drawable implements Animatable {

	View view;
	private Drawable drawable;
	/**
	 * Added to the bounds' left and top to give the view's x and y; package-visible so the update
	 * listener can read them.
	 */
	int offsetX, offsetY;
	/**
	 * When both width and height are positive they fix the view's size; otherwise the size comes
	 * from the first bounds.
	 */
	private int height;
	private int width;
	ValueAnimator animator;

	/**
	 * In milliseconds; it is also the base for shortening a retargeted run.
	 */
	private int animationDuration = 100;
	RectEvaluator evaluator;

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public AnimatedDrawable(View view, Drawable drawable, int width, int height) {
		this.view = view;
		this.drawable = drawable;

		this.height = height;
		this.width = width;

		evaluator = new RectEvaluator();
		animator = ValueAnimator.ofObject(evaluator);
		animator.setDuration(animationDuration);
		animator.setInterpolator(new DecelerateInterpolator(2f));

		animator.addUpdateListener(new OffsetUpdateListener(this));
	}

	@Override
	public void draw(Canvas canvas) {

	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return drawable.getPadding(padding);
	}

	@Override
	public boolean isRunning() {
		return animator.isRunning();
	}

	@Override
	public void setAlpha(int alpha) {

	}

	private void setViewSize(int width, int height) {

		// The view must sit in a RelativeLayout, or this cast throws ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;

		view.setLayoutParams(layoutParams);

	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		Rect bounds = getBounds();
		// Empty bounds mean this is the first placement, so it applies at once with no animation.
		if (bounds.isEmpty()) {
			super.setBounds(left, top, right, bottom);

			// A view that is already visible is not jumped; only a hidden view is placed directly.
			if (view.getVisibility() != View.VISIBLE) {
				view.setX(offsetX + left);
				view.setY(offsetY + top);
			}

			if (this.height > 0 && this.width > 0) {
				setViewSize(width, height);
			} else {
				setViewSize(right - left, bottom - top);
			}
		} else if (bounds.left != left || bounds.top != top) {

			// Retargeting mid-run cancels the animation and shortens the next run by the elapsed
			// share, e.g. a fraction of 0.4 gives 100 − 40 = 60 ms.
			if (animator.isRunning()) {
				animator.cancel();
				long newDuration = (long) (animator.getAnimatedFraction()
						* animationDuration);

				animator.setDuration(animationDuration - newDuration);

			} else {

				animator.setDuration(animationDuration);
			}

			// The run starts from a copy of the current bounds, which holds the last frame, so a
			// retarget continues from where the view is.
			animator.setObjectValues(copyBounds(),
					new Rect(left, top, right, bottom));
			// The RectEvaluator is set again after the values are replaced, so the new pair is
			// interpolated as rectangles.
			animator.setEvaluator(evaluator);
			animator.start();
		}
	}

	public void show() {
		if (view.getVisibility() != View.VISIBLE) {
			// The view is made visible only outside touch mode.
			if (!view.isInTouchMode())
				view.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (view.getVisibility() != View.INVISIBLE)
			view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public void start() {
		animator.start();
	}

	@Override
	public void stop() {
		animator.cancel();
	}

	// Sets the bounds directly, without starting the move animation
	void setRawBounds(int left, int top, int right, int bottom) {
		// OffsetUpdateListener calls this for every frame, so the frame updates do not retrigger
		// the override's animation.
		super.setBounds(left, top, right, bottom);
	}

}
