/*
 * Guards on isLoading, so a pull during a running page load only closes the header at once.
 * Otherwise it sets the flag itself, and RechargeRecordCallback clears it when the answer arrives.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import data.UserInfo;

/**
 * A pull reloads the first page of recharge records, unless a load is running.
 */
class RechargeRecordRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
	final IRechargeRecordListActivity activity;

	RechargeRecordRefreshListener(IRechargeRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		if (!activity.isLoading) {
			activity.isLoading = true;
			activity.loadMoneyLog("", UserInfo.uid, "", "", null, true);
		} else {
			view.onHeaderRefreshComplete();
		}
	}
}
