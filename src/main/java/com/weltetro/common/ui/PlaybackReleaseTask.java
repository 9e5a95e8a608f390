/*
 * Stops and releases the view's media player if there is one, then clears the field. A stop that
 * throws IllegalStateException is logged, and the player is still released.
 */
package com.weltetro.common.ui;

import android.util.Log;

/**
 * task to stop and release the video player
 *
 */
class PlaybackReleaseTask implements Runnable {
	final VideoPlayView videoView;

	PlaybackReleaseTask(VideoPlayView videoView) {
		this.videoView = videoView;
	}

	public void run() {
		if (videoView.mediaPlayer != null) {
			try {
				videoView.mediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.i(videoView.TAG, "stop fail! please try again!");
			}
			videoView.mediaPlayer.release();
		}
		videoView.mediaPlayer = null;
	}
}
