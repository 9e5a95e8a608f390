/*
 * Once the player is prepared, records the prepared state and the video size on the owning view,
 * reports the size to the callback, then applies any seek that was requested before preparation
 * finished.
 */
package com.weltetro.common.ui;

import android.media.MediaPlayer;
import android.util.Log;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayView playView;

    PreparedListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playView.currentState = 2;  // 已准备

        Log.i(playView.TAG, "onPrepared..." + playView.callback);
        playView.videoWidth = mp.getVideoWidth();
        playView.videoHeight = mp.getVideoHeight();

        if (playView.callback != null) {
            playView.callback.onVideoSizeReady(playView.videoWidth,
                    playView.videoHeight);
        }

        // SeekRunnable stores a seek asked for too early here; zero means none is pending.
        int seekToPosition = playView.seekWhenPrepared;  //mCurrentState 等于 STATE_PREPARED时的跳转
        if (seekToPosition > 0) {
            Log.i(playView.TAG, "******seekTo***** " + seekToPosition);
            playView.seekTo(seekToPosition);
        }
    }
}
