package com.weltetro.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
	private static final String TAG = AppUtils.class.getSimpleName();

	/**
	 * utility function : format the time (milliseconds) as hh:mm:ss
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDuration(long time) {
		String hours;
		String minutes;
		String second;
		// Converts to whole seconds first; anything under one second, or negative, prints as
		// 00:00:00.
		time /= 1000;
		if (time <= 0) {
			return "00:00:00";
		}
			
		long _seconds;
		long _minutes;
		long _hours;
		_seconds = time % 60;
		_minutes = (time / 60) % 60;
		// Hours are not wrapped at 24, so 90061000 ms gives "25:01:01".
		_hours = (time / 60) / 60;
		second = String.format("%02d", _seconds);
		minutes = String.format("%02d", _minutes);
		hours = String.format("%02d", _hours);

		return hours + ":" + minutes + ":" + second;
	}



	/**
	 * Is the network available
	 * 
	 * @param context
	 *            , context
	 * @return boolean ,the network is available return true, otherwise false
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context or no active network counts as unavailable.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

}
