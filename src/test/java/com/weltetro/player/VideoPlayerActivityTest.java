/*
 * Robolectric tests of the video player: start of playback, remote keys, errors, buffering, the
 * end of a video and seeking, all driven by advancing the main looper clock. open() launches the
 * home screen, clicks its first video and builds the player from the intent home started; close()
 * destroys both controllers. ShadowMediaPlayer supplies the media: mediaInfo() sets the duration
 * and the scheduled error or info events. The tests call it after open() and before running the
 * clock to the start of playback. Positions are read through the PlayerControls views, and
 * assertAbout() allows for the frames that pass while the clock runs.
 */
package com.weltetro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.weltetro.R;
import com.weltetro.Start;
import com.weltetro.helper.AppUtils;
import com.weltetro.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerActivityTest {
	private ActivityController<HomeActivity> home;
	private ActivityController<VideoPlayerActivity> controller;
	private VideoPlayerActivity player;
	private PlayerControls controls;

	/** Chooses the first video on the home screen and opens the player it starts. */
	private void open() throws Exception {
		home = Start.launchHome();
		GridView grid = home.get().findViewById(R.id.videolist);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		player = controller.get();
		controls = player.controls;
	}

	@After
	public void close() {
		// Either controller may already have been destroyed and cleared by the test.
		if (controller != null)
			controller.destroy();
		if (home != null)
			home.destroy();
	}

	/** Playback starts three seconds after the player opens, and runs from a frame later. */
	private static void startPlayback() {
		run(3100);
	}

	private static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void press(int keyCode) {
		// A full press, down then up, so keys handled on either event take effect.
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static void mediaInfo(ShadowMediaPlayer.MediaInfo info) {
		// The provider ignores the data source, so every video opened afterwards gets this info.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> info);
	}

	/** Positions are read some frames late: the clock moves on with each frame. */
	private static void assertAbout(int expected, int actual) {
		// The window is one-sided: from expected up to expected + 499, since the clock only moves
		// forward.
		assertTrue("expected about " + expected + " but was " + actual,
				actual >= expected && actual < expected + 500);
	}

	/** The colour of the play button's art. */
	private int buttonArt() {
		// Pixel (1,1) of the button's bitmap is matched against the same pixel of a decoded
		// drawable to tell which art is shown. The background must be a BitmapDrawable or the cast
		// fails.
		return ((BitmapDrawable) controls.getPlayButton().getBackground()).getBitmap().getPixel(1, 1);
	}

	private int art(int drawable) {
		return BitmapFactory.decodeResource(player.getResources(), drawable).getPixel(1, 1);
	}

	@Test
	public void choosingAVideoPlaysItWithItsControls() throws Exception {
		open();
		assertEquals("Ocean Waves", controls.getNameView().getText().toString());
		// During the three seconds before playback the loading view shows.
		assertEquals(View.VISIBLE, controls.getLoadingView().getVisibility());
		run(3000);
		assertTrue(controls.getVideoView().isVideoPlaying());
		assertEquals(View.GONE, controls.getLoadingView().getVisibility());
		// A duration of 600000 ms is ten minutes, shown as 00:10:00 and used as the seek bar's
		// maximum.
		assertEquals("00:10:00", controls.getDurationView().getText().toString());
		assertEquals(600000, controls.getSeekBar().getMax());
		run(1000);
		assertAbout(1000, controls.getSeekBar().getProgress());
		assertEquals("00:00:01", controls.getCurrentTimeView().getText().toString());
		assertEquals(View.VISIBLE, controls.getControlBar().getVisibility());
		// Nine more seconds with no key pressed hide both bars, which were still visible one
		// second in.
		run(9000);
		assertEquals(View.GONE, controls.getControlBar().getVisibility());
		assertEquals(View.GONE, controls.getTitleBar().getVisibility());
	}

	@Test
	public void theRemotesKeysDriveThePlayer() throws Exception {
		open();
		startPlayback();
		int playing = controls.getVideoView().getCurrentPosition();
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// A right press moves the seek target 15 s past the playing position at once, before any
		// seek is made. About 100 ms in, that reads 00:00:15.
		assertEquals(playing + 15000, controls.getSeekBar().getProgress());
		assertEquals("00:00:15", controls.getCurrentTimeView().getText().toString());
		run(300);
		// The seek is not applied within 300 ms, but it is by 500 ms.
		assertTrue(controls.getVideoView().getCurrentPosition() < 1000);
		run(200);
		assertAbout(playing + 15000, controls.getVideoView().getCurrentPosition());
		int sought = controls.getVideoView().getCurrentPosition();
		press(KeyEvent.KEYCODE_MEDIA_REWIND);
		// Rewind steps back 15 s from the new position. The left press after it would go below
		// zero and stops at 0.
		assertEquals(sought - 15000, controls.getSeekBar().getProgress());
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, controls.getSeekBar().getProgress());

		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 set the volume without showing any UI; each up or down press then moves the
		// music stream by one step, from 5 to 6 and back.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Menu toggles the control bar, which was showing.
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, controls.getControlBar().getVisibility());
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, controls.getControlBar().getVisibility());

		// Center and Enter both toggle playback. The button shows the pause art while paused and
		// the play art while playing.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(controls.getVideoView().isVideoPlaying());
		assertEquals(art(R.drawable.pause), buttonArt());
		press(KeyEvent.KEYCODE_ENTER);
		assertTrue(controls.getVideoView().isVideoPlaying());
		assertEquals(art(R.drawable.play), buttonArt());

		// The first Back only hides the controls; the second finishes the activity.
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, controls.getControlBar().getVisibility());
		assertFalse(player.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
	}

	@Test
	public void anErrorShowsTheTipAndPlaysOnFiveSecondsLater() throws Exception {
		open();
		// 600000 ms of media with no preparation delay; the error is due 20 s into playback.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
		info.scheduleErrorAtOffset(20000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		mediaInfo(info);
		run(3000 + 20000);
		assertEquals(player.getString(R.string.error_tip), ShadowToast.getTextOfLatestToast());
		int position = controls.getVideoView().getCurrentPosition();
		// Playback goes on from about five seconds past the 20000 ms error, hence the 24000 to
		// 25000 window.
		assertTrue("played on from " + position, position >= 24000 && position <= 25000);
		assertTrue(controls.getVideoView().isVideoPlaying());
	}

	@Test
	public void bufferingShowsTheLoadingViewUntilItEnds() throws Exception {
		open();
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
		info.scheduleInfoAtOffset(5000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		info.scheduleInfoAtOffset(8000, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		mediaInfo(info);
		// Playback begins 3 s after opening and buffering starts 5 s into it, so 8 s in all. The
		// end event comes 3 s of playback later.
		run(3000 + 5000);
		assertEquals(View.VISIBLE, controls.getLoadingView().getVisibility());
		run(3000);
		assertEquals(View.GONE, controls.getLoadingView().getVisibility());
	}

	@Test
	public void theEndOfTheVideoClosesThePlayer() throws Exception {
		open();
		// A 20000 ms video: at 3000 + 19000 ms the player is still open, and completion one second
		// later finishes it.
		mediaInfo(new ShadowMediaPlayer.MediaInfo(20000, 0));
		run(3000 + 19000);
		assertFalse(player.isFinishing());
		run(1000);
		assertTrue(player.isFinishing());
	}

	@Test
	public void seekStepsGrowFarFromThePlayingPositionAndStopAtTheEnds() throws Exception {
		open();
		startPlayback();
		// Paused, the playing position stays put while the keys are pressed.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		int playing = controls.getVideoView().getCurrentPosition();
		// While paused, each fast-forward adds a step that grows with the distance: five steps of
		// 15 s, then one of 30 s from 75 s to 105 s.
		for (int target : new int[] {15000, 30000, 45000, 60000, 75000, 105000}) {
			press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
			assertEquals(playing + target, controls.getSeekBar().getProgress());
		}
		// Within 400 ms the target is sought, and since playback is paused the position stays
		// exactly on it.
		run(400);
		assertEquals(playing + 105000, controls.getVideoView().getCurrentPosition());
		// Going back from 105 s the steps are five of 15 s down to 30 s, then one of 30 s onto the
		// playing position.
		for (int target : new int[] {90000, 75000, 60000, 45000, 30000, 0}) {
			press(KeyEvent.KEYCODE_DPAD_LEFT);
			assertEquals(playing + target, controls.getSeekBar().getProgress());
		}
		// A further left press would go below zero, so the target stops at 0.
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, controls.getSeekBar().getProgress());

		// Past the end, the target stops at the duration and is sought at once.
		for (int i = 0; i < 45; i++)
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// 45 right presses from 0 overshoot the 600000 ms duration, and the target is held at the
		// duration.
		assertEquals(600000, player.seekPosition);
		// Idling for 0 ms runs only tasks already due, which is enough for this seek.
		run(0);
		assertEquals(600000, controls.getVideoView().getCurrentPosition());
	}

	@Test
	public void aLaterSeekStepsFromThePlayingPositionAndLeavingDropsIt() throws Exception {
		open();
		startPlayback();
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		run(400);
		// The first seek lands within 400 ms; two minutes of playback then carry the position far
		// from that old target.
		run(120000);
		int playing = controls.getVideoView().getCurrentPosition();
		// The controls hid meanwhile: the first press shows them.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The new target is 15 s past the current playing position, not past the old target.
		assertAbout(playing + 15000, controls.getSeekBar().getProgress());

		// Leaving before the seek is applied ends the player's messages.
		controller.pause().stop().destroy();
		controller = null;
		run(2000);
		assertFalse(player.handler.hasMessages(100001));
	}

	@Test
	public void aSeekAskedForBeforePrepareIsAppliedOncePrepared() throws Exception {
		open();
		// The seek is asked for during the 3 s before the video is prepared; playback then starts
		// from about 30000.
		controls.getVideoView().seekToPosition(30000);
		run(3000);
		assertTrue(controls.getVideoView().isVideoPlaying());
		assertAbout(30000, controls.getVideoView().getCurrentPosition());
	}

	@Test
	public void durationsAreFormattedAsHoursMinutesAndSeconds() {
		// Milliseconds are cut to whole seconds, so 999 gives 00:00:00, and a negative input gives
		// zeros too.
		assertEquals("00:00:00", AppUtils.formatDuration(999));
		assertEquals("00:00:00", AppUtils.formatDuration(-5000));
		// 3723000 ms is 3723 s: 1 h, 2 min and 3 s.
		assertEquals("01:02:03", AppUtils.formatDuration(3723000));
		// Hours do not wrap at a day: 90061000 ms is 25 h, 1 min and 1 s.
		assertEquals("25:01:01", AppUtils.formatDuration(90061000));
	}
}
