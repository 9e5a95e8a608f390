package com.weltetro.common.ui;

/**
 * Receives player events forwarded by the listeners in this package.
 */
public interface VideoPlayCallback {

    /**
     * Called to update the buffering status.
     *
     * @param percent the current percentage of the content
     *                that has been buffered or played thus far
     */
    public void onBufferingUpdate(int percent);

    /**
     * Called only when playback ends while the view is in a playback state.
     */
    public void onCompletion();

    /**
     * Called to indicate an error.
     *
     * @param what  the type of error that has occurred
     * @param extra an extra code, specific to the error
     * @return True if the method handled the error, false if it didn't.
     */
    public boolean onError(int what, int extra);

    /**
     * Called to indicate the completion of a seek operation.
     */
    public void onSeekComplete();

    /**
     * Called to indicate an info or a warning.
     *
     * @param what  the type of info or warning
     * @param extra an extra code, specific to the info
     * @return True if the method handled the info, false if it didn't.
     */
    public boolean onInfo(int what, int extra);

    public void onPrepared();

    /**
     * Called from onPrepared with the size read from the player, before any pending seek.
     */
    public void onVideoSizeReady(int width, int height);

    public void onStart();

    public void onPause();

    public void onStop();

    public void onRelease();
}
