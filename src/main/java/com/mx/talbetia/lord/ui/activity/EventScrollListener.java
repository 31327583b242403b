/*
 * Requests the next events page when scrolling stops on the list's last position, using the last
 * loaded row's id as the cursor.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import data.AppState;
import data.UserInfo;

class EventScrollListener implements OnScrollListener {
    final EventFragment fragment;

    EventScrollListener(EventFragment eventFragment) {
        this.fragment = eventFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // when list is scrolled to last record, load more
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Needs a non-empty list, hasMore still true and no pending request; loadingMore
                // is set first so repeated idle events cannot send duplicates.
                if (AppState.eventList != null && fragment.hasMore && !fragment.loadingMore) {
                    if (AppState.eventList.size() != 0) {
                        if (AppState.eventList.get(AppState.eventList.size() - 1).get("id") != null && !AppState.eventList.get(AppState.eventList.size() - 1).get("id").equals("")) {
                            fragment.loadingMore = true;
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                            // Sends null text and "DOWN" as the action; unlike the discount list,
                            // the scroll that reveals new rows happens in EventLoadCallback.
                            fragment.loadEvents(AppState.eventList.get(AppState.eventList.size() - 1).get("id").toString(), UserInfo.uid, null, "DOWN", null, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
