/*
 * Applies the UOC answer to MyCheckOrderActivity. Code 1000 replaces goodsItems and its adapter,
 * reads sum, integral and points into the price fields, and posts message 0 to priceHandler to
 * redraw them. The address rows are filled only when no addressId was set yet, and payTypeButton0
 * is checked only when no pay type was chosen. Any other code just toasts the server's message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import java.util.ArrayList;

import adapter.CheckOrderGoodsAdapter;
import callback.ResponseCallback;
import data.AppState;
import model.AddressMap;
import ordertask.OrderCheckTask;

/**
 * The UOC answer: the order's goods rows, its sum, the points it costs, the user's points and the
 * user's default address, shown unless one was picked already. There is no freight. The balance
 * is the pay type until another is picked.
 */
class OrderCheckCallback implements ResponseCallback {

	final MyCheckOrderActivity activity;
	private final OrderCheckTask task;

	OrderCheckCallback(MyCheckOrderActivity activity, OrderCheckTask task) {
		this.activity = activity;
		this.task = task;
	}

	/**
	 * Parses the value's text, so "12.50" and a Float of 12.5 both give 12.5. A null value throws
	 * NullPointerException, and non-numeric text throws NumberFormatException.
	 */
	private static float number(Object value) {
		return Float.parseFloat(value.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		if (task.code != 1000) {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
			return;
		}
		AddressMap<String, Object> order = task.map();
		activity.goodsItems.clear();
		// Goods that are missing or not an ArrayList leave goodsItems empty rather than failing.
		if (order.get("goods") instanceof ArrayList) {
			activity.goodsItems.addAll((ArrayList<AddressMap<String, Object>>) order.get("goods"));
		}
		activity.goodsAdapter = new CheckOrderGoodsAdapter(activity, activity.goodsItems);
		activity.goodsListView.setAdapter(activity.goodsAdapter);
		activity.goodsSum = number(order.get("sum"));
		// Point values are parsed as float and cast to int, which drops the fraction, so "30.9"
		// becomes 30.
		activity.usedIntegral = (int) number(order.get("integral"));
		activity.totalIntegral = (int) number(order.get("points"));
		// Posted only after all three fields are set, so the handler draws complete values.
		activity.priceHandler.sendEmptyMessage(0);
		// An address the user already picked (addressId set) is never overwritten by the default;
		// a missing or non-map address leaves the rows as they were.
		if (activity.addressId == null && order.get("address") instanceof AddressMap) {
			activity.address = (AddressMap<String, String>) order.get("address");
			// Name and phone get a leading tab; the address line does not.
			activity.receiverName.setText("\t" + activity.address.get("receiver"));
			activity.receiverPhone.setText("\t" + activity.address.get("phone"));
			activity.receiverAddress.setText(activity.address.get("address"));
			activity.addressId = activity.address.get("aid");
		}
		// A pay type chosen earlier keeps its button; only a null payType selects button 0.
		if (activity.payType == null) activity.payTypeButton0.setChecked(true);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
