/*
 * Pages the points list when scrolling stops at its last position, sending the last loaded row's
 * id with the "DOWN" action.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import data.AppState;
import data.UserInfo;

class IntegralScrollListener implements OnScrollListener {
    final HomeDiscountFragment fragment;

    IntegralScrollListener(HomeDiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // when list is scrolled to last record, load more
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (AppState.integralList != null && fragment.integralHasMore && !fragment.integralLoading) {
                    if (AppState.integralList.size() != 0) {
                        // Paging needs a non-empty list, integralHasMore still true, no pending
                        // load and a non-empty id on the last row.
                        if (AppState.integralList.get(AppState.integralList.size() - 1).get("id") != null && !AppState.integralList.get(AppState.integralList.size() - 1).get("id").equals("")) {
                            // The flag, footer spinner and a 90-pixel scroll over 500 ms come
                            // before the request, so the spinner shows and repeated idle events
                            // are ignored.
                            fragment.integralLoading = true;
                            fragment.integralLoadingLayout.setVisibility(View.VISIBLE);
                            fragment.integralListView.smoothScrollBy(90, 500);
                            fragment.loadIntegral(AppState.integralList.get(AppState.integralList.size() - 1).get("id").toString(), UserInfo.uid, "DOWN", null, null, false);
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
