/*
 * Cancel button of the order dialog: dismisses it and does nothing else, so no ADDORDER request is
 * sent.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class SubmitOrderCancelListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity activity;

	SubmitOrderCancelListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
