/*
 * Holds the loader's settings as final fields, copied once from the builder. ImageLoader reads
 * them directly through package access.
 */
package cache.manager;

import java.io.File;

/**
 * The image loader's settings; made by ImageLoaderConfigurationBuilder. Sizes are in MB and
 * timeouts in seconds.
 */
public class ImageLoaderConfiguration {
	final File cacheDir;
	final int threadPoolSize;
	final int threadPriority;
	final int memoryCacheSize;
	final int diskCacheSize;
	final int diskCacheFileCount;
	final int retryCount;
	final int connectTimeout;
	final int readTimeout;
	final int maxRequests;

	/**
	 * The constructor is package-private, so only code in cache.manager, such as the builder's
	 * build, can create a configuration. The values are copied without any checks.
	 */
	ImageLoaderConfiguration(ImageLoaderConfigurationBuilder builder) {
		cacheDir = builder.cacheDir;
		threadPoolSize = builder.threadPoolSize;
		threadPriority = builder.threadPriority;
		memoryCacheSize = builder.memoryCacheSize;
		diskCacheSize = builder.diskCacheSize;
		diskCacheFileCount = builder.diskCacheFileCount;
		retryCount = builder.retryCount;
		connectTimeout = builder.connectTimeout;
		readTimeout = builder.readTimeout;
		maxRequests = builder.maxRequests;
	}
}
