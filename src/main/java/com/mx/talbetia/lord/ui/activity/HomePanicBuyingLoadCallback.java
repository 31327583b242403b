/*
 * Runs once per panic-buying request with the fragment to update, the ApiResponse whose code
 * decides the outcome, and the request type used to choose what a failed code shows. The items are
 * not read from the response: the list shown is AppState.panicBuyingList, of which onSuccess reads
 * only the size before binding or notifying the adapter. Both paths end with the loading footer
 * hidden and loadingMore false, so another load can start.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.PanicBuyingAdapter;
import callback.ResponseCallback;
import data.AppState;
import request.ApiResponse;

/**
 * Applies a panic-buying list response to HomePanicBuyingFragment. It swaps the empty view against
 * the list, sets the paging flags, and binds or refreshes the adapter.
 */
class HomePanicBuyingLoadCallback implements ResponseCallback {
	final HomePanicBuyingFragment fragment;
	private final ApiResponse response;
	private final String requestType;

	HomePanicBuyingLoadCallback(HomePanicBuyingFragment fragment, ApiResponse response,
			String requestType) {
		this.fragment = fragment;
		this.response = response;
		this.requestType = requestType;
	}

	@Override
	public void onSuccess() {
		// These run before the result check, so the refresh spinner and the load-more guard are
		// cleared whatever code comes back.
		fragment.pullToRefreshView.onHeaderRefreshComplete();
		fragment.loadingMore = false;
		// Only 1000 counts as success. Any other code is treated as "no more data".
		if (response.code == 1000) {

			// Example: code 1000 with an empty shared list shows the no-data layout and hides the
			// list, yet hasMore still becomes true.
			if (AppState.panicBuyingList.size() == 0) {
				fragment.noDataLayout.setVisibility(View.VISIBLE);
				fragment.pullToRefreshView.setVisibility(View.GONE);

			} else {
				fragment.noDataLayout.setVisibility(View.GONE);
				fragment.pullToRefreshView.setVisibility(View.VISIBLE);

			}
			// hasMore is true after any 1000 answer, even an empty one; only a different code or
			// onFailure turns paging off.
			fragment.hasMore = true;
			fragment.noGoodsText.setVisibility(View.GONE);
			// The adapter is built once over AppState.panicBuyingList and later loads only notify it,
			// so that list must be changed in place.
			if (fragment.goodsAdapter == null) {
				fragment.goodsAdapter = new PanicBuyingAdapter(fragment.context, AppState.panicBuyingList);
				fragment.goodsList.setAdapter(fragment.goodsAdapter);
			} else {
				fragment.goodsAdapter.notifyDataSetChanged();
			}
		} else {
			// On a failed "DOWN" request the list stays visible, keeping the items already shown.
			if (requestType.equals("DOWN")) {
				fragment.noDataLayout.setVisibility(View.GONE);
				fragment.pullToRefreshView.setVisibility(View.VISIBLE);

			} else {
				fragment.noDataLayout.setVisibility(View.VISIBLE);
				fragment.pullToRefreshView.setVisibility(View.GONE);

			}
			fragment.hasMore = false;
			fragment.noGoodsText.setVisibility(View.VISIBLE);
		}

		fragment.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		Toast.makeText(fragment.context,
				fragment.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
		fragment.pullToRefreshView.onHeaderRefreshComplete();
		fragment.noDataLayout.setVisibility(View.VISIBLE);
		fragment.pullToRefreshView.setVisibility(View.GONE);
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.noGoodsText.setVisibility(View.VISIBLE);
		fragment.hasMore = false;
		fragment.loadingMore = false;
	}

}
