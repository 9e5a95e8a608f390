/*
 * Keeps the view's stored video size current when the player reports a new size; SurfaceCallback
 * compares this size with the surface's before starting playback.
 */
package com.weltetro.common.ui;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayView playView;

    VideoSizeListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read from the player, not from the arguments.
        playView.videoWidth = mp.getVideoWidth();
        playView.videoHeight = mp.getVideoHeight();
        Log.d(playView.TAG,
                "onVideoSizeChanged...mVideoWidth: " + playView.videoWidth
                        + ", mVideoHeight " + playView.videoHeight);
    }
}
