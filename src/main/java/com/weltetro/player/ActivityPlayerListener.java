/*
 * Turns player events into changes to VideoPlayerActivity's shared fields and views. It shows the
 * loading view while buffering and hides it when buffering ends. When the video size is known, it
 * marks the activity prepared, resumes playback, fills in the duration and starts the handler's
 * one-second refresh and ten-second hide timers. Completion and a player pause both finish the
 * activity. An error shows a toast and restarts playback a little past the seek bar position.
 */
package com.weltetro.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.weltetro.R;
import com.weltetro.common.ui.VideoPlayCallback;
import com.weltetro.helper.AppUtils;

class ActivityPlayerListener implements VideoPlayCallback {

    final VideoPlayerActivity activity;

    ActivityPlayerListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.finish();
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public boolean onError(int frameworkError, int implError) {
        Log.i(VideoPlayerActivity.TAG, "PlayError framework_err = " + frameworkError + ", impl_err = " + implError);
        Toast.makeText(activity, R.string.error_tip, Toast.LENGTH_LONG).show();
        // Retries five seconds past the seek bar progress; for example, progress 62000 ms restarts
        // at 67000 ms. startPlay shows the loading view again.
        activity.startPlay(activity.controls.getSeekBar().getProgress() + 5000);
        return false;
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.controls.getLoadingView().setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            activity.controls.getLoadingView().setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onVideoSizeReady(int width, int height) {
        activity.prepared = true;
        activity.controls.getVideoView().resumePlayback();
        activity.controls.getLoadingView().setVisibility(View.GONE);

        int duration = activity.controls.getVideoView().getDuration();
        // The seek bar maximum is the duration, so progress uses the same millisecond units as the
        // positions set by the handler and by the seek keys.
        activity.controls.getSeekBar().setMax(duration);
        activity.controls.getDurationView().setText(AppUtils.formatDuration(duration));

        activity.controls.getPlayButton().setBackgroundResource(R.drawable.play);

        Log.i(VideoPlayerActivity.TAG, "Duration = " + AppUtils.formatDuration(duration));
        // Message 100001 makes the handler update the time label and progress, then post itself
        // again a second later. It keeps doing so until startPlay or a seek key removes it.
        activity.handler.sendEmptyMessageDelayed(100001, 1000);

        // hide controls after 10s
        activity.handler.sendEmptyMessageDelayed(10002, 10000);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        activity.finish();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }
}
