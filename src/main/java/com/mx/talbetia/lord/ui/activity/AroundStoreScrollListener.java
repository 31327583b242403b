/*
 * Loads the next page of nearby stores when the list stops scrolling with its last row, the
 * footer, in view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

class AroundStoreScrollListener implements AbsListView.OnScrollListener
{

	final AroundStoreFragment fragment;

	AroundStoreScrollListener(AroundStoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚动到底部加载更多，scrollState ==  0,表示已经停止了滚动
		if (scrollState == 0 &&
				view.getLastVisiblePosition() == view.getCount() - 1)
		{
			// Paging goes ahead only when the list is non-empty, hasMore is set, no request is
			// running, no search is shown, and the last item has a non-empty "length". That value
			// becomes the cursor: a last item with "length" "120" sends length "120" with action
			// "DOWN".
			if (AppState.aroundStoreList != null && fragment.hasMore 
					&& !fragment.isLoading && !fragment.isSearchMode
					&& AppState.aroundStoreList.size() != 0
					&& AppState.aroundStoreList.get(AppState.aroundStoreList.size() - 1).get("length") != null
					&& !AppState.aroundStoreList.get(AppState.aroundStoreList.size() - 1).get("length").equals(""))
			{
				fragment.isLoading = true;

				//显示底部加载更多				
				fragment.loadingLayout.setVisibility(View.VISIBLE);

				//请求一页数据
				fragment.requestStores(AppState.aroundStoreList.get(AppState.aroundStoreList.size() - 1).get("length").toString(), "", 
						UserInfo.uid, null, "DOWN",  null, false);
			}
		}		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//do nothing
	}
}
