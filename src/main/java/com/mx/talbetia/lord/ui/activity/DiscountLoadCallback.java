/*
 * Updates the discount tab of HomeDiscountFragment when a DGLIST request finishes, reading the
 * result code from the same DiscountTask it was created with. Both outcomes clear discountLoading,
 * which the scroll and refresh listeners set, end the pull-to-refresh header and hide the footer
 * spinner.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.DiscountAdapter;
import callback.ResponseCallback;
import data.AppState;
import task.DiscountTask;

class DiscountLoadCallback implements ResponseCallback {
    private final DiscountTask task;
    final HomeDiscountFragment fragment;

    DiscountLoadCallback(final HomeDiscountFragment fragment, DiscountTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        fragment.discountLoading = false;
        // Code 1000 means rows arrived: the adapter is built once over the shared
        // AppState.discountList, and later pages only notify it. Any other code shows the empty
        // text and stops scroll paging.
        if (task.code == 1000) {
            fragment.discountHasMore = true;
            fragment.emptyText.setVisibility(View.GONE);
            if (fragment.discountAdapter == null) {
                fragment.discountAdapter = new DiscountAdapter(fragment.context, AppState.discountList);
                fragment.discountListView.setAdapter(fragment.discountAdapter);
            } else {
                fragment.discountAdapter.notifyDataSetChanged();
            }
        } else {
            fragment.discountHasMore = false;
            fragment.emptyText.setVisibility(View.VISIBLE);
        }

        fragment.discountRefreshView.onHeaderRefreshComplete();
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // A failed request leaves discountHasMore unchanged, so scrolling to the bottom can try
        // again.
        Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        fragment.discountRefreshView.onHeaderRefreshComplete();
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.emptyText.setVisibility(View.VISIBLE);
        fragment.discountLoading = false;
    }
}
