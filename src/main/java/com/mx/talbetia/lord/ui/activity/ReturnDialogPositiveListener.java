/*
 * Keeps the order screen only as a field. A click dismisses the dialog and leaves the screen and
 * its state untouched.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * "Stay" in the return dialog: only closes the dialog.
 */
class ReturnDialogPositiveListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity activity;

	ReturnDialogPositiveListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
