/*
 * Robolectric tests of the home screen: the category list, the video grid filled from the sample
 * catalog, and the selection frame that follows focus in the grid. Each test starts from a fresh
 * activity from Start.launchHome() and waits until the grid's posters are shown, because loading
 * finishes asynchronously. close() then takes the activity through pause, stop and destroy, the
 * order Android requires.
 */
package com.weltetro.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetro.R;
import com.weltetro.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;
	private ListView categories;
	private GridView grid;

	@Before
	public void launch() throws Exception {
		controller = Start.launchHome();
		home = controller.get();
		categories = home.findViewById(R.id.category);
		grid = home.findViewById(R.id.videolist);
		Start.runUntil(() -> Start.postersShown(grid));
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	private String text(View view, int id) {
		// An id of 0 means the view itself is the TextView, as with the category rows; otherwise
		// the TextView is looked up inside it.
		return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
	}

	@Test
	public void showsTheCatalogsTitlesAndTheFirstTitlesVideos() {
		assertEquals(2, categories.getChildCount());
		assertEquals("Nature", text(categories.getChildAt(0), 0));
		assertEquals("Space Travel", text(categories.getChildAt(1), 0));
		// The title above the grid follows the selected category, which is the first one by
		// default.
		assertEquals("Nature", text(home.getWindow().getDecorView(), R.id.category_title));
		assertEquals(2, grid.getChildCount());
		assertEquals("Ocean Waves", text(grid.getChildAt(0), R.id.video_name));
		assertEquals("Forest Walk", text(grid.getChildAt(1), R.id.video_name));
		assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void choosingACategoryShowsItsVideos() throws Exception {
		// Position 1 is the second category. The old grid already shows posters, so the wait also
		// needs the first cell to name the new title's video.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		Start.runUntil(() -> Start.postersShown(grid) && text(grid.getChildAt(0), R.id.video_name).equals("Moon Landing"));
		assertEquals("Mars Rover", text(grid.getChildAt(1), R.id.video_name));
		assertEquals("Space Travel", text(home.getWindow().getDecorView(), R.id.category_title));
	}

	@Test
	public void movingTheSelectionMovesTheFrameAndEnlargesThePoster() {
		View frame = home.findViewById(R.id.selector2);
		grid.requestFocus();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// 300 ms of looper time lets the focus animations finish before scales and positions are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View cell = grid.getChildAt(1);
		View poster = cell.findViewById(R.id.video_poster);
		// The newly focused poster grows to 1.04 while the one left behind returns to 1.
		assertEquals(1.04f, poster.getScaleX(), 0.001f);
		assertEquals(1.04f, poster.getScaleY(), 0.001f);
		assertEquals(1f, grid.getChildAt(0).findViewById(R.id.video_poster).getScaleX(), 0.001f);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// The frame covers the poster: its position is the cell's offset in the grid plus the
		// poster's offset in the cell. Half a pixel is allowed because getX() and getY() are
		// floats.
		assertEquals(cell.getLeft() + poster.getLeft(), frame.getX(), 0.5f);
		assertEquals(cell.getTop() + poster.getTop(), frame.getY(), 0.5f);
		assertEquals(poster.getWidth(), frame.getWidth());
		assertEquals(poster.getHeight(), frame.getHeight());

		// Focus leaving the grid hides the frame as INVISIBLE rather than GONE, and shrinks the
		// poster back to 1.
		categories.requestFocus();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.INVISIBLE, frame.getVisibility());
		assertEquals(1f, poster.getScaleX(), 0.001f);
	}
}
