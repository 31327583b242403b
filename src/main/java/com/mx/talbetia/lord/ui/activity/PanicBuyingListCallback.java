/*
 * Applies a zone list answer to PanicBuyingActivity, whose shared flags gate loading. isLoaded is
 * cleared on every outcome so the refresh and scroll listeners may load again. isFirstLoad is set
 * only after a 1000 answer, which lets PanicBuyingScrollListener page further. On 1000 the adapter
 * over AppState.panicBuyingList is made once and then only notified.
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
 * Applies a zone list response to PanicBuyingActivity, as HomePanicBuyingLoadCallback does for the tab.
 */
class PanicBuyingListCallback implements ResponseCallback {
	final PanicBuyingActivity activity;
	private final ApiResponse response;
	private final String requestType;

	PanicBuyingListCallback(PanicBuyingActivity activity, ApiResponse response, String requestType) {
		this.activity = activity;
		this.response = response;
		this.requestType = requestType;
	}

	@Override
	public void onSuccess() {
		activity.pullToRefreshView.onHeaderRefreshComplete();
		activity.isLoaded = false;
		if (response.code == 1000) {
			// Emptiness is judged on the shared AppState.panicBuyingList, not on the response
			// object.
			boolean empty = AppState.panicBuyingList.size() == 0;
			activity.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
			activity.pullToRefreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
			activity.isFirstLoad = true;
			activity.noGoodsText.setVisibility(View.GONE);
			// Made once; every later successful answer calls notifyDataSetChanged on the same
			// adapter.
			if (activity.adapter == null) {
				activity.adapter = new PanicBuyingAdapter(activity, AppState.panicBuyingList);
				activity.goodsList.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			// A failed "DOWN" keeps the items already shown.
			boolean down = requestType.equals("DOWN");
			activity.noDataLayout.setVisibility(down ? View.GONE : View.VISIBLE);
			activity.pullToRefreshView.setVisibility(down ? View.VISIBLE : View.GONE);
			// With isFirstLoad false, scroll paging stays off until a later load succeeds.
			activity.isFirstLoad = false;
			activity.noGoodsText.setVisibility(View.VISIBLE);
		}
		// The loading footer is hidden for every code, including a refused page request.
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		// Unlike a refused DOWN request, a failed request hides the list even while paging.
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		activity.pullToRefreshView.onHeaderRefreshComplete();
		activity.noDataLayout.setVisibility(View.VISIBLE);
		activity.pullToRefreshView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.VISIBLE);
		activity.isFirstLoad = false;
		activity.isLoaded = false;
	}
}
