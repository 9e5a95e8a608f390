/*
 * A Dialog showing the network_error layout. Construction attaches a SettingsClickListener, given
 * this dialog, to settings_button.
 */
package com.weltetro.common.ui;

import android.app.Dialog;
import android.content.Context;

import com.weltetro.R;

/**
 * Says that the network is unavailable; its button opens the system settings.
 */
public class NetworkErrorDialog extends Dialog {
	/**
	 * Keeps the constructing context with package visibility.
	 */
	final Context context;

	public NetworkErrorDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.network_error);
		findViewById(R.id.settings_button).setOnClickListener(new SettingsClickListener(this));
	}
}
