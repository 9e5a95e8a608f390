/*
 * Interpolates between two Rects by moving only the position: left and top go linearly from start
 * to end, while width and height stay those of the start. For example, fraction 0.5 from
 * (0,0,10,10) toward a rect at left 20, top 40 gives (10,20,20,30).
 */
package com.weltetro.common.ui;

import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectEvaluator implements TypeEvaluator {
	private IntEvaluator intEvaluator;

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		Rect s = (Rect) startValue;
		Rect e = (Rect) endValue;

		int left = intEvaluator.evaluate(fraction, s.left, e.left);
		int top = intEvaluator.evaluate(fraction, s.top, e.top);

		return new Rect(left, top, left + s.width(),
				top + s.height());
	}

	public RectEvaluator() {
		intEvaluator = new IntEvaluator();
	}

}
