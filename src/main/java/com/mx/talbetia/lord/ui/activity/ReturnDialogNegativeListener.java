/*
 * Dismisses the dialog before finish(), so the dialog is closed before the order screen that owns
 * it ends.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * "Leave" in the return dialog: closes the order screen.
 */
class ReturnDialogNegativeListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity activity;

	ReturnDialogNegativeListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
