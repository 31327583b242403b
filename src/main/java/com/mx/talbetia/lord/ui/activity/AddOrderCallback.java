package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import java.util.Map;

import alipay.AlipayStandIn;
import callback.ResponseCallback;
import request.MoneyRequest;

/**
 * ADDORDER answer. Paid from the balance, the shares are bought at once: the answer holds the
 * shares left and the balance after the purchase. An Alipay order comes back with its order string ("data"), which goes to
 * Alipay and then, through alipay(), to the server.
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
		Object data = order.get("data");
		if (!paytype.equals("3") && data != null && !data.equals("")) {
			activity.orderCode = (String) order.get("ordercode");
			activity.payData = AlipayStandIn.pay((String) data);
			activity.alipay();
			return;
		}
		activity.remainingCount = Integer.parseInt((String) order.get("remaining"));
		activity.goldCount = (int) Float.parseFloat((String) order.get("gold"));
		activity.count = Math.min(1, activity.remainingCount);
		activity.orderHandler.obtainMessage(1, task.message).sendToTarget();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
