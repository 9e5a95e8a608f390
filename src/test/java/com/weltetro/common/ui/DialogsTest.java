/*
 * Robolectric tests of the network-error and loading dialogs over the home and player screens. The
 * activity controllers live in fields so that close() destroys whatever a test left alive.
 * network() fakes connectivity changes through the ConnectivityManager shadow and drains the main
 * looper. dialogShownOver() builds on it to tell which activity the latest NetworkErrorDialog
 * appeared over. Catalog loading is steered through the catalog.url system property.
 */
package com.weltetro.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.weltetro.R;
import com.weltetro.Start;
import com.weltetro.home.HomeActivity;
import com.weltetro.player.VideoPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {
	private ActivityController<HomeActivity> home;
	private ActivityController<VideoPlayerActivity> player;

	@After
	public void close() {
		// Either field may be null when a test already destroyed that activity and cleared it.
		if (player != null)
			player.destroy();
		if (home != null)
			home.destroy();
	}

	/** Sets the active network, connected or none, and broadcasts the change. */
	private void network(Context context, boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connection is modelled as a null active network. The connected case is a fake
		// Ethernet network marked available.
		shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
				NetworkInfo.State.CONNECTED) : null);
		// Broadcast receivers run on the main looper, so idling it delivers the change and
		// whatever the app posts in response before the caller asserts.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Loses the network and gets it back: the screen that the dialog showed over meanwhile. */
	private Context dialogShownOver(Context context) {
		network(context, false);
		// The cast needs the latest dialog to be a NetworkErrorDialog, so no other dialog may be
		// shown after the network drops.
		NetworkErrorDialog dialog = (NetworkErrorDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		network(context, true);
		assertFalse(dialog.isShowing());
		// The dialog's context field is read after dismissal; callers compare it by identity with
		// the activity that should be in front.
		return dialog.context;
	}

	/** Chooses the first video on the home screen and opens the player in front of it. */
	private void openPlayer() {
		GridView grid = home.get().findViewById(R.id.videolist);
		// Position 0 makes home start the player. Robolectric never launches a started activity
		// itself, so the intent is taken from home's shadow and built by hand.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Home is paused before the player is set up and stopped afterwards, the order Android
		// uses when a new activity covers another.
		home.pause();
		player = Robolectric.buildActivity(VideoPlayerActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		home.stop();
	}

	@Test
	public void aLostNetworkShowsTheDialogOverTheCurrentScreen() throws Exception {
		home = Start.launchHome();
		assertSame(home.get(), dialogShownOver(home.get()));
		openPlayer();
		assertSame(player.get(), dialogShownOver(player.get()));

		// Back from the player, the dialog shows over the home screen again.
		player.pause();
		// Returning from the player: home comes back to the front before the player is stopped and
		// destroyed. The field is cleared so close() does not destroy it a second time.
		home.restart().start().resume();
		player.stop().destroy();
		player = null;
		assertSame(home.get(), dialogShownOver(home.get()));

		// The home screen ending behind the player leaves the dialog with the player.
		openPlayer();
		home.destroy();
		// Cleared so close() skips it; only the player is left to show the dialog.
		home = null;
		assertSame(player.get(), dialogShownOver(player.get()));
	}

	@Test
	public void theDialogsButtonOpensTheSystemSettings() throws Exception {
		home = Start.launchHome();
		// Not showing, so that the button does not go on to end the process.
		new NetworkErrorDialog(home.get()).findViewById(R.id.settings_button).performClick();
		// The intent is found on home's shadow because the dialog was built with the home activity
		// as its context.
		Intent settings = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
	}

	@Test
	public void anUnreachableCatalogShowsTheLoadingDialog() throws Exception {
		// RemoteContentLoaderTest shows that Start.closedCatalogUrl() makes every fetch give an
		// empty list.
		System.setProperty("catalog.url", Start.closedCatalogUrl());
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		// Loading finishes off the main thread, so the test polls until the loading dialog is the
		// latest one.
		Start.runUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, home.get().findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void aHomeScreenLeftWhileLoadingShowsNothingAfterwards() throws Exception {
		System.setProperty("catalog.url", Start.closedCatalogUrl());
		List<Runnable> loading = new ArrayList<>();
		// Queuing the AsyncTask work instead of running it lets the home screen be destroyed
		// first. Running the queue afterwards hands the failed result to an ended activity, which
		// must then show no dialog at all.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.pause().stop().destroy();
		home = null;
		loading.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
