/*
 * Dismisses the dialog first, then calls addOrder on MyPBCheckOrderActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * Confirms the order: buys count shares of the item with the chosen pay type (ADDORDER).
 */
class SubmitOrderConfirmListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity activity;

	SubmitOrderConfirmListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// bid, count and payType are read at click time, so values set while the dialog was open
		// are used.
		activity.addOrder(activity.bid, activity.count, activity.payType);
	}
}
