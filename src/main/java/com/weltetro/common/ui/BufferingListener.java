/*
 * Forwards the media player's buffering percentage unchanged to the owning view's callback, and
 * drops the update when no callback is set.
 */
package com.weltetro.common.ui;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPlayView playView;

    BufferingListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (playView.callback != null) {
            playView.callback.onBufferingUpdate(percent);
        }
    }
}
