/*
 * Main-thread receiver for a spec choice; every message is treated as one, whatever its what
 * value.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.mx.store53071.R;

import data.AppState;
import model.AddressMap;

/**
 * Receives the spec picked in SpecPopup (msg.obj, a map with id, name and price): the spec's id
 * becomes pid and its price is shown. It is also kept as the goods' "proM", which the checkout
 * reads for the pid of a direct buy.
 */
class GoodsDetailHandler extends Handler {

	final GoodsDetailActivity activity;

	GoodsDetailHandler(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be an AddressMap with "id", "name" and "price"; another type throws
		// ClassCastException, a missing price NullPointerException and a non-numeric one
		// NumberFormatException.
		AddressMap<String, String> spec = (AddressMap<String, String>) msg.obj;
		activity.pid = spec.get("id");
		activity.shopAttributesView.setText(spec.get("name"));
		activity.priceView.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(Float.parseFloat(spec.get("price"))));
		// Skipped when no goods detail is loaded; pid and the views are still updated.
		if (AppState.goodsDetail != null) {
			AppState.goodsDetail.put("proM", spec);
		}
	}
}
