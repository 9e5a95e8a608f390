package com.image.loader.core.assist;

/**
 * How an image is scaled down while it is decoded.
 */
public enum ImageScaleType {
	/** Decoded at 1/2, 1/4, ... of its size: the smallest such scale that still covers the view. */
	IN_SAMPLE_POWER_OF_2
}
