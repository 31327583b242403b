/*
 * Reloads PanicBuyingActivity's first page when the header is pulled, using isLoaded as the busy
 * flag that PanicBuyingListCallback clears.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import data.UserInfo;

class PanicBuyingRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
	final PanicBuyingActivity activity;

	PanicBuyingRefreshListener(PanicBuyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		// A pull during a load is ignored; otherwise the first page is requested again.
		if (!activity.isLoaded) {
			activity.isLoaded = true;
			activity.loadList("", UserInfo.uid, "", "", null, true);
		}
	}
}
