/*
 * Dialog click handler that closes the dialog, then hands the activity's selectedCount,
 * selectedFree and payType to submitRecharge together with a wait message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.mx.store53071.R;

/**
 * Confirm button of the submit dialog: sends the selected amount, its free count and the pay
 * type as an "ADDREC" request.
 */
class ConfirmSubmitListener implements DialogInterface.OnClickListener {
	final GotoRechargeActivity activity;

	ConfirmSubmitListener(GotoRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The three values are read from the activity at click time, so whatever was selected last
		// before confirming is what gets submitted.
		activity.submitRecharge(activity.selectedCount, activity.selectedFree, activity.payType,
				activity.getResources().getString(R.string.please_later), (ViewGroup) activity.panicBuyingList);
	}
}
