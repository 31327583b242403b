/*
 * Applies an ACTIVITY response to EventFragment, reading the result code from its
 * EventListResponse. Both outcomes end the header refresh, clear loadingMore, hide the footer
 * spinner and pass AppState.eventList to the fragment's helper, which loadEvents has already
 * created.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.EventAdapter;
import callback.ResponseCallback;
import data.AppState;
import task.EventListResponse;

class EventLoadCallback implements ResponseCallback {
    private final EventListResponse task;
    final EventFragment fragment;

    EventLoadCallback(final EventFragment eventFragment, EventListResponse eventTask) {
        this.fragment = eventFragment;
        this.task = eventTask;
    }

    @Override
    public void onSuccess() {
        fragment.eventRefreshView.onHeaderRefreshComplete();
        // On 1000 the adapter is built on the first response; later responses only notify it and
        // scroll 90 pixels over 500 ms so newly appended rows come into view. Other codes set
        // hasMore false and show the empty text.
        if (task.code == 1000) {
            fragment.hasMore = true;
            fragment.emptyText.setVisibility(View.GONE);
            if (fragment.eventAdapter == null) {
                fragment.eventAdapter = new EventAdapter(fragment.context, AppState.eventList);
                fragment.eventListView.setAdapter(fragment.eventAdapter);
            } else {
                fragment.eventAdapter.notifyDataSetChanged();
                fragment.eventListView.smoothScrollBy(90, 500);
            }
        } else {
            fragment.hasMore = false;
            fragment.emptyText.setVisibility(View.VISIBLE);
        }

        fragment.loadingMore = false;
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.helper.update(fragment.rootView, R.id.home_event_lay, AppState.eventList, 1);
    }

    @Override
    public void onFailure() {
        fragment.eventRefreshView.onHeaderRefreshComplete();
        Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        // A failure also turns paging off, like a non-1000 code, until a later success sets
        // hasMore back.
        fragment.hasMore = false;
        fragment.loadingMore = false;
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.emptyText.setVisibility(View.VISIBLE);
        fragment.helper.update(fragment.rootView, R.id.home_event_lay, AppState.eventList, 1);
    }
}
