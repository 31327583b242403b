/*
 * Loads the user's orders with a UOL request when created and on each pull, and flattens them into
 * one list row per ordered goods item. Each answer replaces the adapter with a new SimpleAdapter
 * over freshly built rows, so nothing is kept between loads. Both outcomes close the refresh
 * header. A failure shows the no-data view but leaves the last rows in the list.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import task.BaseTask;

/**
 * The goods the user ordered ("UOL"), one row each with its warranty and order.
 */
public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener, ResponseCallback,
		NewPullToRefreshView.OnHeaderRefreshListener {
	private NewPullToRefreshView refreshView;
	private ListView listView;
	private BaseTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_panicbuying_lay);
		findViewById(R.id.title_name).setVisibility(View.GONE);
		((TextView) findViewById(R.id.the_title)).setText(R.string.centre_warranty);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.goods_list);
		load();
	}

	private void load() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		// The token is read from AppState.loginInfo, so the screen expects a login.
		param.put("token", AppState.loginInfo.get("token"));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "UOL");
		map.put("param", param);
		task = new BaseTask(getResources().getString(R.string.please_later), this, null, JsonUtil.toJson(map));
		task.execute(this);
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		load();
	}

	@Override
	public void onSuccess() {
		refreshView.onHeaderRefreshComplete();
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Each element of task.list() is taken as an order map whose "goods" entry is a list of
		// goods maps. Any other shape fails with ClassCastException.
		for (Object order : task.list()) {
			for (Object goods : (ArrayList<?>) ((Map<?, ?>) order).get("goods")) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", (String) ((Map<?, ?>) goods).get("name"));
				row.put("warranty", getString(R.string.centre_warranty_period, ((Map<?, ?>) goods).get("warranty")));
				// Every goods row of one order repeats that order's code and add time. Example: an
				// order with three goods gives three rows with the same order line.
				row.put("order", getString(R.string.centre_order_code, ((Map<?, ?>) order).get("ordercode"), ((Map<?, ?>) order).get("addtime")));
				rows.add(row);
			}
		}
		// Rows are counted, not orders, so an answer with orders but no goods also shows the
		// no-data view.
		findViewById(R.id.no_data).setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.centre_warranty_item, new String[] {"name", "warranty", "order"},
				new int[] {R.id.warranty_name, R.id.warranty_period, R.id.warranty_order}));
	}

	@Override
	public void onFailure() {
		refreshView.onHeaderRefreshComplete();
		findViewById(R.id.no_data).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only the return button has this listener, so any click closes the screen.
		finish();
	}
}
