/*
 * Passes the player's info and warning codes to the callback.
 */
package com.weltetro.common.ui;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final VideoPlayView playView;

    InfoListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (playView.callback != null) {
            playView.callback.onInfo(what, extra);
            // The callback's result is ignored; the event counts as handled whenever a callback
            // exists, and as unhandled otherwise.
            return true;
        }
        return false;
    }
}
