/*
 * Loads the next page when the list stops scrolling at its end, passing the last loaded item's id
 * with action "DOWN" and a null content and container.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

/**
 * 单列滑动监听
 */
class PurchaseListScrollListener implements
        android.widget.AbsListView.OnScrollListener {

    final HomePurchaseFragment purchaseFragment;

    PurchaseListScrollListener(HomePurchaseFragment homePurchaseFragment) {
        this.purchaseFragment = homePurchaseFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ListView's getCount includes the loading footer added in initViews, so this matches when
        // the footer row is visible. With 20 goods the count is 21, and position 20 must be shown.
        // The remaining checks require goods, more data, no running load and a non-empty last id.
        if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE // 0 状态 空闲
                && view.getLastVisiblePosition() == view.getCount() - 1 //最后一个item,可视的最后一个位置相当于列表的尾部
                && null != AppState.purchaseGoods
                && purchaseFragment.hasMoreData //主页的tab是否还有更多抢购商品
                && !purchaseFragment.isLoadingMore //主页tab没有准备加载更多的动作
                && AppState.purchaseGoods.size() != 0 // 加载的商品列表不为空
                && (AppState.purchaseGoods.get(AppState.purchaseGoods.size() - 1).get("id") != null) // 最后一个商品的id不能为 null
                && (!(AppState.purchaseGoods.get(AppState.purchaseGoods.size() - 1).get("id").equals(""))) // 最后一个商品的id不能为""
                ) {
            // 加载抢购滑动
            purchaseFragment.isLoadingMore = true;
            // isLoadingMore is set first, so later scroll stops do nothing until
            // PurchaseLoadCallback clears it.
            purchaseFragment.loadingLayout.setVisibility(View.VISIBLE);
            purchaseFragment.loadGoods(AppState.purchaseGoods.get(AppState.purchaseGoods.size() - 1).get("id"),
                    UserInfo.uid, "DOWN", null, null, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
