/*
 * Looks up the player screen's views once from the activity and hands them out through getters.
 * The activity, its listener and its handler therefore all work on the same view instances. It
 * must be built after setContentView has set the player layout, or every lookup returns null.
 */
package com.weltetro.player;

import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltetro.R;
import com.weltetro.common.ui.VideoPlayView;

public class PlayerControls {
    private static final String TAG = PlayerControls.class.getSimpleName();

    private VideoPlayerActivity activity;
    private LinearLayout loadingView;

    private LinearLayout controlBar;

    private TextView nameView;
    private LinearLayout titleBar;
    private TextView currentTimeView;
    private TextView durationView;
    private ImageButton playButton;
    private VideoPlayView videoView;
    private SeekBar seekBar;

    public PlayerControls(VideoPlayerActivity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Each cast assumes the layout id refers to that widget type; a mismatch throws
     * ClassCastException during construction.
     */
    private void initViews() {
        Log.i(TAG, "initView()");

        controlBar = (LinearLayout)activity.findViewById(R.id.videocontrol);
        titleBar = (LinearLayout)activity.findViewById(R.id.video_title);
        loadingView = (LinearLayout)activity.findViewById(R.id.loading);

        nameView = (TextView)activity.findViewById(R.id.video_name);
        currentTimeView = (TextView)activity.findViewById(R.id.video_current_time);
        durationView = (TextView)activity.findViewById(R.id.video_duration);
        seekBar = (SeekBar)activity.findViewById(R.id.video_progress);
        playButton = (ImageButton)activity.findViewById(R.id.play_button);
        // This view is the player itself; the activity sets its path and callback through this
        // reference.
        videoView = (VideoPlayView)activity.findViewById(R.id.videoplayer);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getCurrentTimeView() {
        return currentTimeView;
    }

    public TextView getDurationView() {
        return durationView;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public ImageButton getPlayButton() {
        return playButton;
    }

    public VideoPlayView getVideoView() {
        return videoView;
    }

    public LinearLayout getControlBar() {
        return controlBar;
    }

    public LinearLayout getTitleBar() {
        return titleBar;
    }

    public LinearLayout getLoadingView() {
        return loadingView;
    }

}
