/*
 * Shared result callback for payment confirmations on three screens; the three constructors only
 * limit which activities can be passed in. It reads AppState.lastCode, not a task, so that value
 * must belong to this request when onSuccess runs.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.widget.Toast;

import com.mx.store53071.R;

import callback.ResponseCallback;
import data.AppState;

/**
 * The answer to an Alipay result (ALIPAY / RECALIPAY) for the checkout, the panic-buy checkout
 * and the recharge: 1000 means paid (the screen closes), anything else leaves it unpaid.
 */
class AlipayCallback implements ResponseCallback {

	private final Activity activity;

	AlipayCallback(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	AlipayCallback(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	AlipayCallback(GotoRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		if (AppState.lastCode == 1000) {
			Toast.makeText(activity, activity.getResources().getString(R.string.goods_paid), Toast.LENGTH_LONG).show();
			// On success the paying screen closes; any other code keeps it open and shows the
			// unpaid message for the long duration.
			activity.finish();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.goods_unpaid), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
