/*
 * Marks playback as finished on the owning view and notifies its callback when the player reports
 * the end of the media.
 */
package com.weltetro.common.ui;

import android.media.MediaPlayer;
import android.util.Log;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayView playView;

    CompletionListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(playView.TAG, "onCompletion(). mCurrentState:" + playView.currentState);

        if (playView.callback != null) {
            // With no callback, or outside a playback state, both states stay as they were and
            // nothing is reported.
            if (playView.isInPlaybackState()){
                // 播放完成
                playView.currentState = 5;
                playView.targetState = 5;
                playView.callback.onCompletion();
            }
        }
    }
}
