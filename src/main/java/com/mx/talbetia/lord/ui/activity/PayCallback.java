/*
 * Routes the MPAY answer to MyCheckOrderActivity's handlers. Code 1000 posts to
 * orderResultHandler. Any other code stores task.message in payMessage and posts to
 * orderPayHandler. A failed request toasts the generic failure text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import callback.ResponseCallback;
import ordertask.PayTask;

/**
 * The MPAY answer (pay from the balance): paid, or the reason (e.g. a short balance).
 */
class PayCallback implements ResponseCallback {

	final MyCheckOrderActivity activity;
	private final PayTask task;

	PayCallback(MyCheckOrderActivity activity, PayTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			activity.orderResultHandler.sendEmptyMessage(0);
		} else {
			// Set before posting, so the handler reads this answer's text.
			activity.payMessage = task.message;
			activity.orderPayHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
