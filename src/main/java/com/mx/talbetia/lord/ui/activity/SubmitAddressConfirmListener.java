/*
 * Dismisses the address dialog first, then calls addAddress on MyPBCheckOrderActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * Confirms the address for the won item (ADDADDRESS) with the remark typed at the click.
 */
class SubmitAddressConfirmListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity activity;

	SubmitAddressConfirmListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// remark, bid and addressId are read from the activity at click time, so values set while
		// the dialog was open are the ones sent.
		activity.addAddress(activity.remark, activity.bid, activity.bid, activity.addressId);
	}
}
