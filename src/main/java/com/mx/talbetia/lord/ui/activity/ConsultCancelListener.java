/*
 * Click handler that only dismisses the dialog; no request is sent, so any typed text goes
 * nowhere.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * Cancel button of the consultation dialog: closes it.
 */
class ConsultCancelListener implements DialogInterface.OnClickListener {
	final MessageBoxActivity activity;

	ConsultCancelListener(MessageBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
