/*
 * Directs the UOA answer to one of four follow-ups on MyCheckOrderActivity, each ending in a
 * handler message or a further request.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import alipay.AlipayStandIn;
import callback.ResponseCallback;
import model.AddressMap;
import ordertask.SubmitOrderTask;

/**
 * The UOA answer: the new order's id and code, then its payment: through Alipay (pay type "1",
 * the answer's "data" goes to the Alipay stand-in and its result to ALIPAY) or from the balance
 * (MPAY). An order with nothing to pay (points goods) is paid already. A refused order shows the
 * server's reason.
 */
class SubmitOrderCallback implements ResponseCallback {

	final MyCheckOrderActivity activity;
	private final SubmitOrderTask task;
	private final String payType;

	SubmitOrderCallback(MyCheckOrderActivity activity, SubmitOrderTask task, String payType) {
		this.activity = activity;
		this.task = task;
		this.payType = payType;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000) {
			// The refusal reason goes through payMessage and orderPayHandler message 0, not
			// through a toast here.
			activity.payMessage = task.message;
			activity.orderPayHandler.sendEmptyMessage(0);
			return;
		}
		AddressMap<String, Object> order = task.map();
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		activity.orderId = String.valueOf(order.get("oid"));
		activity.orderCode = String.valueOf(order.get("ordercode"));
		// sum is parsed as a float, so "0" and "0.00" both take the already-paid branch. A missing
		// sum becomes "null", and parsing it throws NumberFormatException.
		if (Float.parseFloat(String.valueOf(order.get("sum"))) == 0) {
			activity.orderResultHandler.sendEmptyMessage(0);
		} else if ("1".equals(payType)) {
			activity.alipayData = AlipayStandIn.pay(String.valueOf(order.get("data")));
			activity.payWithAlipay();
		} else {
			// Any pay type other than "1" is paid from the balance, by order code.
			activity.payOrder(activity.orderCode);
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
