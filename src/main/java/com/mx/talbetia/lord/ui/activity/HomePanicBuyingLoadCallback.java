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
	final HomePanicBuyingFragment activity;
	private final ApiResponse response;
	private final String requestType;

	HomePanicBuyingLoadCallback(HomePanicBuyingFragment activity, ApiResponse response,
			String requestType) {
		this.activity = activity;
		this.response = response;
		this.requestType = requestType;
	}

	@Override
	public void onSuccess() {
		// These run before the result check, so the refresh spinner and the load-more guard are
		// cleared whatever code comes back.
		activity.pullToRefreshView.onHeaderRefreshComplete();
		activity.loadingMore = false;
		// Only 1000 counts as success. Any other code is treated as "no more data".
		if (response.code == 1000) {

			if (AppState.panicBuyingList.size() == 0) {
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.pullToRefreshView.setVisibility(View.GONE);

			} else {
				activity.noDataLayout.setVisibility(View.GONE);
				activity.pullToRefreshView.setVisibility(View.VISIBLE);

			}
			activity.hasMore = true;
			activity.noGoodsText.setVisibility(View.GONE);
			// The adapter is built once over AppState.panicBuyingList and later loads only notify it,
			// so that list must be changed in place.
			if (activity.goodsAdapter == null) {
				activity.goodsAdapter = new PanicBuyingAdapter(activity.context, AppState.panicBuyingList);
				activity.goodsList.setAdapter(activity.goodsAdapter);
			} else {
				activity.goodsAdapter.notifyDataSetChanged();
			}
		} else {
			// On a failed "DOWN" request the list stays visible, keeping the items already shown.
			if (requestType.equals("DOWN")) {
				activity.noDataLayout.setVisibility(View.GONE);
				activity.pullToRefreshView.setVisibility(View.VISIBLE);

			} else {
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.pullToRefreshView.setVisibility(View.GONE);

			}
			activity.hasMore = false;
			activity.noGoodsText.setVisibility(View.VISIBLE);
		}

		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity.context,
				activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
		activity.pullToRefreshView.onHeaderRefreshComplete();
		activity.noDataLayout.setVisibility(View.VISIBLE);
		activity.pullToRefreshView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsText.setVisibility(View.VISIBLE);
		activity.hasMore = false;
		activity.loadingMore = false;
	}

}
