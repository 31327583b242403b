/*
 * Click handler that dismisses the dialog and then finishes the held MyCheckOrderActivity, so this
 * choice leaves the checkout screen entirely.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * The leave button of the checkout's exit dialog: closes the checkout.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {

	final MyCheckOrderActivity activity;

	ConfirmCancelListener(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
