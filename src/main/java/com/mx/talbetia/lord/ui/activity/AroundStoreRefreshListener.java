/*
 * Pull-down refresh for the store list: unless a request is already running, it sets isLoading,
 * leaves search mode and reloads the first page with an empty cursor.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import data.UserInfo;

class AroundStoreRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener
{
	final AroundStoreFragment fragment;

	AroundStoreRefreshListener(AroundStoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view)
	{			
		if (!fragment.isLoading)
		{
			fragment.isLoading = true;
			//在正常显示情况刷新时不是搜索模式
			fragment.isSearchMode = false;
			//请求第一页数据
			fragment.requestStores("", "", UserInfo.uid, "", "", null, true);
		}
	}
}
