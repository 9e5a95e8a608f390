/*
 * Writes messages and exception traces to the Android log under the image loader's tag, gated by
 * two static switches: one for all logging and one for verbose output. Every public method funnels
 * into logInternal, which formats the message with its arguments, adds a stack trace when an
 * exception is given, and prints at the chosen priority.
 */
package com.image.loader.log;

import android.util.Log;

import com.image.loader.core.ImageLoaderConstants;

/**
 * Provides logging
 */
public final class Logger {

	/**
	 * Volatile so that a switch flipped on one thread is seen by logging calls on other threads.
	 */
	private static volatile boolean loggingEnabled = true;
	private static volatile boolean debugEnabled = false;

	public static void verbose(String message, Object... args) {
		// Verbose messages are dropped unless debug is on, and are then printed at DEBUG priority.
		if (debugEnabled)
			logInternal(Log.DEBUG, null, message, args);
	}

	public static void info(String message, Object... args) {
		logInternal(Log.INFO, null, message, args);
	}

	public static void warn(String message, Object... args) {
		logInternal(Log.WARN, null, message, args);
	}

	public static void error(String message, Object... args) {
		logInternal(Log.ERROR, null, message, args);
	}
	
	public static void printException(Throwable t) {
		logInternal(Log.ERROR, t, null);
	}

	/**
	 * Enables/disables debug logging
	 */
	public static void setDebugEnabled(boolean debugEnabled) {
		Logger.debugEnabled = debugEnabled;
	}

	/**
	 * Enables/disables logging
	 */
	public static void setLoggingEnabled(boolean loggingEnabled) {
		Logger.loggingEnabled = loggingEnabled;
	}

	private static void logInternal(int priority, Throwable t, String message, Object... args) {
		if (loggingEnabled) {
			// Formatting runs only when arguments are given, so a message containing a literal %
			// with no arguments is printed as is.
			if (args.length > 0)
				message = String.format(message, args);

			String log;
			if (t == null) {
				log = message;
			} else {
				// printException passes no message, so the exception's own message heads the
				// entry.
				if (message == null)
					message = t.getMessage();
				log = String.format("%1$s\n%2$s", message, Log.getStackTraceString(t));
			}

			Log.println(priority, ImageLoaderConstants.TAG, log);
		}
	}
}
