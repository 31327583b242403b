/*
 * Toasts activity.payMessage for every message it receives, whatever its code. The sender must set
 * payMessage before posting, as PayCallback does.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows payMessage, the server's reason for refusing the order or its payment (the order, if
 * made, stays unpaid).
 */
class OrderPayHandler extends Handler {

	final MyCheckOrderActivity activity;

	OrderPayHandler(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, activity.payMessage, Toast.LENGTH_LONG).show();
	}
}
