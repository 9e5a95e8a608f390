/*
 * Plays the one video held by the application object and drives it from keys. onCreate binds the
 * views through PlayerControls and gives the video view its path and callback. The listener then
 * reports readiness, and the handler runs the one-second progress refresh, the ten-second control
 * hide and the delayed seek. Left and right build up a seek target in seekPosition, which is
 * applied 400 ms after the last press. Up and down change media volume, and center, enter and
 * play/pause toggle playback. The shared fields are package-private so the listener and handler
 * can use them.
 */
package com.weltetro.player;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.weltetro.MyApplication;
import com.weltetro.R;
import com.weltetro.common.ui.VideoPlayCallback;
import com.weltetro.helper.AppUtils;
import com.weltetro.helper.BaseActivity;
import com.weltetro.model.VideoInfo;

public class VideoPlayerActivity extends BaseActivity {
    static final String TAG = VideoPlayerActivity.class.getSimpleName();

    private VideoInfo video;

    /**
     * Created in onCreate and null before then.
     */
    PlayerControls controls;
    //true once the video has been prepared; allows resuming playback.
    boolean prepared = false;
    /**
     * Set in onCreate from the video's play URL and reused by every startPlay restart.
     */
    private String videoPath = null;
    /**
     * Starts at -1, meaning no seek yet; after that it holds the latest seek target in
     * milliseconds. Applying a delayed seek sets it back to -1, so a later press steps from the
     * playing position.
     */
    int seekPosition = -1;

    /**
     * Every timer on this screen goes through this one handler, so removeMessages with a code
     * cancels that timer wherever it was posted.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PlayerHandler(this);

    VideoPlayCallback callback = new ActivityPlayerListener(this);

    /**
     * Stops the progress refresh while the new playback loads; the listener's onVideoSizeReady
     * hides the loading view and posts the refresh again. The callback is set again before
     * playFrom so that events from this playback reach the listener.
     */
    void startPlay(int position) {
        Log.i(TAG, "startPlay. path = " + videoPath);
        handler.removeMessages(100001);
        controls.getLoadingView().setVisibility(View.VISIBLE);
        controls.getVideoView().setPlayerCallbackListener(callback);
        controls.getVideoView().playFrom(videoPath, position);
    }

    /**
     * Raises or lowers the music stream by one step and shows the system volume UI.
     */
    private void adjustVolume(boolean up) {
        int delta = up? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, delta, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Example: playing at 200 s, repeated presses give 185, 170, 155, 140 and 125 s. A gap of
     * exactly 60 s is not over 60 s, so that step is still 15 s; the next press jumps 30 s to 95
     * s. Results are clamped at 0.
     */
    private void rewind() {
        Log.i(TAG, "rewind()...");
        handler.removeMessages(100001);

        // first step is 15s; once far enough from the playing position, steps grow to 30s
        if (seekPosition < 0) {
            seekPosition = controls.getVideoView().getCurrentPosition() - 15 * 1000;
        } else {
            if (controls.getVideoView().getCurrentPosition() - seekPosition > 60 * 1000) {
                seekPosition -= 30 * 1000;
            } else {
                seekPosition -= 15 * 1000;
            }
        }
        if (seekPosition < 0)
            seekPosition = 0;

        // Each press cancels the pending seek and posts a new one, so only the last target is
        // applied; the handler then resets seekPosition to -1 and restarts the refresh.
        handler.removeMessages(10003);
        handler.sendEmptyMessageDelayed(10003, 400);

        // The label and bar show the target, not the playing position, while the seek waits.
        controls.getCurrentTimeView().setText(AppUtils.formatDuration(seekPosition));
        controls.getSeekBar().setProgress(seekPosition);
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, hides both bars.
     */
    final void setControlsVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            controls.getControlBar().setVisibility(View.VISIBLE);
            controls.getTitleBar().setVisibility(View.VISIBLE);
        } else {
            controls.getControlBar().setVisibility(View.GONE);
            controls.getTitleBar().setVisibility(View.GONE);
        }
    }

