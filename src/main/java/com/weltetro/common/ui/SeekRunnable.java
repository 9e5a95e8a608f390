/*
 * Carries out a seek on the view's player, or stores it for later if the player is not yet in a
 * playback state.
 */
package com.weltetro.common.ui;

class SeekRunnable implements Runnable {
    final VideoPlayView playView;
    private final int seekPosition;

    SeekRunnable(VideoPlayView playView, int seekPosition) {
        this.playView = playView;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        if (playView.isInPlaybackState()) {
            playView.seekStartTime = System.currentTimeMillis();
            playView.mediaPlayer.seekTo(seekPosition);
            playView.seekWhenPrepared = 0;
        } else {
            // Kept until PreparedListener or SurfaceCallback applies it.
            playView.seekWhenPrepared = seekPosition;
        }
    }
}
