/*
 * Handles the order-creation answer for MyPBCheckOrderActivity. A code other than 1000 only toasts
 * the message. On 1000 the order code is stored on the activity before payment starts, because
 * both payment paths read it. Pay type "3" goes straight to payOrder with that code; any other
 * type turns the answer's "data" string into payData and then calls alipay().
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import java.util.Map;

import alipay.AlipayStandIn;
import callback.ResponseCallback;
import request.MoneyRequest;

/**
 * ADDORDER answer: the new order's code. Paid from the balance it goes to PAYBYM (payOrder); an
 * Alipay order's string ("data") goes to Alipay and then, through alipay(), to the server.
 */
class AddOrderCallback implements ResponseCallback {
	final MyPBCheckOrderActivity activity;
	private final MoneyRequest task;
	private final String paytype;

	AddOrderCallback(MyPBCheckOrderActivity activity, MoneyRequest task, String paytype) {
		this.activity = activity;
		this.task = task;
		this.paytype = paytype;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000) {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> order = task.map();
		activity.orderCode = (String) order.get("ordercode");
		if (paytype.equals("3")) {
			activity.payOrder(activity.orderCode);
			return;
		}
		// payData must be set before alipay() is called, since that step sends it on.
		activity.payData = AlipayStandIn.pay((String) order.get("data"));
		activity.alipay();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
