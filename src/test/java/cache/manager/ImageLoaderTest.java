/*
 * Robolectric tests of ImageLoader against the CatalogServer in stubs. Two tests drive the real
 * home screen. The others call init and displayImage directly with memory caching off, so every
 * load reaches the disk cache or the server. Each direct test reinitialises the shared singleton
 * and waits with Start.runUntil, which idles the main looper so the handler's posts run. colour
 * reads a poster file's top-left pixel, which tells the tests which image a view shows.
 */
package cache.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.image.loader.core.ImageDisplayOptions;
import com.image.loader.core.ImageDisplayOptionsBuilder;
import com.image.loader.core.assist.FailReason;
import com.image.loader.core.assist.ImageScaleType;
import com.image.loader.core.listener.NoOpImageLoadingListener;
import com.weltetro.R;
import com.weltetro.Start;
import com.weltetro.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import stubs.CatalogServer;

/**
 * Native graphics let BitmapFactory decode real PNGs, so pixel colours and bitmap widths can be
 * compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
	/** Without the memory cache, so that every load reads the disk cache or the server. */
	private static final ImageDisplayOptions DISK_ONLY = new ImageDisplayOptionsBuilder()
			.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The folder where init below, with cacheDir set to the app's cache directory, makes the
	 * loader keep its files.
	 */
	private final File diskCache = new File(app.getCacheDir(), "images");
	private ActivityController<HomeActivity> home;

	@After
	public void close() {
		// Only the home-screen tests launch an activity, so home is null for the rest.
		if (home != null)
			home.destroy();
	}

	/** What the loader reported for one load. */
	static class Report extends NoOpImageLoadingListener {
		/**
		 * Null until one of the three ending callbacks runs. The tests wait for it to be set.
		 */
		volatile String outcome;
		FailReason failReason;

		@Override
		public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
			outcome = "complete";
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			outcome = "failed";
			this.failReason = failReason;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			outcome = "cancelled";
		}
	}

	/**
	 * Every direct test uses a 1 MB disk cache, a 4 MB memory cache, two threads and two permits.
	 * Only the file count and the retry count vary.
	 */
	private void init(int diskCacheFileCount, int retryCount) {
		ImageLoader.getInstance().init(app, new ImageLoaderConfigurationBuilder()
				.cacheDir(app.getCacheDir()).threadPoolSize(2).threadPriority(5).memoryCacheSize(4)
				.diskCacheSize(1).diskCacheFileCount(diskCacheFileCount).retryCount(retryCount)
				.connectTimeout(5).readTimeout(5).maxRequests(2).build());
	}

	private ImageView view(int width, int height) {
		ImageView view = new ImageView(app);
		// The view is never laid out, so getWidth is 0 and displayImage takes the size from these
		// params.
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return view;
	}

	private Report display(String uri, ImageView view) throws Exception {
		Report report = new Report();
		// With no progress listener, progress calls go to report itself.
		ImageLoader.getInstance().displayImage(uri, view, DISK_ONLY, report, null);
		return report;
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static int colour(String poster) throws Exception {
		byte[] image = Files.readAllBytes(Paths.get("stubs/catalog", poster));
		// The top-left pixel of the poster decoded straight from the stub file, for comparison
		// with what a view shows.
		return BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(0, 0);
	}

	private static String poster(String name) throws Exception {
		// Spaces become %20 so that paths such as Space Travel/img/moon.png form a valid URL.
		return CatalogServer.start().url() + name.replace(" ", "%20");
	}

	@Test
	public void theAppsStartSetsTheLoaderUpUnderTheCacheDirectory() throws Exception {
		home = Start.launchHome();
		GridView grid = home.get().findViewById(R.id.videolist);
		Start.runUntil(() -> Start.postersShown(grid));
		assertTrue(ImageLoader.getInstance().isInited());
		// Exactly two files must sit in an images folder inside the parent of the app's cache
		// directory.
		assertEquals(2, new File(app.getCacheDir().getParentFile(), "images").list().length);
	}

	@Test
	public void postersShowTheServersImagesAndComeFromTheCacheWhenShownAgain() throws Exception {
		home = Start.launchHome();
		GridView grid = home.get().findViewById(R.id.videolist);
		ListView categories = home.get().findViewById(R.id.category);
		Start.runUntil(() -> Start.postersShown(grid));
		ImageView first = grid.getChildAt(0).findViewById(R.id.video_poster);
		assertEquals(colour("Nature/img/ocean.png"), shown(first).getPixel(0, 0));
		assertEquals(colour("Nature/img/forest.png"),
				shown(grid.getChildAt(1).findViewById(R.id.video_poster)).getPixel(0, 0));
		// The request count after the first display, so the test can check that showing the
		// category again fetches nothing.
		int requests = CatalogServer.start().requests("/Nature/img/ocean.png");

		// Switches to the second category and back. The view captured as first must show the ocean
		// poster again without another server request.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		Start.runUntil(() -> Start.postersShown(grid) && name(grid).equals("Moon Landing"));
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		Start.runUntil(() -> Start.postersShown(grid) && name(grid).equals("Ocean Waves"));
		assertEquals(colour("Nature/img/ocean.png"), shown(first).getPixel(0, 0));
		assertEquals(requests, CatalogServer.start().requests("/Nature/img/ocean.png"));
	}

	private static String name(GridView grid) {
		return ((TextView) grid.getChildAt(0).findViewById(R.id.video_name)).getText().toString();
	}

	@Test
	public void imagesAreDecodedAtThePowerOfTwoThatStillCoversTheView() throws Exception {
		// Both loads fetch the same poster into views of different sizes. A width of 60 against
		// 120 shows that the small view's decode used twice the large view's sample size.
		init(16, 0);
		ImageView small = view(60, 80);
		ImageView large = view(100, 100);
		Report smallReport = display(poster("Nature/img/ocean.png"), small);
		Report largeReport = display(poster("Nature/img/ocean.png"), large);
		Start.runUntil(() -> smallReport.outcome != null && largeReport.outcome != null);
		assertEquals(60, shown(small).getWidth());
		assertEquals(120, shown(large).getWidth());
	}

	@Test
	public void theDiskCacheKeepsWithinItsFileCountAndSize() throws Exception {
		// A file-count limit of 2 with no retries: after three posters, only the two most recent
		// stay on disk.
		init(2, 0);
		for (String name : new String[] {"Nature/img/ocean.png", "Nature/img/forest.png", "Space Travel/img/moon.png"}) {
			Report report = display(poster(name), view(120, 160));
			Start.runUntil(() -> report.outcome != null);
		}
		assertEquals(2, diskCache.list().length);

		// Two files of 0.6 MB each do not fit in 1 MB together: only the newer one stays.
		byte[] data = new byte[600 * 1024];
		// Seeded random bytes are not an image, so each of these loads fails after its bytes are
		// stored, which is all this part needs.
		new Random(1).nextBytes(data);
		for (String name : new String[] {"big1", "big2"}) {
			File file = new File(app.getFilesDir(), name);
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(data);
			}
			// A file: URI goes through URLConnection like an HTTP one, so it is downloaded and
			// cached on disk the same way.
			Report report = display(file.toURI().toString(), view(120, 160));
			Start.runUntil(() -> report.outcome != null);
		}
		File[] kept = diskCache.listFiles();
		assertEquals(1, kept.length);
		// Both big files have this length, so the check shows that the small poster files are
		// gone.
		assertEquals(data.length, kept[0].length());
	}

	@Test
	public void aFailingDownloadIsTriedAgainThenReported() throws Exception {
		// With retryCount 2, the first try plus two retries reach the server three times before
		// onLoadingFailed.
		init(16, 2);
		int before = CatalogServer.start().requests("/Nature/img/missing.png");
		Report report = display(poster("Nature/img/missing.png"), view(120, 160));
		Start.runUntil(() -> report.outcome != null);
		assertEquals("failed", report.outcome);
		// The server's answer for the missing poster makes getInputStream throw
		// FileNotFoundException, which FailReason keeps.
		assertTrue(report.failReason.getCause() instanceof FileNotFoundException);
		assertEquals(before + 3, CatalogServer.start().requests("/Nature/img/missing.png"));
	}

	@Test
	public void aSupersededLoadNeverLandsOnItsView() throws Exception {
		init(16, 0);
		ImageView view = view(120, 160);
		// The second call replaces the view's entry in latestLoads before either load finishes, so
		// the first delivery can only report cancelled.
		Report earlier = display(poster("Space Travel/img/moon.png"), view);
		Report later = display(poster("Space Travel/img/mars.png"), view);
		Start.runUntil(() -> earlier.outcome != null && later.outcome != null);
		assertEquals("cancelled", earlier.outcome);
		assertEquals("complete", later.outcome);
		assertEquals(colour("Space Travel/img/mars.png"), shown(view).getPixel(0, 0));
		// The two posters' colours must differ for the check above to mean anything.
		assertNotEquals(colour("Space Travel/img/moon.png"), shown(view).getPixel(0, 0));
	}
}
