/*
 * Fills CartFragment after the cart load. A null list or a code other than 1000 becomes an empty
 * list, so later code never sees null. Every row is marked in checkedItems and selectedItems under
 * its index as a string. The editor button, bottom bar, list and empty layout are switched on
 * whether there are goods, a new CartAdapter is set, and an empty message to totalHandler works
 * out the totals again.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import java.util.ArrayList;

import adapter.CartAdapter;
import callback.ResponseCallback;
import cart.CartLoadTask;
import data.AppState;
import model.AddressMap;

/**
 * Shows the UCL answer (AppState.cartGoods, never left null) with every row ticked, as the
 * select-all box starts; the bottom bar stays hidden while editing. The totals handler then
 * writes the footer (and swaps in the empty-cart layout for an empty cart).
 */
class CartLoadCallback implements ResponseCallback {

	final CartFragment fragment;
	private final CartLoadTask task;

	CartLoadCallback(CartFragment fragment, CartLoadTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (AppState.cartGoods == null || task.code != 1000) AppState.cartGoods = new ArrayList<AddressMap<String, String>>();
		// Example: three goods put the keys "0", "1" and "2" into both maps.
		for (int i = 0; i < AppState.cartGoods.size(); i++) {
			AppState.checkedItems.put(String.valueOf(i), true);
			AppState.selectedItems.put(String.valueOf(i), String.valueOf(i));
		}
		boolean hasGoods = AppState.cartGoods.size() != 0;
		fragment.editorButton.setVisibility(hasGoods ? View.VISIBLE : View.GONE);
		// The bottom bar also stays hidden while editorModes contains "but_List".
		fragment.bottomBar.setVisibility(hasGoods && !fragment.editorModes.contains("but_List") ? View.VISIBLE : View.GONE);
		fragment.cartList.setVisibility(hasGoods ? View.VISIBLE : View.GONE);
		fragment.noShoppingLayout.setVisibility(hasGoods ? View.GONE : View.VISIBLE);
		fragment.cartAdapter = new CartAdapter(fragment, fragment.totalHandler, fragment.editorModes);
		fragment.cartList.setAdapter(fragment.cartAdapter);
		fragment.totalHandler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		// On failure an existing list is kept; only a null is replaced.
		if (AppState.cartGoods == null) AppState.cartGoods = new ArrayList<AddressMap<String, String>>();
		Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
