/*
 * Sets up a ListView of events with a footer that holds a loading view and an end-of-list text. It
 * wires EventListScrollListener for paging and EventListRefreshListener for pull-to-refresh, then
 * shows a progress dialog and requests the first page. requestEvents is the single request path:
 * it builds an ACTIVITY request from id, uid and action and runs an EventListResponse with an
 * EventListLoadCallback. hasMore, isLoading and loadingDialog are package-visible state for those
 * helpers.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import adapter.EventAdapter;
import data.AppState;
import data.UserInfo;
import task.EventListResponse;

/**
 * Paged list of the shop's events (ACTIVITY). A row opens the event.
 */
public class EventListActivity extends BaseActivity {

	Dialog loadingDialog;
	boolean hasMore = true, isLoading = false;
	View emptyView, loadingView;
	EventAdapter eventAdapter;
	ListView eventListView;
	NewPullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_list_lay);
		// Cleared so this screen starts from an empty shared list rather than one left by an
		// earlier visit.
		AppState.eventList = null;

		// The footer shows the paging progress and, once nothing more comes, the end text.
		View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingView = footer.findViewById(R.id.loading_lay);
		emptyView = footer.findViewById(R.id.noGoods);
		((TextView) emptyView).setText(R.string.event_hasbeen_loaded);
		((TextView) findViewById(R.id.the_title)).setText(R.string.event);
		findViewById(R.id.left_return_btn).setOnClickListener(v -> handleBackKey());

		refreshView = (NewPullToRefreshView) findViewById(R.id.event_list_refresh_view);
		eventListView = (ListView) findViewById(R.id.event_list);
		eventListView.addFooterView(footer);
		eventListView.setOnScrollListener(new EventListScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new EventListRefreshListener(this));

		loadingDialog = ProgressDialog.show(this, null, getString(R.string.please_later));
		// isLoading is set before the first request goes out; the first page asks with an empty id
		// and action, an empty wait text, a null root and refresh false.
		isLoading = true;
		requestEvents("", UserInfo.uid, "", "", null, false);
	}

	/**
	 * text, root and refresh go only to EventListResponse; the request body carries just id, uid
	 * and action.
	 */
	void requestEvents(String id, String uid, String text, String action, ViewGroup root, boolean refresh) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		param.put("uid", uid);
		param.put("action", action);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ACTIVITY");
		map.put("param", param);

		EventListResponse task = new EventListResponse(text, this, root, JsonUtil.toJson(map), refresh);
		task.execute(new EventListLoadCallback(this, task));
	}
}
