/*
 * Handles the end of a purchase goods load for HomePurchaseFragment. On either outcome it closes
 * both pull-to-refresh headers and clears isLoadingMore, then updates the adapter and footer from
 * the task's code.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.GoodsAdapter;
import data.AppState;
import callback.ResponseCallback;
import purchase.GoodsLoadTask;

/**
 * 抢购加载的回调类
 */
class PurchaseLoadCallback implements ResponseCallback {

    final HomePurchaseFragment purchaseFragment;

    private final GoodsLoadTask task;

    PurchaseLoadCallback(HomePurchaseFragment homePurchaseFragment, GoodsLoadTask task) {
        this.purchaseFragment = homePurchaseFragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {

        // 关闭刷新状态
        purchaseFragment.pullRefreshList.onHeaderRefreshComplete();
        // Both headers are closed because this callback cannot tell which view started the load.
        purchaseFragment.pullRefreshGrid.onHeaderRefreshComplete();
        purchaseFragment.isLoadingMore = false;

        // 成功
        if (task.code == 1000) {

            // Code 1000 counts as success and re-enables paging; any other code shows the no-goods
            // text and stops scroll loads.
            purchaseFragment.hasMoreData = true;
            purchaseFragment.noGoodsText
                    .setVisibility(View.GONE);

            // 若还没adapter则先建立
            if (purchaseFragment.goodsAdapter == null) {
                // The adapter is built once and set on both views, so switching modes only changes
                // visibility; later loads just call notifyDataSetChanged.
                purchaseFragment.goodsAdapter = new GoodsAdapter(purchaseFragment.context,
                        AppState.purchaseGoods);
                purchaseFragment.goodsList
                        .setAdapter(purchaseFragment.goodsAdapter);
                purchaseFragment.goodsGrid
                        .setAdapter(purchaseFragment.goodsAdapter);
            } else {
                purchaseFragment.goodsAdapter.notifyDataSetChanged();
            }
        } else {
            purchaseFragment.hasMoreData = false;
            purchaseFragment.noGoodsText.setVisibility(View.VISIBLE);
        }
        // The footer's loading row is hidden after either code.
        purchaseFragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // A failed request shows a toast, then stops paging and frees the loading flag, just as a
        // non-1000 code does.
        Toast.makeText(purchaseFragment.context, purchaseFragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        // 关闭刷新状态
        purchaseFragment.pullRefreshList.onHeaderRefreshComplete();
        purchaseFragment.pullRefreshGrid.onHeaderRefreshComplete();
        purchaseFragment.loadingLayout.setVisibility(View.GONE);
        purchaseFragment.noGoodsText.setVisibility(View.VISIBLE);
        purchaseFragment.hasMoreData = false;
        purchaseFragment.isLoadingMore = false;
    }
}
