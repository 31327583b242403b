/*
 * Shares hasMore, isLoading and loadingLayout with RechargeRecordCallback: this listener sets
 * isLoading and shows loadingLayout, and the callback clears the flag and hides the layout again.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

/**
 * Loads the next page of recharge records when scrolling stops on the footer, using the last
 * record's id as the cursor.
 */
class RechargeRecordScrollListener implements AbsListView.OnScrollListener {
	final IRechargeRecordListActivity activity;

	RechargeRecordScrollListener(IRechargeRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state counts, and only when the last position the list reports is visible.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			// A non-empty list is required so a last record exists to serve as the cursor. Setting
			// isLoading here blocks a second request until the callback clears it.
			if (AppState.rechargeRecords != null && activity.hasMore && !activity.isLoading && AppState.rechargeRecords.size() != 0) {
				activity.isLoading = true;
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.loadMoneyLog(AppState.rechargeRecords.get(AppState.rechargeRecords.size() - 1).get("id"), UserInfo.uid, "DOWN", null, null, false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
