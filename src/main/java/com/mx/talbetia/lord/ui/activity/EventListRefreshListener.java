/*
 * Pull-down refresh for the event list: unless a request is running, it sets isLoading and
 * requests the first page with an empty cursor.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import data.UserInfo;

class EventListRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener
{

	final EventListActivity activity;

	EventListRefreshListener(EventListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view)
	{
		if (!activity.isLoading)
		{
			activity.isLoading = true;
			//请求第一页数据
			activity.requestEvents("", UserInfo.uid, "", "", null, true);
		}
	}
}
