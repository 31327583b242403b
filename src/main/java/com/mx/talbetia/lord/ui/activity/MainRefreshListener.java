/*
 * On a header pull in HomeFragment, starts up to three independent reloads, each with refresh set.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView.OnHeaderRefreshListener;

import data.AppState;
import data.UserInfo;

class MainRefreshListener implements OnHeaderRefreshListener {
    final HomeFragment fragment;

    MainRefreshListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        // Attributes and shop info each have a loading flag that blocks overlapping requests; the
        // home index reload has no such flag and runs only when AppState.goodsList is non-null.
        if (!fragment.attributesLoading) {
            fragment.attributesLoading = true;
            fragment.loadAttributes(UserInfo.uid, null, true);
        }
        if (AppState.goodsList != null) {
            fragment.loadHomeIndex("", UserInfo.uid, "", "", null, true);
        }
        if (!fragment.shopInfoLoading) {
            fragment.shopInfoLoading = true;
            fragment.loadShopInfo(UserInfo.uid, null, true);
        }
    }
}
