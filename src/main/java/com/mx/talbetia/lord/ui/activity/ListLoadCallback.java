/*
 * Handles a goods-list result. It ends the pull-to-refresh header, then creates the
 * DiscountAdapter over AppState.goodsList on the first success; later successes only notify that
 * adapter. The list shows whatever the shared AppState.goodsList holds, because no data is copied
 * here. The refreshed and isLoading flags it sets are read by ScrollFadeListener to decide whether
 * to load more.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.DiscountAdapter;
import callback.ResponseCallback;
import data.AppState;
import task.ListResponse;

/**
 * 列表加载回调 - 处理商品数据加载结果
 */
class ListLoadCallback implements ResponseCallback {

    final HomeFragment activity;
    private final ListResponse result;
    private final boolean refresh;

    ListLoadCallback(HomeFragment activity, ListResponse result, boolean refresh) {
        this.activity = activity;
        this.result = result;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess() {
        // The refresh header is closed first on both paths, so the spinner never stays up after a
        // response.
        activity.pullRefreshView.onHeaderRefreshComplete();
        if (result.code == 1000) {
            // refreshed gates load-more in the scroll listener. A non-1000 code or a failure sets
            // it false, which blocks paging until a later success.
            activity.refreshed = true;
            activity.noGoodsText.setVisibility(View.GONE);
            if (activity.goodsAdapter == null) {
                activity.goodsAdapter = new DiscountAdapter(activity.context, AppState.goodsList);
                activity.goodsListView.setAdapter(activity.goodsAdapter);
            } else {
                if (refresh) {
                    // A refresh also reloads the message list and hides the return-to-top button
                    // if it is showing, since the list restarts from the top.
                    activity.loadMessageList();
                    if (activity.returnToTopButton.getVisibility() == View.VISIBLE) {
                        activity.hideReturnToTop();
                    }
                    activity.goodsAdapter.notifyDataSetChanged();
                } else {
                    activity.goodsAdapter.notifyDataSetChanged();
                }
            }
        } else {
            activity.refreshed = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
        }
        // Clearing isLoading lets the next scroll-to-bottom request another page.
        activity.isLoading = false;
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        activity.pullRefreshView.onHeaderRefreshComplete();
        activity.refreshed = false;
        activity.isLoading = false;
        Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
    }
}
