/*
 * Robolectric tests of AnimatedDrawable, which moves and sizes a view to follow the drawable's
 * bounds. frame puts each drawable over a fresh View in a RelativeLayout, with offsets 8 and 14.
 * The tests set bounds, then read the view's position and layout size and the drawable's animator.
 */
package com.weltetro.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedDrawableTest {

	private AnimatedDrawable frame(int visibility, int width, int height) {
		RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
		View view = new View(parent.getContext());
		view.setVisibility(visibility);
		// The view starts at 0 × 0, so any later size comes from the drawable.
		parent.addView(view, new RelativeLayout.LayoutParams(0, 0));
		AnimatedDrawable drawable = new AnimatedDrawable(view, new ColorDrawable(), width, height);
		drawable.setOffsetX(8);
		drawable.setOffsetY(14);
		return drawable;
	}

	@Test
	public void firstBoundsPlaceAHiddenFrameAndSizeIt() {
		AnimatedDrawable hidden = frame(View.INVISIBLE, 50, 60);
		hidden.setBounds(10, 20, 110, 220);
		// 18 is left 10 plus offset 8, and 34 is top 20 plus offset 14. The size is the 50 × 60
		// passed to the constructor.
		assertEquals(18f, hidden.view.getX(), 0f);
		assertEquals(34f, hidden.view.getY(), 0f);
		assertEquals(50, hidden.view.getLayoutParams().width);
		assertEquals(60, hidden.view.getLayoutParams().height);

		AnimatedDrawable shown = frame(View.VISIBLE, 0, 60);
		shown.setBounds(10, 20, 110, 220);
		// A visible frame with width 0 stays at x 0 and takes the bounds' size, 100 × 200.
		assertEquals(0f, shown.view.getX(), 0f);
		assertEquals(100, shown.view.getLayoutParams().width);
		assertEquals(200, shown.view.getLayoutParams().height);
	}

	/** Moves the clock on 10 ms at a time, so that each frame sees its own time. */
	private void play(int ms) {
		// Steps of 10 ms, so play(50) idles five times.
		for (int played = 0; played < ms; played += 10)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@Test
	public void aMoveCutShortLeavesTheNextTheRestOf100Ms() {
		// Frames come as the clock is moved on, so that a move can be seen halfway.
		ShadowChoreographer.setPaused(true);
		AnimatedDrawable drawable = frame(View.INVISIBLE, 50, 60);
		drawable.setBounds(0, 0, 100, 100);
		// A second bounds change, from left 0 to 200, starts a move.
		drawable.setBounds(200, 0, 300, 100);
		play(50);
		assertTrue(drawable.isRunning());
		float done = drawable.animator.getAnimatedFraction();
		assertTrue(done > 0);

		drawable.setBounds(400, 0, 500, 100);
		// The new move lasts what the cut-short move had left. For example, done 0.4 gives 100 -
		// 40 = 60 ms.
		assertEquals(100 - (long) (done * 100), drawable.animator.getDuration());
		play(100);
		// After 100 ms the move has ended at left 400 plus offset 8.
		assertEquals(408f, drawable.view.getX(), 0f);
	}
}
