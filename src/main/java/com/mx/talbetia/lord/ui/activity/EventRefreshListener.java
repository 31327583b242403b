/*
 * Reloads events from an empty id when the list header is pulled, skipping the pull while
 * loadingMore shows a request is pending; EventLoadCallback clears the flag.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView.OnHeaderRefreshListener;

import data.UserInfo;

class EventRefreshListener implements OnHeaderRefreshListener {
    final EventFragment fragment;

    EventRefreshListener(EventFragment eventFragment) {
        this.fragment = eventFragment;
    }

    @Override
    public void onHeaderRefresh(NewPullToRefreshView view) {
        if (!fragment.loadingMore) {
            fragment.loadingMore = true;
            fragment.loadEvents("", UserInfo.uid, "", "", null, true);
        }
    }
}
