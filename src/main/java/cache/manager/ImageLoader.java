/*
 * Shows images in ImageViews, taking each from a memory LRU cache, from an MD5-named file in a
 * disk cache, or from a URL connection, and putting it on its view on the main thread.
 * displayImage answers a memory hit at once. Otherwise it queues load on the worker pool, which
 * reads or downloads the bytes, stores them on disk, decodes them (possibly subsampled) and posts
 * deliver to the main-thread handler. latestLoads holds the newest request for each view, so that
 * deliver drops stale results. init must run before displayImage, because it makes the caches,
 * pool, semaphore and handler.
 */
package cache.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.image.loader.core.ImageDisplayOptions;
import com.image.loader.core.assist.FailReason;
import com.image.loader.core.assist.ImageScaleType;
import com.image.loader.core.listener.ImageLoadingListener;
import com.image.loader.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Shows images in ImageViews. An image comes from the memory cache, else, on a worker thread, from
 * the disk cache or the network; it lands on its view on the main thread.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	private ImageLoaderConfiguration configuration;
	private File diskCacheDir;
	private LruCache<String, Bitmap> memoryCache;
	private ExecutorService executor;
	private Semaphore requests;
	private Handler handler;
	/** The latest load asked for each view; used on the main thread only. */
	private final Map<ImageView, Object> latestLoads = new WeakHashMap<>();

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * This may be called again: shutdownNow interrupts the old pool, and a new cache, pool,
	 * semaphore and handler replace the old ones, so the old memory cache's bitmaps are dropped.
	 * synchronized keeps two init calls from interleaving.
	 */
	public synchronized void init(Context context, ImageLoaderConfiguration configuration) {
		if (executor != null)
			executor.shutdownNow();
		this.configuration = configuration;
		diskCacheDir = new File(configuration.cacheDir, "images");
		// The limit is in bytes because sizeOf returns each bitmap's byte count, so
		// memoryCacheSize 4 gives 4 × 1024 × 1024 = 4194304 bytes.
		memoryCache = new LruCache<String, Bitmap>(configuration.memoryCacheSize * 1024 * 1024) {
			@Override
			protected int sizeOf(String uri, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		// The workers are daemon threads, so the pool never keeps the process alive. Every worker
		// is named image-loader and runs at the configured priority.
		executor = Executors.newFixedThreadPool(configuration.threadPoolSize, runnable -> {
			Thread thread = new Thread(runnable, "image-loader");
			thread.setPriority(configuration.threadPriority);
			thread.setDaemon(true);
			return thread;
		});
		// The pool already bounds the downloads to threadPoolSize; maxRequests bounds them too.
		requests = new Semaphore(configuration.maxRequests);
		// Worker threads post here so that deliver and progress callbacks run on the main looper,
		// where views may be touched.
		handler = new Handler(context.getMainLooper());
		Logger.info("Image loader set up, disk cache in %s", diskCacheDir);
	}

	public boolean isInited() {
		// True once init has run at least once.
		return configuration != null;
	}

	/**
	 * Shows the image at uri in view. A later call for the same view supersedes this one: its
	 * listener then gets onLoadingCancelled. Download progress goes to progressListener, or to
	 * listener when that is null.
	 */
	public void displayImage(String uri, ImageView view, ImageDisplayOptions options,
			ImageLoadingListener listener, ImageLoadingListener progressListener) {
		// A fresh object whose identity marks this request. deliver compares it with latestLoads
		// by reference, not by equality.
		Object load = new Object();
		// This is recorded before any delivery, including the synchronous one below. A later call
		// for the same view then overwrites it and turns this request's delivery into a
		// cancellation.
		latestLoads.put(view, load);
		// listener is used on every path without a null check, so it must not be null.
		listener.onLoadingStarted(uri, view);
		// A memory hit is delivered synchronously on the caller's thread. Because deliver sets the
		// bitmap on the view, the caller must be on the main thread.
		Bitmap cached = options.cacheInMemory ? memoryCache.get(uri) : null;
		if (cached != null) {
			Logger.verbose("From the memory cache: %s", uri);
			deliver(load, uri, view, listener, cached, null);
			return;
		}
		// The size is measured before going to the worker. A view not yet laid out reports 0, so
		// its layout params are used instead. MATCH_PARENT and WRAP_CONTENT are negative, which
		// sampleSize treats as an unknown size and decodes at full size.
		int width = view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams().width;
		int height = view.getHeight() > 0 ? view.getHeight() : view.getLayoutParams().height;
		ImageLoadingListener progress = progressListener != null ? progressListener : listener;
		// Any IOException or RuntimeException from load becomes a FailReason. The result is always
		// posted back, even for a superseded view, so that every listener hears exactly one
		// ending.
		executor.execute(() -> {
			Bitmap bitmap = null;
			FailReason failReason = null;
			try {
				bitmap = load(uri, view, options, width, height, progress);
			} catch (IOException | RuntimeException e) {
				Logger.printException(e);
				failReason = new FailReason(e);
			}
			// Effectively final copies, needed because the posted lambda cannot capture the
			// reassigned locals.
			Bitmap loaded = bitmap;
			FailReason reason = failReason;
			handler.post(() -> deliver(load, uri, view, listener, loaded, reason));
		});
	}

	private void deliver(Object load, String uri, ImageView view, ImageLoadingListener listener,
			Bitmap bitmap, FailReason failReason) {
		// A later displayImage for this view stored a different object, so this result is reported
		// as cancelled and the view is left untouched.
		if (latestLoads.get(view) != load) {
			listener.onLoadingCancelled(uri, view);
			return;
		}
		// Removing the entry keeps the map from holding a finished request. Because the map is a
		// WeakHashMap, the entry also goes once the view itself is collected.
		latestLoads.remove(view);
		if (bitmap == null) {
			listener.onLoadingFailed(uri, view, failReason);
		} else {
			view.setImageBitmap(bitmap);
			listener.onLoadingComplete(uri, view, bitmap);
		}
	}

	/** Runs on a worker thread. */
	private Bitmap load(String uri, ImageView view, ImageDisplayOptions options, int width,
			int height, ImageLoadingListener progress) throws IOException {
		// The file name is the MD5 hex of the URI, so the same URI always maps to the same file.
		File file = new File(diskCacheDir, key(uri));
		byte[] data;
		if (options.cacheOnDisk && file.isFile()) {
			Logger.verbose("From the disk cache: %s", uri);
			// No progress listener is passed, so nothing is posted while a disk file is read.
			data = read(new FileInputStream(file), 0, uri, view, null);
			// Touching the modification time makes this file the newest for store's oldest-first
			// eviction, so eviction follows recent use rather than download order.
			file.setLastModified(System.currentTimeMillis());
		} else {
			// Without cacheOnDisk the disk cache is neither read nor written. Downloads are stored
			// before decoding, so bytes that then fail to decode still stay on disk.
			data = download(uri, view, progress);
			if (options.cacheOnDisk)
				store(file, data);
		}
		BitmapFactory.Options decoding = new BitmapFactory.Options();
		decoding.inPreferredConfig = options.bitmapConfig;
		// This is a two-pass decode. The first pass, with inJustDecodeBounds, fills only outWidth
		// and outHeight. The second pass decodes with the sample size chosen from those values.
		if (options.imageScaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2) {
			decoding.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decoding);
			decoding.inJustDecodeBounds = false;
			decoding.inSampleSize = sampleSize(decoding.outWidth, decoding.outHeight, width, height);
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decoding);
		// decodeByteArray returns null for bytes it cannot decode. Throwing here sends that case
		// to onLoadingFailed.
		if (bitmap == null)
			throw new IOException("Not an image: " + uri);
		// The cache is keyed by URI alone, so a bitmap subsampled for a small view is later reused
		// unchanged for a larger view.
		if (options.cacheInMemory)
			memoryCache.put(uri, bitmap);
		return bitmap;
	}

	/**
	 * The largest power of two that, dividing the image's size, still leaves it at least the size
	 * of the view; 1 when the view's size is not known.
	 */
	private static int sampleSize(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
		// Example: a 1000 × 800 image for a 200 × 150 view. 500 ≥ 200 and 400 ≥ 150 give 2, then
		// 250 and 200 give 4, then 125 < 200 stops. The result is 4, a 250 × 200 decode.
		int sampleSize = 1;
		if (viewWidth > 0 && viewHeight > 0) {
			while (imageWidth / (sampleSize * 2) >= viewWidth
					&& imageHeight / (sampleSize * 2) >= viewHeight)
				sampleSize *= 2;
		}
		return sampleSize;
	}

	/** Tries a failed download again, up to retryCount times. */
	private byte[] download(String uri, ImageView view, ImageLoadingListener progress)
			throws IOException {
		// attempt starts at 0, so retryCount 2 allows attempts 0, 1 and 2, three in all. Only an
		// IOException leads to another attempt, and the next attempt starts without any wait.
		for (int attempt = 0; ; attempt++) {
			// The permit covers both the connection and the whole read. The finally releases it on
			// every path, including the return. acquireUninterruptibly keeps waiting even if
			// shutdownNow interrupts the worker.
			requests.acquireUninterruptibly();
			try {
				URLConnection connection = new URL(uri).openConnection();
				// The configuration holds seconds, and URLConnection takes milliseconds.
				connection.setConnectTimeout(configuration.connectTimeout * 1000);
				connection.setReadTimeout(configuration.readTimeout * 1000);
				// getContentLength returns -1 when the length is unknown, which turns off progress
				// reporting in read.
				return read(connection.getInputStream(), connection.getContentLength(), uri, view,
						progress);
			} catch (IOException e) {
				if (attempt >= configuration.retryCount)
					throw e;
				Logger.warn("Trying %s again after %s", uri, e);
			} finally {
				requests.release();
			}
		}
	}

	/** Reports the percentage read to progress when it and the length are given. */
	private byte[] read(InputStream in, int length, String uri, ImageView view,
			ImageLoadingListener progress) throws IOException {
		// The whole body is collected in memory, because decoding needs a single byte array.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			for (int count; (count = in.read(buffer)) != -1;) {
				out.write(buffer, 0, count);
				if (progress != null && length > 0) {
					// One post per read call. Example: 24576 of 98304 bytes gives 2457600 / 98304
					// = 25.
					Integer percent = out.size() * 100 / length;
					handler.post(() -> progress.onProgressUpdate(uri, view, percent));
				}
			}
		} finally {
			// The stream passed in is owned and closed here, even when a read throws.
			in.close();
		}
		return out.toByteArray();
	}

	/** Keeps the disk cache within diskCacheSize MB and diskCacheFileCount files, oldest out. */
	private synchronized void store(File file, byte[] data) throws IOException {
		// synchronized keeps two workers from writing and evicting at the same time. mkdirs
		// creates the folder on first use.
		diskCacheDir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		// The file just written is listed too, so it counts toward both limits.
		File[] files = diskCacheDir.listFiles();
		Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		long size = 0;
		for (File cached : files)
			size += cached.length();
		int count = files.length;
		// Files are deleted oldest first until both the count and the byte total fit. Example with
		// count 2 and 1 MB: a small file and two 0.6 MB files make three, so the small one goes.
		// 1.2 MB is still too much, so the older big file goes as well, leaving only the newest.
		for (int i = 0; count > configuration.diskCacheFileCount
				|| size > configuration.diskCacheSize * 1024L * 1024L; i++, count--) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	private static String key(String uri) throws IOException {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Signum 1 reads the 16 digest bytes as a positive number, which is then printed in
			// hexadecimal.
			return new BigInteger(1, md5.digest(uri.getBytes(StandardCharsets.UTF_8))).toString(16);
		} catch (NoSuchAlgorithmException e) {
			// Wrapping the exception leaves callers one exception type, so load reports this case
			// as an ordinary failure.
			throw new IOException(e);
		}
	}
}
