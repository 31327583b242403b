/*
 * Applies a JLIST response to the points tab of HomeDiscountFragment, reading the code from its
 * IntegralTask. Both outcomes clear integralLoading, end the header refresh and hide the points
 * footer spinner; it relies on points views that exist only when hasIntegral is true.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.IntegralAdapter;
import callback.ResponseCallback;
import data.AppState;
import task.IntegralTask;

class IntegralLoadCallback implements ResponseCallback {
    private final IntegralTask task;
    final HomeDiscountFragment fragment;

    IntegralLoadCallback(final HomeDiscountFragment fragment, IntegralTask integralTask) {
        this.fragment = fragment;
        this.task = integralTask;
    }

    @Override
    public void onSuccess() {
        fragment.integralLoading = false;
        // On 1000 the IntegralAdapter is created once over AppState.integralList with the extra
        // "5" argument and is only notified afterwards; any other code stops paging and shows the
        // empty text.
        if (task.code == 1000) {
            fragment.integralHasMore = true;
            fragment.integralEmptyText.setVisibility(View.GONE);
            if (fragment.integralAdapter == null) {
                fragment.integralAdapter = new IntegralAdapter(fragment.context, AppState.integralList, "5");
                fragment.integralListView.setAdapter(fragment.integralAdapter);
            } else {
                fragment.integralAdapter.notifyDataSetChanged();
            }
        } else {
            fragment.integralHasMore = false;
            fragment.integralEmptyText.setVisibility(View.VISIBLE);
        }

        fragment.integralRefreshView.onHeaderRefreshComplete();
        fragment.integralLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // Failure shows a toast and the empty text but leaves integralHasMore unchanged.
        Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        fragment.integralRefreshView.onHeaderRefreshComplete();
        fragment.integralLoadingLayout.setVisibility(View.GONE);
        fragment.integralEmptyText.setVisibility(View.VISIBLE);
        fragment.integralLoading = false;
    }
}
