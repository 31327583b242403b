/*
 * Click handler that only dismisses the dialog; the activity passed to the constructor is not
 * kept, so the screen stays open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * The stay button of the checkout's exit dialog: only closes the dialog.
 */
class ConfirmOkListener implements DialogInterface.OnClickListener {

	ConfirmOkListener(MyCheckOrderActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
