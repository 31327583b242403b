/*
 * Starts a fresh discount load with an empty id when the user pulls the list header down.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView.OnHeaderRefreshListener;

import data.UserInfo;

class DiscountRefreshListener implements OnHeaderRefreshListener {
    final HomeDiscountFragment fragment;

    DiscountRefreshListener(HomeDiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        // The shared discountLoading flag stops a pull from sending a second request while one is
        // pending; DiscountLoadCallback clears it.
        if (!fragment.discountLoading) {
            fragment.discountLoading = true;
            fragment.loadDiscount("", UserInfo.uid, "", "", null, true);
        }
    }
}
