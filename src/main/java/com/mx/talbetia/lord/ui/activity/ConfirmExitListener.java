/*
 * Click handler that dismisses the dialog and then finishes the held GotoRechargeActivity, so this
 * choice leaves the recharge screen entirely.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * Exit button of GotoRechargeActivity's leave dialog: closes the screen.
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {
	final GotoRechargeActivity activity;

	ConfirmExitListener(GotoRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
