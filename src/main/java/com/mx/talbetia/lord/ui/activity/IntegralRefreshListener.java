/*
 * Reloads the points list from an empty id on a header pull. Unlike IntegralScrollListener, it
 * neither checks nor sets integralLoading before calling loadIntegral.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView.OnHeaderRefreshListener;

import data.UserInfo;

class IntegralRefreshListener implements OnHeaderRefreshListener {
    final HomeDiscountFragment fragment;

    IntegralRefreshListener(HomeDiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        fragment.loadIntegral("", UserInfo.uid, "", "", null, true);
    }
}
