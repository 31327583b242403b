/*
 * Handles the ADDREC answer for GotoRechargeActivity. On 1000 it stores the id and the payment
 * result in the activity, then messages RechargeHandler, which calls requestAliPay. Any other code
 * shows the server's message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import alipay.AlipayStandIn;
import callback.ResponseCallback;
import request.MoneyRequest;

/**
 * Answer to "ADDREC" ({id, data}): keeps the recharge id, pays the order string through Alipay
 * and lets rechargeHandler report the payment.
 */
class SubmitCallback implements ResponseCallback {
	final GotoRechargeActivity activity;
	private final MoneyRequest request;

	SubmitCallback(GotoRechargeActivity activity, MoneyRequest request, String paytype) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.code == 1000) {
			// selectedId and rechargeData are both set before message 0 is sent, so the handler
			// finds them filled in.
			activity.selectedId = (String) request.map().get("id");
			activity.rechargeData = AlipayStandIn.pay((String) request.map().get("data"));
			activity.rechargeHandler.sendEmptyMessage(0);
		} else {
			Toast.makeText(activity, request.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
