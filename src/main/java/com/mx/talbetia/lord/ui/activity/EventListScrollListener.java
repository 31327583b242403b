/*
 * Loads the next page of events when the list stops with its last row visible. It uses the last
 * event's "id" as the cursor.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

class EventListScrollListener implements AbsListView.OnScrollListener {

	final EventListActivity activity;

	EventListScrollListener(EventListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚动到底部加载更多，scrollState ==  0,表示已经停止了滚动
		if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
			// Paging needs a non-empty list, hasMore, no running request, and a last item with a
			// non-empty "id". An id of "57" is sent as the cursor with action "DOWN".
			if (AppState.eventList != null && activity.hasMore && !activity.isLoading
					&& AppState.eventList.size() != 0
					&& AppState.eventList.get(AppState.eventList.size() - 1).get("id") != null
					&& !AppState.eventList.get(AppState.eventList.size() - 1).get("id").equals("")) {
				
				activity.isLoading = true;

				//显示底部加载更多
				activity.loadingView.setVisibility(View.VISIBLE);

				//请求一页数据
				activity.requestEvents(AppState.eventList.get(AppState.eventList.size() - 1).get("id").toString(),
						UserInfo.uid, null, "DOWN", null, false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//do nothing
	}
}
