/*
 * Negative-button listener for a GotoRechargeActivity dialog that only dismisses it, leaving the
 * activity and any entered values as they were.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * Closes GotoRechargeActivity's dialog and stays on the screen.
 */
class CancelExitListener implements DialogInterface.OnClickListener {
	final GotoRechargeActivity activity;

	CancelExitListener(GotoRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
