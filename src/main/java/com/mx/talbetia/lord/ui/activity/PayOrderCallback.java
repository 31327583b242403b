/*
 * Applies the PAYBYM answer to MyPBCheckOrderActivity. Code 1000 reads remaining and gold from the
 * answer map, resets the chosen count, and posts message 1 with the server message to
 * orderHandler. Other codes and failed requests only toast.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.Map;

import android.widget.Toast;

import com.mx.store53071.R;

import callback.ResponseCallback;
import request.MoneyRequest;

/**
 * PAYBYM answer: the shares are paid from the balance; the form shows the shares left and the balance after it.
 */
class PayOrderCallback implements ResponseCallback {
	final MyPBCheckOrderActivity activity;
	private final MoneyRequest task;

	PayOrderCallback(MyPBCheckOrderActivity activity, MoneyRequest task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000) {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> paid = task.map();
		// Both values must be strings; a missing or non-numeric value throws here.
		activity.remainingCount = Integer.parseInt((String) paid.get("remaining"));
		// Parsed as float and cast to int, so a gold of "12.8" gives 12.
		activity.goldCount = (int) Float.parseFloat((String) paid.get("gold"));
		// The count goes back to one share, for example remaining 5 gives 1, while remaining 0
		// gives 0.
		activity.count = Math.min(1, activity.remainingCount);
		// The message has what 1 and carries task.message as obj.
		activity.orderHandler.obtainMessage(1, task.message).sendToTarget();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
