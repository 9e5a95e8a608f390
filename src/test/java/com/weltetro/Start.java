/*
 * Helpers that run the app's home screen under Robolectric against the CatalogServer in stubs,
 * plus a test that prints and pictures that screen. launchHome sets the catalog.url property, the
 * media info and non-touch mode before the activity is built, then waits until the loading view is
 * gone. runUntil is the waiting loop the other tests share. postersShown and closedCatalogUrl
 * supply conditions and addresses for those tests.
 */
package com.weltetro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetro.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubs.CatalogServer;

/**
 * The start: runs the app under Robolectric, its host here. Robolectric makes MyApplication from
 * the manifest; HomeActivity is launched against the stand-in catalog of stubs/. It prints what the
 * home screen shows and writes a picture of it to target/home.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Points the app at the stand-in catalog, launches the home screen and runs its main looper
	 * until the catalog has loaded.
	 */
	public static ActivityController<HomeActivity> launchHome() throws Exception {
		// Set before the activity is built, so the property is present from the activity's first
		// step.
		System.setProperty("catalog.url", CatalogServer.start().url());
		// What a device would learn from each video's file: ten minutes long, ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// A TV is driven by its remote, never by touch.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// setup drives the activity through create, start and resume.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		View loading = home.get().findViewById(R.id.loading);
		// Done once the view with id loading is GONE.
		runUntil(() -> loading.getVisibility() == View.GONE);
		return home;
	}

	/** Runs the main looper until condition holds, for ten seconds at most. */
	public static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// A wall-clock deadline 10000 ms from now.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("Timed out");
			// The sleep gives worker threads time to post. idle then runs everything queued on the
			// paused main looper, including those posts.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** An address where no catalog answers: a loopback port that nothing listens on. */
	public static String closedCatalogUrl() throws IOException {
		// Port 0 asks the system for a free port. The socket closes when the try ends, so nothing
		// listens there afterwards.
		try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
	}

	/** Whether every poster in the grid shows its image. */
	public static boolean postersShown(GridView grid) {
		// A cell whose poster has no drawable, a drawable that is not a BitmapDrawable, or a null
		// bitmap makes the result false.
		for (int i = 0; i < grid.getChildCount(); i++) {
			Drawable poster = ((ImageView) grid.getChildAt(i).findViewById(R.id.video_poster)).getDrawable();
			if (!(poster instanceof BitmapDrawable) || ((BitmapDrawable) poster).getBitmap() == null)
				return false;
		}
		// An empty grid counts as not shown, so waiting on this needs at least one cell.
		return grid.getChildCount() > 0;
	}

	@Test
	public void start() throws Exception {
		HomeActivity home = launchHome().get();
		GridView grid = home.findViewById(R.id.videolist);
		runUntil(() -> postersShown(grid));

		ListView categories = home.findViewById(R.id.category);
		// getChildCount covers only the rows currently laid out, so only those are printed.
		for (int i = 0; i < categories.getChildCount(); i++)
			System.out.println("Category: " + ((TextView) categories.getChildAt(i)).getText());
		System.out.println("Title: " + ((TextView) home.findViewById(R.id.category_title)).getText());
		for (int i = 0; i < grid.getChildCount(); i++)
			System.out.println("Video: " + ((TextView) grid.getChildAt(i).findViewById(R.id.video_name)).getText());

		View window = home.getWindow().getDecorView();
		// Draws the whole decor view into a bitmap of its size. PNG is lossless, so the quality of
		// 100 has no effect.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/home.png");
	}
}