    private void fastForward() {
        Log.i(TAG, "forward()...");
        handler.removeMessages(100001);

        // first step is 15s; once far enough from the playing position, steps grow to 30s
        if (seekPosition < 0) {
            seekPosition = controls.getVideoView().getCurrentPosition() + 15 * 1000;
        } else {
            if (seekPosition - controls.getVideoView().getCurrentPosition() > 60 * 1000) {
                seekPosition += 30 * 1000;
            } else {
                seekPosition += 15 * 1000;
            }
        }
        // A target past the end is clamped to the duration and sought at once, with no delayed
        // message.
        if (seekPosition > controls.getVideoView().getDuration()) {
            seekPosition = controls.getVideoView().getDuration();
            controls.getVideoView().seekToPosition(controls.getVideoView().getDuration());
        } else {
            handler.removeMessages(10003);
            handler.sendEmptyMessageDelayed(10003, 400);
        }

        controls.getCurrentTimeView().setText(AppUtils.formatDuration(seekPosition));
        controls.getSeekBar().setProgress(seekPosition);
    }

    /**
     * Back first hides the visible controls; leaving the screen takes a press while they are
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (controls.getControlBar().getVisibility() == View.VISIBLE) {
            setControlsVisible(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        controls = new PlayerControls(this);

        // The video must be set on the application object before this activity starts; onDestroy
        // clears it.
        video = ((MyApplication)getApplication()).getVideo();
        videoPath = video.getPlayUrl();

        controls.getNameView().setText(video.getName());
        // Only the path is given here; playback starts and prepared is set later through the
        // callback.
        controls.getVideoView().setPlayerCallbackListener(callback);
        controls.getVideoView().setVideoPath(videoPath);
    }

    @Override
    protected void onDestroy() {
        controls.getVideoView().releasePlayer();
        controls.getVideoView().setPlayerCallbackListener(null);

        // Drops pending hide, refresh and seek messages so they don't touch this activity's views
        // or player after destroy.
        handler.removeMessages(10002);
        handler.removeMessages(100001);
        handler.removeMessages(10003);

        ((MyApplication)getApplication()).setVideo(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press restarts the ten-second hide timer.
        handler.removeMessages(10002);
        //hide controls after 10s
        handler.sendEmptyMessageDelayed(10002, 10000);

        switch(keyCode) {
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // While the controls are hidden, a left or right press only shows them; seeking
                // starts with the next press.
                if (controls.getControlBar().getVisibility() == View.GONE) {
                    setControlsVisible(View.VISIBLE);
                } else {
                    fastForward();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                adjustVolume(true);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                adjustVolume(false);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (controls.getControlBar().getVisibility() == View.GONE) {
                    setControlsVisible(View.VISIBLE);
                } else {
                    rewind();
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                if (controls.getControlBar().getVisibility() == View.GONE) {
                    setControlsVisible(View.VISIBLE);
                } else {
                    handler.removeMessages(10002);
                    setControlsVisible(View.GONE);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Until prepared is set, this key always takes the pause branch. Pausing also
                // cancels the hide timer, so the controls stay up while paused.
                if (controls.getVideoView().isVideoPlaying() || !prepared) {
                    controls.getVideoView().pausePlayback();
                    controls.getPlayButton().setBackgroundResource(R.drawable.pause);
                    handler.removeMessages(10002);
                } else {
                    controls.getVideoView().resumePlayback();
                    controls.getPlayButton().setBackgroundResource(R.drawable.play);
                }
                setControlsVisible(View.VISIBLE);
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        controls.getVideoView().pausePlayback();
        controls.getPlayButton().setBackgroundResource(R.drawable.pause);

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes only once onVideoSizeReady has set prepared, so the player is not resumed before
        // it is ready.
        if (prepared) {
            controls.getVideoView().resumePlayback();
            controls.getPlayButton().setBackgroundResource(R.drawable.play);
        }
        super.onResume();
    }

}
