/*
 * Shows the user's orders on the shared panic-buying list layout with a loading footer. The first
 * load passes the screen's root view to BaseTask, and a header pull reloads with null. Each UOL
 * answer becomes rows of display strings (order code, currency-prefixed sum, paid or unpaid text),
 * and a fresh SimpleAdapter replaces the list's adapter. Both callbacks end the header refresh,
 * but only success hides the footer and updates the no-data view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import task.BaseTask;

/**
 * The user's orders (UOL): code, sum and whether it is paid. Pull down reloads.
 */
public class MyOrderActivity extends BaseActivity implements NewPullToRefreshView.OnHeaderRefreshListener {

	private NewPullToRefreshView refreshView;
	private ListView listView;
	private View noDataLayout;
	private View loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_panicbuying_lay);
		findViewById(R.id.title_name).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.the_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.goods_my_orders));
		findViewById(R.id.left_return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noDataLayout = findViewById(R.id.no_data);
		listView = (ListView) findViewById(R.id.goods_list);
		View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = footer.findViewById(R.id.loading_lay);
		// The footer is added before any adapter is set and stays visible until the first
		// successful answer hides loadingLayout.
		listView.addFooterView(footer);
		refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		loadOrders((ViewGroup) findViewById(R.id.home_panicbuying));
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		loadOrders(null);
	}

	private void loadOrders(ViewGroup root) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("token", AppState.loginInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "UOL");
		request.put("param", param);
		// task is final so the anonymous callback can read its list once the answer arrives.
		final BaseTask task = new BaseTask(getResources().getString(R.string.please_later), this, root, JsonUtil.toJson(request));
		task.execute(new ResponseCallback() {
			@Override
			public void onSuccess() {
				refreshView.onHeaderRefreshComplete();
				loadingLayout.setVisibility(View.GONE);
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				// Every element is cast to HashMap; an element of another type throws
				// ClassCastException here.
				for (Object item : task.list()) {
					HashMap<?, ?> order = (HashMap<?, ?>) item;
					HashMap<String, String> row = new HashMap<String, String>();
					// String.valueOf turns a missing ordercode into the text "null".
					row.put("ordercode", String.valueOf(order.get("ordercode")));
					// Plain concatenation: a sum of 12.5 gives the currency symbol followed by
					// 12.5, and a missing sum gives the symbol followed by "null".
					row.put("sum", getResources().getString(R.string.currency_symbol) + order.get("sum"));
					// Only the string "1" counts as paid; a number 1 or any other value shows the
					// unpaid text.
					row.put("paid", getResources().getString("1".equals(order.get("paid")) ? R.string.goods_paid_state : R.string.goods_unpaid_state));
					rows.add(row);
				}
				// An empty answer shows no_data but still sets an empty adapter, so old rows are
				// cleared.
				noDataLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				listView.setAdapter(new SimpleAdapter(MyOrderActivity.this, rows, R.layout.my_order_item,
						new String[]{"ordercode", "sum", "paid"}, new int[]{R.id.order_item_code, R.id.order_item_sum, R.id.order_item_paid}));
			}

			@Override
			public void onFailure() {
				refreshView.onHeaderRefreshComplete();
				// A failure keeps the previous rows and leaves the loading footer as it was.
				Toast.makeText(MyOrderActivity.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
