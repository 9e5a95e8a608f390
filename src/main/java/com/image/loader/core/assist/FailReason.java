/*
 * Carries the Throwable that ended a load, which the loader hands to onLoadingFailed.
 */
package com.image.loader.core.assist;

/**
 * Why an image could not be loaded: the exception that ended the load.
 */
public class FailReason {
	private final Throwable cause;

	public FailReason(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
