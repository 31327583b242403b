/*
 * Runs on the thread whose looper it was created on, so FreeCountCallback can post message 0 and
 * the six TextViews are updated on that thread.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mx.store53071.R;

/**
 * Message 0 writes each amount with its free bonus on the six buttons, once FreeCountCallback
 * has read the free counts.
 */
class FreeCountHandler extends Handler {
	final GotoRechargeActivity activity;

	FreeCountHandler(GotoRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			show(activity.amount5View, activity.denomination5, activity.freeCount5);
			show(activity.amount10View, activity.denomination10, activity.freeCount10);
			show(activity.amount20View, activity.denomination20, activity.freeCount20);
			show(activity.amount50View, activity.denomination50, activity.freeCount50);
			show(activity.amount100View, activity.denomination100, activity.freeCount100);
			show(activity.amount200View, activity.denomination200, activity.freeCount200);
		}
	}

	/**
	 * free > 0 picks the format with the bonus: amount 10 with free 2 fills centre_amount_free
	 * with 10 and 2, while free 0 or less uses centre_amount with the amount alone.
	 */
	private void show(TextView view, int amount, int free) {
		view.setText(free > 0 ? activity.getString(R.string.centre_amount_free, amount, free)
				: activity.getString(R.string.centre_amount, amount));
	}
}
