/*
 * Applies an event list response to EventListActivity, building the event adapter over
 * AppState.eventList or showing the empty view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.EventAdapter;
import data.AppState;
import callback.ResponseCallback;
import task.EventListResponse;

/**
 * Finishes an event list request. Both outcomes dismiss the dialog, close the pull header, hide the
 * footer and clear isLoading so paging can resume.
 */
class EventListLoadCallback implements ResponseCallback
{
	private final EventListResponse result;

	final EventListActivity activity;

	EventListLoadCallback(EventListActivity activity, EventListResponse result) {
		this.activity = activity;
		this.result = result;

	}

	@Override
	public void onSuccess()
	{
		activity.loadingDialog.dismiss();
		activity.refreshView.onHeaderRefreshComplete();

		// Code 1000 turns paging back on and hides the empty view. The adapter is created on the
		// first success and only notified after that.
		if (result.code == 1000)
		{
			activity.hasMore = true;
			//隐藏内容为空的图片
			activity.emptyView.setVisibility(View.GONE);

			if (activity.eventAdapter == null)
			{
				activity.eventAdapter = new EventAdapter(activity, AppState.eventList);
				activity.eventListView.setAdapter(activity.eventAdapter);
			}
			else
			{
				activity.eventAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			// Any other code stops scroll paging and shows the empty view, even if rows from
			// earlier pages are still listed.
			activity.hasMore = false;
			//显示内容为空的图片
			activity.emptyView.setVisibility(View.VISIBLE);
		}

		activity.isLoading = false;
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure()
	{

		activity.loadingDialog.dismiss();
		activity.refreshView.onHeaderRefreshComplete();
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

		activity.hasMore = false;
		activity.isLoading = false;
		activity.loadingView.setVisibility(View.GONE);

	}
}
