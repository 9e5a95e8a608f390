package com.weltetro.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weltetro.MyApplication;
import com.weltetro.common.ui.NetworkErrorDialog;

public class NetworkStateReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkStateReceiver.class.getSimpleName();
	private NetworkErrorDialog networkDialog;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppUtils.isNetworkAvailable(context)) {
			Log.i(TAG, "isNetworkConnected");
			// On reconnect the dialog is closed and dropped, so a later disconnect builds a fresh
			// one.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.cancel();
				networkDialog = null;
			}
		} else {
			Log.i(TAG, "isNetworkDisConnected");
			// A new dialog is created on each disconnect broadcast, attached to whichever activity
			// is current; the one still showing is closed first.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.cancel();
			}
			networkDialog = new NetworkErrorDialog(MyApplication.getCurrentActivity());
			networkDialog.show();
		}
	}

}
