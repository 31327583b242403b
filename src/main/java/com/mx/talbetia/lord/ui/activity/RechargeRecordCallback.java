/*
 * Turns the result of a recharge-record page load into view state on IRechargeRecordListActivity.
 * Every outcome ends the header refresh, clears isLoading and hides the footer loading layout, so
 * the refresh and scroll listeners can start the next load. The records are read from
 * AppState.rechargeRecords, which this class never changes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.RechargeRecordAdapter;
import callback.ResponseCallback;
import data.AppState;
import task.PageLoadTask;

/**
 * Applies a "MONEYLOG" page to IRechargeRecordListActivity: the empty view or the list, the
 * paging flags, and the adapter over AppState.rechargeRecords.
 */
class RechargeRecordCallback implements ResponseCallback {
	final IRechargeRecordListActivity activity;
	private final PageLoadTask task;
	private final String action;

	RechargeRecordCallback(IRechargeRecordListActivity activity, PageLoadTask task, String action) {
		this.activity = activity;
		this.task = task;
		this.action = action;
	}

	@Override
	public void onSuccess() {
		activity.refreshView.onHeaderRefreshComplete();
		activity.isLoading = false;
		// Code 1000 counts as a page received. hasMore is set again even when the list is empty,
		// so reaching the footer can still fetch a page.
		if (task.code == 1000) {
			boolean empty = AppState.rechargeRecords.size() == 0;
			activity.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
			activity.refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
			activity.hasMore = true;
			activity.noGoodsView.setVisibility(View.GONE);
			// Built once over the list; later pages change that list in place.
			if (activity.recordAdapter == null) {
				activity.recordAdapter = new RechargeRecordAdapter(activity, AppState.rechargeRecords);
				activity.listView.setAdapter(activity.recordAdapter);
			} else {
				activity.recordAdapter.notifyDataSetChanged();
			}
		} else {
			// A failed "DOWN" keeps the records already shown.
			boolean down = action.equals("DOWN");
			activity.noDataLayout.setVisibility(down ? View.GONE : View.VISIBLE);
			activity.refreshView.setVisibility(down ? View.VISIBLE : View.GONE);
			activity.hasMore = false;
			activity.noGoodsView.setVisibility(View.VISIBLE);
		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		// A transport failure hides the list whatever action ran, and paging stops until a refresh
		// sets hasMore again.
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		activity.refreshView.onHeaderRefreshComplete();
		activity.noDataLayout.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noGoodsView.setVisibility(View.VISIBLE);
		activity.hasMore = false;
		activity.isLoading = false;
	}
}
