/*
 * Dismisses the dialog first, then reads every order field from MyCheckOrderActivity and passes an
 * empty string as the first argument of submitOrder.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * The OK button of the submit dialog: sends the order (UOA) with the remark, goods, address,
 * sum, points used and pay type. No offline order id ("duid") exists here.
 */
class SubmitConfirmListener implements DialogInterface.OnClickListener {

	final MyCheckOrderActivity activity;

	SubmitConfirmListener(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Fields are read at click time, so values changed while the dialog was open, such as
		// payType, are the ones sent.
		activity.submitOrder("", activity.remark, activity.goodsList, activity.addressId, activity.goodsSum,
				activity.usedIntegral, activity.payType);
	}
}
