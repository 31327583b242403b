/*
 * Toasts the result of an add-to-cart request on GoodsDetailActivity. It reads the shared
 * AppState.lastCode and lastMessage, not a task's fields, so those must belong to this request by
 * the time onSuccess runs.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import callback.ResponseCallback;
import data.AppState;

/**
 * Tells the UCA answer: added, or the server's reason.
 */
class AddToCartCallback implements ResponseCallback {

	final GoodsDetailActivity activity;

	AddToCartCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		String text = AppState.lastCode == 1000 ? activity.getResources().getString(R.string.goods_added_to_cart) : AppState.lastMessage;
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
