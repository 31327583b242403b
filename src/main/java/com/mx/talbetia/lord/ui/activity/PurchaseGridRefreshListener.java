/*
 * Pull-down refresh for the grid: reloads from the start with a blank id and action, unless a load
 * is already running.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import data.UserInfo;

/**
 * 双列下拉刷新监听
 */
class PurchaseGridRefreshListener implements
        NewPullToRefreshView.OnHeaderRefreshListener {

    final HomePurchaseFragment purchaseFragment;

    PurchaseGridRefreshListener(HomePurchaseFragment homePurchaseFragment) {
        this.purchaseFragment = homePurchaseFragment;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        if(!purchaseFragment.isLoadingMore){
            // 加载抢购刷新
            purchaseFragment.isLoadingMore = true;
            // isLoadingMore, set just before this call, blocks a second pull or a scroll load
            // until PurchaseLoadCallback clears it.
            purchaseFragment.loadGoods("", UserInfo.uid,
                    "", "", null, true);
        }
    }
}
