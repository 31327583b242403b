/*
 * Lists the user's points records on the shared panic-buying list layout. load sends a CJFD body
 * through a ListRequest, and both onCreate and a header pull call it. The request is kept in a
 * field because onSuccess reads its resultList when the answer arrives. Each row maps change,
 * info, addtime and balance into centre_integral_item. Both onSuccess and onFailure end the header
 * refresh, so the spinner stops either way.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store53071.R;

import java.util.HashMap;

import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import task.ListRequest;

/**
 * The points records of the user ("CJFD"), newest first.
 */
public class IntegralDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseCallback,
		NewPullToRefreshView.OnHeaderRefreshListener {
	private NewPullToRefreshView refreshView;
	private ListView listView;
	/**
	 * Replaced by every load; the callbacks read resultList from whichever request was made last.
	 */
	private ListRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_panicbuying_lay);
		findViewById(R.id.title_name).setVisibility(View.GONE);
		((TextView) findViewById(R.id.the_title)).setText(R.string.centre_integral_details);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.goods_list);
		load();
	}

	private void load() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("token", AppState.loginInfo.get("token"));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "CJFD");
		map.put("param", param);
		request = new ListRequest(getResources().getString(R.string.please_later), this, JsonUtil.toJson(map));
		// This activity is the ResponseCallback, so the answer comes back to onSuccess or
		// onFailure below.
		request.execute(this);
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		load();
	}

	@Override
	public void onSuccess() {
		refreshView.onHeaderRefreshComplete();
		// A null result and an empty one both show no_data. In that case the adapter is not
		// replaced, so any rows from an earlier load stay in the list.
		boolean empty = request.resultList == null || request.resultList.size() == 0;
		findViewById(R.id.no_data).setVisibility(empty ? View.VISIBLE : View.GONE);
		if (!empty) {
			listView.setAdapter(new SimpleAdapter(this, request.resultList, R.layout.centre_integral_item,
					new String[] {"change", "info", "addtime", "balance"},
					new int[] {R.id.record_change, R.id.record_info, R.id.record_time, R.id.record_balance}));
		}
	}

	@Override
	public void onFailure() {
		refreshView.onHeaderRefreshComplete();
		// A failure shows no_data but leaves any adapter already set in place.
		findViewById(R.id.no_data).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click here closes the screen.
		finish();
	}
}
