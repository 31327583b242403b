/*
 * Any message toasts the goods_paid text and finishes MyCheckOrderActivity; PayCallback sends one
 * when MPAY answers with code 1000.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mx.store53071.R;

/**
 * The order is paid: says so and closes the checkout.
 */
class OrderResultHandler extends Handler {

	final MyCheckOrderActivity activity;

	OrderResultHandler(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, activity.getResources().getString(R.string.goods_paid), Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
