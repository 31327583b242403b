/*
 * Pages the discount list: when scrolling stops with the last position shown, it requests the rows
 * after the last loaded id.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import data.AppState;
import data.UserInfo;

class DiscountScrollListener implements OnScrollListener {
    final HomeDiscountFragment fragment;

    DiscountScrollListener(HomeDiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // when list is scrolled to last record, load more
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // getCount includes the footer, so with 20 rows the count is 21 and the check
                // passes once position 20, the footer, is visible. Paging also needs a loaded
                // list, discountHasMore still true and no request in flight.
                if (AppState.discountList != null && fragment.discountHasMore && !fragment.discountLoading) {
                    if (AppState.discountList.size() != 0) {
                        // The last row must carry a non-empty id, because that id is the cursor
                        // sent with the "DOWN" action.
                        if (AppState.discountList.get(AppState.discountList.size() - 1).get("id") != null && !AppState.discountList.get(AppState.discountList.size() - 1).get("id").equals("")) {
                            // Set before the request so a repeated idle event cannot send a
                            // duplicate; the callback clears it.
                            fragment.discountLoading = true;
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                            fragment.discountListView.smoothScrollBy(90, 500);
                            fragment.loadDiscount(AppState.discountList.get(AppState.discountList.size() - 1).get("id"), UserInfo.uid, "DOWN", null, null, false);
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
