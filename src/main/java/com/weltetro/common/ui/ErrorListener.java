/*
 * Puts both view states into the error state on a player error and passes the error codes to the
 * callback.
 */
package com.weltetro.common.ui;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayView playView;

    ErrorListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(playView.TAG, "onError...what::" + what + ", extra::" + extra);
        // 出错
        playView.currentState = -1;
        playView.targetState = -1;

        if (playView.callback != null) {
            playView.callback.onError(what, extra);
        }
        // Returning true marks the error handled, so the player skips its completion listener; the
        // callback's own result is ignored.
        return true;
    }
}
