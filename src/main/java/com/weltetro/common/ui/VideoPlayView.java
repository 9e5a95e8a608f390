/*
 * Drives one MediaPlayer on this surface. currentState holds the player's state and targetState
 * the state the caller asked for. setVideoPath schedules message 999 on playHandler three seconds
 * ahead, and releasePlayer cancels it. startPlayback releases any earlier player, attaches the
 * package's listener classes and prepares asynchronously. start and pause call the player only
 * while isInPlaybackState holds, but always record targetState.
 */
package com.weltetro.common.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video on its surface through a MediaPlayer. The player's listeners and the surface
 * callback in this package read and write its state.
 */
public class VideoPlayView extends SurfaceView {
	final String TAG = VideoPlayView.class.getSimpleName();

	VideoPlayCallback callback;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	/** -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed */
	int currentState = 0;
	int targetState = 0;
	int videoWidth;
	int videoHeight;
	/** A position asked for before the player could seek; applied once it is prepared. */
	int seekWhenPrepared;
	long seekStartTime;
	long seekEndTime;

	private String videoPath;
	private final PlayHandler playHandler = new PlayHandler(this);

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new SurfaceCallback(this));
	}

	boolean isInPlaybackState() {
		// True only in states 2 to 5 (prepared through completed). In the error, idle and
		// preparing states the player must not be called.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public void setPlayerCallbackListener(VideoPlayCallback callback) {
		this.callback = callback;
	}

	/**
	 * Keeps the path; playback starts three seconds later.
	 */
	public void setVideoPath(String path) {
		videoPath = path;
		// A second call before the delay ends queues another 999 rather than replacing the first.
		// removeMessages in releasePlayer clears them all.
		playHandler.sendEmptyMessageDelayed(999, 3 * 1000);
	}

	void startPlayback() {
		// Passing false keeps targetState, so a start asked for before this restart still stands.
		release(false);
		ErrorListener errorListener = new ErrorListener(this);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
			mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(new InfoListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
			mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepareAsync();
			// Set only after prepareAsync returns. If any step above throws, currentState stays at
			// the 0 that release set.
			currentState = 1;
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			// The failure is logged here and then reported through the same ErrorListener the
			// player would have used.
			Log.w(TAG, "Unable to open " + videoPath, e);
			// Reported from the handler, so that a callback that plays again does not recurse.
			playHandler.post(() -> errorListener.onError(mediaPlayer,
					MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		}
	}

	/**
	 * Plays path again from position, in ms.
	 */
	public void playFrom(String path, int position) {
		videoPath = path;
		startPlayback();
		// This runs while the new player is still preparing (state 1), so isInPlaybackState is
		// false at this point.
		seekTo(position);
	}

	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		// Recorded even when the player cannot start yet, so the request outlives a player that is
		// still preparing.
		targetState = 3;
	}

	public void resumePlayback() {
		start();
	}

	/**
	 * Reports no onPause to the callback: a paused player keeps its screen.
	 */
	public void pausePlayback() {
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		// Recorded even when nothing was paused, replacing any earlier start request.
		targetState = 4;
	}

	public boolean isVideoPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	/** ms */
	public int getCurrentPosition() {
		// Returns 0 rather than calling a player that is idle, preparing or failed.
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** ms */
	public int getDuration() {
		return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
	}

	public void seekTo(int position) {
		// Runs on the caller's thread immediately. seekToPosition instead queues the same work on
		// playHandler.
		new SeekRunnable(this, position).run();
	}

	public void seekToPosition(int position) {
		playHandler.post(new SeekRunnable(this, position));
	}

	/**
	 * Stops and releases the player now, so that it can never release one made after it.
	 */
	public void release(boolean clearTargetState) {
		// Runs synchronously for the reason above. Afterwards currentState is idle in every case.
		new PlaybackReleaseTask(this).run();
		currentState = 0;
		if (clearTargetState)
			targetState = 0;
	}

	/**
	 * Also drops a start still waiting for its three seconds.
	 */
	public void releasePlayer() {
		// Removes every pending 999 message before the player is released.
		playHandler.removeMessages(999);
		release(true);
	}
}
