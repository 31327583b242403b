/*
 * Reads the FREE answer from the FreeCountTask it was built with. On code 1000, each row's count
 * picks which of the activity's six freeCount fields receives that row's free value. Afterwards
 * the activity's freeCountHandler is sent message 0 to redraw the buttons.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.Map;

import callback.ResponseCallback;
import pay.FreeCountTask;

/**
 * Answer to "FREE": a list of {count, free}, the free bonus each amount brings.
 */
class FreeCountCallback implements ResponseCallback {
	final GotoRechargeActivity activity;
	private final FreeCountTask task;

	FreeCountCallback(GotoRechargeActivity activity, FreeCountTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			for (Object row : task.list()) {
				int free = Integer.parseInt((String) ((Map<?, ?>) row).get("free"));
				// Counts other than 5, 10, 20, 50, 100 and 200 are skipped; a missing or
				// non-numeric count or free throws NumberFormatException.
				switch (Integer.parseInt((String) ((Map<?, ?>) row).get("count"))) {
				case 5:
					activity.freeCount5 = free;
					break;
				case 10:
					activity.freeCount10 = free;
					break;
				case 20:
					activity.freeCount20 = free;
					break;
				case 50:
					activity.freeCount50 = free;
					break;
				case 100:
					activity.freeCount100 = free;
					break;
				case 200:
					activity.freeCount200 = free;
					break;
				}
			}
			activity.freeCountHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onFailure() {

	}
}
