/*
 * Pull-down refresh reloads the first page and the headlines, both with isShow true, unless a load
 * is pending. It sets loadingMore itself.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import data.UserInfo;

class PullRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener{
    final HomePanicBuyingFragment owner;
    PullRefreshListener(HomePanicBuyingFragment f){
        this.owner=f;
    }
    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        if (!owner.loadingMore) {
        	owner.loadingMore = true;
            owner.requestList("", UserInfo.uid, "", "", null, true);
            owner.requestTopNew(true);
        }
    }
}
