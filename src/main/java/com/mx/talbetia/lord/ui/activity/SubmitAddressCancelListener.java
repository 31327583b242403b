/*
 * Cancel button of the address dialog: dismisses the dialog, sends nothing and leaves the order
 * screen's state as it was.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class SubmitAddressCancelListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity activity;

	SubmitAddressCancelListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
