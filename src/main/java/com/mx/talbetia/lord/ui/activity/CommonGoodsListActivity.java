/*
 * Paged goods list screen. onCreate takes the filter key and value from the extras and runs a
 * first load with a progress root. A pull on the header reloads from the start, and coming to rest
 * on the last row asks for a "DOWN" page after the last shown id. Each load sends an INDEX
 * request, keeps isLoading set until finishLoad, and either adds to or replaces the rows in the
 * shared goods list behind the adapter.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.DiscountAdapter;
import callback.ResponseCallback;
import data.UserInfo;
import task.BaseTask;

/**
 * Paged goods list (INDEX) filtered by the "attr" extra (recommended, weekly hot, guess you like)
 * or by the "category" extra (sent as the goods' "type"); the title is the "name" extra.
 */
public class CommonGoodsListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Backs the adapter directly, so rows are changed in place and then notifyDataSetChanged is
	 * called.
	 */
	private final ArrayList<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
	private String filterKey, filterValue;
	private DiscountAdapter adapter;
	private NewPullToRefreshView refreshView;
	private View loadingLayout, noGoodsView;
	/**
	 * isLoading stops a pull and a scroll from starting overlapping requests; hasMore turns false
	 * after any answer other than 1000 and blocks further DOWN pages until a later load succeeds.
	 */
	private boolean isLoading = false, hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_panicbuying_lay);
		// The footer holds both the paging spinner and the no-more-goods view; it is added before
		// setAdapter, which older platform versions require.
		View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = footer.findViewById(R.id.loading_lay);
		noGoodsView = footer.findViewById(R.id.noGoods);

		findViewById(R.id.title_name).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.the_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getIntent().getStringExtra("name"));
		findViewById(R.id.left_return_btn).setOnClickListener(v -> handleBackKey());
		// With a "category" extra its value is sent as "type"; otherwise the "attr" extra is sent
		// as "attr", and it may be null.
		filterKey = getIntent().hasExtra("category") ? "type" : "attr";
		filterValue = getIntent().getStringExtra(getIntent().hasExtra("category") ? "category" : "attr");

		ListView listView = (ListView) findViewById(R.id.goods_list);
		listView.addFooterView(footer);
		adapter = new DiscountAdapter(this, goods);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		// A pull is ignored while a load runs; the reload passes no root and so gets an empty wait
		// text.
		refreshView.setOnHeaderRefreshListener(view -> {
			if (!isLoading) {
				load("", "", null);
			}
		});
		load("", "", (ViewGroup) findViewById(R.id.home_panicbuying));
	}

	/**
	 * An empty id and action ask for the first page; an id with "DOWN" asks for the page after
	 * that goods id.
	 */
	private void load(String id, final String action, ViewGroup root) {
		isLoading = true;
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("id", id);
		param.put("action", action);
		param.put(filterKey, filterValue);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "INDEX");
		map.put("param", param);
		final BaseTask task = new BaseTask(root == null ? "" : getString(R.string.please_later), this, root, JsonUtil.toJson(map));
		task.execute(new ResponseCallback() {
			@Override
			public void onSuccess() {
				// Any code other than 1000 is read as no more goods: the rows stay and the
				// no-goods footer shows.
				hasMore = task.code == 1000;
				if (hasMore) {
					// A first page replaces the rows, a DOWN page is appended.
					if (!action.equals("DOWN")) {
						goods.clear();
					}
					for (Object item : task.list()) {
						goods.add((Map<String, Object>) item);
					}
					adapter.notifyDataSetChanged();
				}
				noGoodsView.setVisibility(hasMore ? View.GONE : View.VISIBLE);
				finishLoad();
			}

			@Override
			public void onFailure() {
				Toast.makeText(CommonGoodsListActivity.this, R.string.failure, Toast.LENGTH_SHORT).show();
				finishLoad();
			}
		});
	}

	/**
	 * Both the success and the failure path end here, so the spinner and the pull header always
	 * reset.
	 */
	private void finishLoad() {
		isLoading = false;
		loadingLayout.setVisibility(View.GONE);
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// At rest on the last row: the next page after the last goods id.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore && !isLoading && !goods.isEmpty()) {
			loadingLayout.setVisibility(View.VISIBLE);
			// Example: rows ending with id 57 send id "57" with action DOWN; the empty-list check
			// keeps get(size - 1) in range.
			load(goods.get(goods.size() - 1).get("id").toString(), "DOWN", null);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
