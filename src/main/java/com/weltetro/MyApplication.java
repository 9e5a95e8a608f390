/*
 * Sets up the process at start: it configures and initialises the shared image loader, then
 * switches the library's Logger off. It also holds state for the whole app, namely the current
 * BaseActivity and the video chosen for playback. setCurrentActivity moves the single connectivity
 * receiver from the previous activity to the new one, so the receiver follows whichever activity
 * is current.
 */
package com.weltetro;

import android.app.Application;
import android.content.IntentFilter;
import android.util.Log;

import com.image.loader.log.Logger;
import com.image.loader.log.StorageUtils;
import com.weltetro.helper.BaseActivity;
import com.weltetro.helper.NetworkStateReceiver;
import com.weltetro.model.VideoInfo;

import java.io.File;

import cache.manager.ImageLoader;
import cache.manager.ImageLoaderConfiguration;
import cache.manager.ImageLoaderConfigurationBuilder;

public class MyApplication extends Application {

	private static final String TAG = MyApplication.class.getSimpleName();
	private static BaseActivity currentActivity = null;
	private static NetworkStateReceiver networkReceiver = new NetworkStateReceiver();
	private static IntentFilter intentFilter = new IntentFilter();

	
	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(BaseActivity activity) {
		// The receiver is unregistered from the previous activity before the switch, so it is not
		// left registered on an activity being replaced; passing null only removes it.
		if (currentActivity != null)
			currentActivity.unregisterReceiver(networkReceiver);
		currentActivity = activity;
		if (currentActivity != null) {
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			currentActivity.registerReceiver(networkReceiver, intentFilter);
		}
	}
	
	private VideoInfo video;

	private void initDataCache() {
		// The parent of the storage cache directory is used as the loader's cache root.
		File cacheDir = StorageUtils.getCacheDirectory(this)
				.getParentFile();
		Log.d(TAG, "Cache File :" + cacheDir);
		Log.d(TAG, "DataCacheManager inited");
		// Two loader threads at normal priority, two retries and at most five requests; the units
		// of the size and timeout values are whatever the builder defines.
		ImageLoaderConfiguration configuration = new ImageLoaderConfigurationBuilder()
				.cacheDir(cacheDir).threadPoolSize(2).memoryCacheSize(40).threadPriority(Thread.NORM_PRIORITY)
				.diskCacheSize(8).diskCacheFileCount(16).retryCount(2).connectTimeout(60)
				.readTimeout(10).maxRequests(5).build();

		ImageLoader.getInstance().init(getApplicationContext(),
				configuration);
		// The library's Logger is disabled entirely after init, while the Log.d lines here still
		// print because they call Android's Log directly.
		Logger.setDebugEnabled(false);
		Logger.setLoggingEnabled(false);
		Log.d(TAG,
				"DataCacheManager.getInstance().isInited() "
						+ ImageLoader.getInstance().isInited());
	}

	public void setVideo(VideoInfo video) {
		this.video = video;
	}
	
	public VideoInfo getVideo() {
		return video;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate()");
		super.onCreate();
		// super.onCreate runs first, so the image loader is ready before any activity starts.
		initDataCache();
	}

}
