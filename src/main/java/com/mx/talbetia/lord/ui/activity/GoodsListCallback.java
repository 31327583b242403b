/*
 * Applies a goods-list response to AroundStoreFragment, checking the GoodsTask's code. Both
 * outcomes finish the header refresh, clear isLoading and hide the footer spinner.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.AroundStoreAdapter;
import callback.ResponseCallback;
import data.AppState;
import task.GoodsTask;

class GoodsListCallback implements ResponseCallback {
    private final GoodsTask task;
    final AroundStoreFragment fragment;

    GoodsListCallback(final AroundStoreFragment fragment, GoodsTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {

        fragment.pullToRefreshView.onHeaderRefreshComplete();
        // Code 1000 keeps paging on and binds an AroundStoreAdapter over AppState.aroundStoreList
        // once, notifying it afterwards; any other code shows noGoodsText and turns paging off.
        if (task.code == 1000) {
            fragment.hasMore = true;
            fragment.noGoodsText.setVisibility(View.GONE);
            if (fragment.adapter == null) {
                fragment.adapter = new AroundStoreAdapter(fragment.context, AppState.aroundStoreList);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.hasMore = false;
            fragment.noGoodsText.setVisibility(View.VISIBLE);
        }

        fragment.isLoading = false;
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // Failure shows a toast and sets hasMore false, the same as a non-1000 code.
        Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        fragment.pullToRefreshView.onHeaderRefreshComplete();
        fragment.hasMore = false;
        fragment.isLoading = false;
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.noGoodsText.setVisibility(View.VISIBLE);
    }
}
