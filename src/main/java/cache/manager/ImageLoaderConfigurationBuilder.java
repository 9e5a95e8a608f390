/*
 * Fluent setters for each ImageLoaderConfiguration setting. Each setter returns this for chaining,
 * and build copies the current values into a new configuration.
 */
package cache.manager;

import java.io.File;

public class ImageLoaderConfigurationBuilder {
	/**
	 * Every field starts at null or 0, and nothing here checks them. init then fails on some
	 * zeros: threadPoolSize 0 makes newFixedThreadPool throw IllegalArgumentException, and
	 * threadPriority 0 makes setPriority throw.
	 */
	File cacheDir;
	int threadPoolSize;
	int threadPriority;
	int memoryCacheSize;
	int diskCacheSize;
	int diskCacheFileCount;
	int retryCount;
	int connectTimeout;
	int readTimeout;
	int maxRequests;

	/** The cache root: the disk cache is its folder "images". */
	public ImageLoaderConfigurationBuilder cacheDir(File cacheDir) {
		// A null folder gives a relative images path, because new File(null, "images") ignores the
		// parent.
		this.cacheDir = cacheDir;
		return this;
	}

	public ImageLoaderConfigurationBuilder threadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		return this;
	}

	/** A java.lang.Thread priority, from 1 to 10. */
	public ImageLoaderConfigurationBuilder threadPriority(int threadPriority) {
		this.threadPriority = threadPriority;
		return this;
	}

	/** MB */
	public ImageLoaderConfigurationBuilder memoryCacheSize(int memoryCacheSize) {
		this.memoryCacheSize = memoryCacheSize;
		return this;
	}

	/** MB */
	public ImageLoaderConfigurationBuilder diskCacheSize(int diskCacheSize) {
		this.diskCacheSize = diskCacheSize;
		return this;
	}

	public ImageLoaderConfigurationBuilder diskCacheFileCount(int diskCacheFileCount) {
		this.diskCacheFileCount = diskCacheFileCount;
		return this;
	}

	/** How many times a failed download is tried again. */
	public ImageLoaderConfigurationBuilder retryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	/** Seconds */
	public ImageLoaderConfigurationBuilder connectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	/** Seconds */
	public ImageLoaderConfigurationBuilder readTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	/** How many downloads may run at once. */
	public ImageLoaderConfigurationBuilder maxRequests(int maxRequests) {
		this.maxRequests = maxRequests;
		return this;
	}

	public ImageLoaderConfiguration build() {
		// Each call makes a separate configuration. Setters called afterwards do not change one
		// already built.
		return new ImageLoaderConfiguration(this);
	}
}
