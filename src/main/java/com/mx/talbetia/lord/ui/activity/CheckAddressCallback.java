/*
 * Handles the address-check answer for MyPBCheckOrderActivity. On code 1000 it copies the item's
 * name and picture URL into the activity and asks loadHandler to redraw; any other code only
 * toasts the server message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import java.util.Map;

import callback.ResponseCallback;
import request.MoneyRequest;

/**
 * CHECKADDRESS answer: the won item, shown on the address form.
 */
class CheckAddressCallback implements ResponseCallback {
	final MyPBCheckOrderActivity activity;
	private final MoneyRequest task;

	CheckAddressCallback(MyPBCheckOrderActivity activity, MoneyRequest task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code != 1000) {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> item = task.map();
		activity.goodsDescription = (String) item.get("name");
		activity.goodsImageUrl = (String) item.get("picture");
		// The fields must be set before the message is sent, because the handler reads them when
		// it runs.
		activity.loadHandler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
