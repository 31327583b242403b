/*
 * Pages the goods list. When scrolling stops with the last row visible, it requests the next page
 * with action "DOWN", keyed by the last loaded item's bid.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

class LoadMoreScrollListener implements AbsListView.OnScrollListener{
    final HomePanicBuyingFragment owner;
    LoadMoreScrollListener(HomePanicBuyingFragment f){
        this.owner=f;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Requires a non-empty list, hasMore set, no pending load and a non-empty bid on the
            // last item. loadingMore is set first so later scroll stops do not send duplicates.
            if(AppState.panicBuyingList!=null && owner.hasMore && !owner.loadingMore && AppState.panicBuyingList.size()!=0
                    && AppState.panicBuyingList.get(AppState.panicBuyingList.size()-1).get("bid") != null
                    && !AppState.panicBuyingList.get(AppState.panicBuyingList.size()-1).get("bid").equals("")){
            	owner.loadingMore = true;
            	owner.loadingLayout.setVisibility(View.VISIBLE);
                owner.requestList(AppState.panicBuyingList.get(AppState.panicBuyingList.size()-1).get("bid").toString(), UserInfo.uid, "DOWN", null, null, false);
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }
}
