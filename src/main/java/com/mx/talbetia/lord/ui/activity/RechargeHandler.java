/*
 * Handles messages on the thread of the looper it was built with, so SubmitCallback's message 0
 * runs requestAliPay there. Any other message code is ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 comes once the payment data of a new recharge is in rechargeData; it reports the
 * payment to the server.
 */
class RechargeHandler extends Handler {
	final GotoRechargeActivity activity;

	RechargeHandler(GotoRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.requestAliPay();
		}
	}
}
