/*
 * Handler bound to a VideoPlayView: a message whose what is 999 starts playback and requests a
 * fresh layout and redraw, and every message is then passed to the base handler.
 */
package com.weltetro.common.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PlayHandler extends Handler {
	final VideoPlayView videoView;

	PlayHandler(VideoPlayView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 999) {
			Log.i(videoView.TAG, "Delay play the video 3*1000");
			videoView.startPlayback();
			videoView.requestLayout();
			videoView.invalidate();
		}
		super.handleMessage(message);
	}
}
