/*
 * Keeps no reference to the order screen, so a click changes nothing but the dialog, and no order
 * is sent.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * The cancel button of the submit dialog: only closes the dialog.
 */
class SubmitCancelListener implements DialogInterface.OnClickListener {

	SubmitCancelListener(MyCheckOrderActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
