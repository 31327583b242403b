/*
 * Asks for the next page of PanicBuyingActivity's list when scrolling stops with the last row
 * visible. It shares isLoaded with the refresh listener and the callback, so only one request runs
 * at a time. It also waits for isFirstLoad, which only a successful load sets.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

/**
 * Pages the zone list from the last item's bid when scrolling stops at the footer.
 */
class PanicBuyingScrollListener implements AbsListView.OnScrollListener {
	final PanicBuyingActivity activity;

	PanicBuyingScrollListener(PanicBuyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount counts header and footer views, so 10 items plus one footer need last visible
		// position 10.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& AppState.panicBuyingList != null && activity.isFirstLoad && !activity.isLoaded
				&& AppState.panicBuyingList.size() != 0) {
			Object bid = AppState.panicBuyingList.get(AppState.panicBuyingList.size() - 1).get("bid");
			// If the last item has no bid or an empty one, paging stops and isLoaded stays clear.
			if (bid != null && !bid.equals("")) {
				activity.isLoaded = true;
				activity.loadingLayout.setVisibility(View.VISIBLE);
				// The last item's bid is sent with type "DOWN", which PanicBuyingListCallback
				// handles on its own path when the answer is refused.
				activity.loadList(bid.toString(), UserInfo.uid, "DOWN", null, null, false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
