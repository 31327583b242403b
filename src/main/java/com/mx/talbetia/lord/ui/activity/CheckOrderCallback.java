/*
 * Turns the order-check answer into MyPBCheckOrderActivity fields, then asks loadHandler to draw
 * them; a code other than 1000 only shows the server message. Every value arrives as a string and
 * is parsed here, so a missing or non-numeric value throws inside onSuccess.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import java.util.Map;

import callback.ResponseCallback;
import request.MoneyRequest;

/**
 * CHECHORDER answer: the item (picture, name, unit price, shares left) and the user's balance
 * ("gold"). The quantity starts at one share, or none when nothing is left.
 */
class CheckOrderCallback implements ResponseCallback {
	final MyPBCheckOrderActivity activity;
	private final MoneyRequest task;

	CheckOrderCallback(MyPBCheckOrderActivity activity, MoneyRequest task) {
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
		// Price and gold are parsed as floats and cut toward zero, so "12.90" becomes 12 and the
		// price text is the currency symbol followed by 12.
		activity.price = (int) Float.parseFloat((String) item.get("price"));
		activity.goodsPriceText = activity.getString(R.string.currency_symbol) + activity.price;
		activity.remainingCount = Integer.parseInt((String) item.get("remaining"));
		activity.goldCount = (int) Float.parseFloat((String) item.get("gold"));
		activity.postage = (String) item.get("postage");
		activity.type = (String) item.get("type");
		// Example: 5 remaining gives a count of 1, and 0 remaining gives 0.
		activity.count = Math.min(1, activity.remainingCount);
		activity.loadHandler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
