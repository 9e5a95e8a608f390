/*
 * A Dialog whose content is the loading_dialog layout, set during construction. It adds no
 * behaviour of its own.
 */
package com.weltetro.common.ui;

import android.app.Dialog;
import android.content.Context;

import com.weltetro.R;

/**
 * Says that the catalog could not be loaded.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.loading_dialog);
	}
}
