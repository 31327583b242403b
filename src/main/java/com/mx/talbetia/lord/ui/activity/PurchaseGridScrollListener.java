/*
 * Loads the next page when the grid stops scrolling at its end, passing the last loaded item's id
 * with action "DOWN" and a null content and container.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

/**
 * 双列滑动监听
 */
class PurchaseGridScrollListener implements
        android.widget.AbsListView.OnScrollListener {

    final HomePurchaseFragment purchaseFragment;

    PurchaseGridScrollListener(HomePurchaseFragment homePurchaseFragment) {
        this.purchaseFragment = homePurchaseFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every check must hold: scrolling is idle, the last cell is visible, goods are present,
        // more data is expected, no load is running, and the last item has a non-empty id.
        // Example: with 20 cells, the last visible position must be 19.
        if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE // 0 状态 空闲
                && view.getLastVisiblePosition() == view.getCount() - 1 // 可视的最后一个位置相当于列表的尾部
                && null != AppState.purchaseGoods
                && purchaseFragment.hasMoreData
                && !purchaseFragment.isLoadingMore
                && AppState.purchaseGoods.size() != 0 // 加载的商品列表不为空
                && (AppState.purchaseGoods.get(AppState.purchaseGoods.size() - 1).get("id") != null) // 最后一个商品的id不能为 null
                && (!(AppState.purchaseGoods.get(AppState.purchaseGoods.size() - 1).get("id").equals(""))) // 最后一个商品的id不能为""
                ) {
            // 加载抢购滑动
            purchaseFragment.isLoadingMore = true;
            // Shows the footer's loading row, which sits under the list, while isLoadingMore
            // blocks repeat triggers until the callback clears it.
            purchaseFragment.loadingLayout.setVisibility(View.VISIBLE);
            purchaseFragment.loadGoods(AppState.purchaseGoods.get(AppState.purchaseGoods.size() - 1).get("id"),
                    UserInfo.uid, "DOWN", null, null, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
