/*
 * Logs how long a seek took and tells the callback that it has finished.
 */
package com.weltetro.common.ui;

import android.media.MediaPlayer;
import android.util.Log;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPlayView playView;

    SeekCompleteListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        playView.seekEndTime = System.currentTimeMillis();
        // The start time is set by SeekRunnable when it calls the player's seekTo, so the logged
        // span covers that seek.
        Log.i(playView.TAG, "onSeekComplete...seek time : " + (playView.seekEndTime - playView.seekStartTime) + " ms");
        if (playView.callback != null) {
            playView.callback.onSeekComplete();
        }
    }
}
