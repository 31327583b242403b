/*
 * Callback for the address request sent from MyPBCheckOrderActivity: it always toasts the server
 * message, and it closes the screen only when the task's code is 1000.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import callback.ResponseCallback;
import request.MoneyRequest;

/**
 * ADDADDRESS answer: once the address is taken the form closes.
 */
class AddAddressCallback implements ResponseCallback {
	final MyPBCheckOrderActivity activity;
	private final MoneyRequest task;

	AddAddressCallback(MyPBCheckOrderActivity activity, MoneyRequest task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
		if (task.code == 1000) {
			activity.finish();
		}
	}

	@Override
	public void onFailure() {
		// A failure leaves the screen open, so the user can try again.
		Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
