/*
 * Tracks the view's drawing surface: each create or change stores the holder, a change may start
 * playback, and destroying the surface releases the player.
 */
package com.weltetro.common.ui;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoPlayView playView;

    SurfaceCallback(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        playView.surfaceHolder = holder;
        Log.i(playView.TAG, "surfaceChanged...width::" + width + ", height::"
                + height);

        // 目标状态为播放中
        boolean isValidState = (playView.targetState == 3);
        // Playback starts here only when the target is playing and the surface matches the video
        // exactly, e.g. a 1280x720 video on a 1280x720 surface; any other size starts nothing.
        boolean hasValidSize = (playView.videoWidth == width && playView.videoHeight == height);

        if (isValidState && hasValidSize) {
            // A pending seek is applied before start so playback begins at the requested position.
            if (playView.seekWhenPrepared != 0) {
                playView.seekTo(playView.seekWhenPrepared);
            }
            playView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(playView.TAG, "surfaceCreated...");
        playView.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(playView.TAG, "surfaceDestroyed...");
        playView.release(true);
    }
}
