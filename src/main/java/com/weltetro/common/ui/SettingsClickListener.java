/*
 * Handles the button on the network error dialog: it opens the system Settings screen and, if the
 * dialog is still showing, cancels it and ends the app's process.
 */
package com.weltetro.common.ui;

import android.content.Intent;
import android.view.View;

/**
 * event handling to open the system settings
 *
 */
class SettingsClickListener implements View.OnClickListener{
	final NetworkErrorDialog dialog;

	SettingsClickListener(NetworkErrorDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_SETTINGS);
		// Brings an existing Settings activity to the front instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		dialog.context.startActivity(intent);
		if (dialog.isShowing()) {
			dialog.cancel();
			// Kill the process!
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
