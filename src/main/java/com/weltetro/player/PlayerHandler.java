package com.weltetro.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltetro.helper.AppUtils;

/**
 * Created as a field of the activity, so messages run on the thread that builds the activity.
 */
class PlayerHandler extends Handler {
    final VideoPlayerActivity activity;

    PlayerHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 100001:
            // refresh the progress display every second
            activity.controls.getCurrentTimeView().setText(AppUtils.formatDuration(activity.controls.getVideoView().getCurrentPosition()));
            activity.controls.getSeekBar().setProgress(activity.controls.getVideoView().getCurrentPosition());
            // Reschedules itself, so once started it repeats every second until 100001 is removed.
            activity.handler.sendEmptyMessageDelayed(100001, 1000);
            break;
        case 10002:
            // hide the controls
            activity.setControlsVisible(View.GONE);
            break;
        case 10003:
            // apply the pending seek
            activity.controls.getVideoView().seekToPosition(activity.seekPosition);
            activity.seekPosition = -1;
            // Restarts the progress refresh that rewind and fastForward stopped.
            activity.handler.sendEmptyMessage(100001);
            break;
        case 10004:
            // restart playback from the seek bar position
            activity.startPlay(activity.controls.getSeekBar().getProgress());
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
