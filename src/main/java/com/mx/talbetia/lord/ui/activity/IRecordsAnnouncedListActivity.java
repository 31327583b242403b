/*
 * A self-contained paging list. onCreate binds a SimpleAdapter over records and loads the first
 * page; pulling down reloads from an empty cursor, and stopping a scroll with the footer in view
 * loads the next page from the last row's cursor value. titleText, request, cursorKey and bindRow
 * are the pieces a reusing screen replaces: the title, the request for a cursor, the name of the
 * cursor field and the shown texts of each item. isLoading keeps pull and scroll loads from
 * overlapping, and hasMore stops paging after a failed code or when cursorKey is null.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store53071.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callback.ResponseCallback;
import data.UserInfo;
import task.BaseTask;

/**
 * Announced records: the panic-buying items already drawn (ONELIST status "2") with their winner,
 * paged by bid. The plain list screen that TheSunActivity and IndianaRecordsListActivity reuse
 * with their own request and rows.
 */
public class IRecordsAnnouncedListActivity extends BaseActivity implements View.OnClickListener,
		NewPullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** Rows: the answer's items, each with the two shown texts "title" and "info" added. */
	final ArrayList<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private RelativeLayout noDataLayout;
	private NewPullToRefreshView refreshView;
	ListView listView;
	private LinearLayout loadingLayout;
	private TextView noGoodsView;
	private boolean isLoading = false;
	private boolean hasMore = true;

	int titleText() {
		return R.string.tabs_announced;
	}

	/** The request of one page: cursor is "" for the first page, else the last row's cursorKey(). */
	Map<String, Object> request(String cursor) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.uid);
		param.put("bid", cursor);
		// Example: cursor "" sends bid "" and action "", while cursor "42" sends bid "42" with
		// action "DOWN".
		param.put("action", cursor.length() == 0 ? "" : "DOWN");
		param.put("status", "2");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ONELIST");
		map.put("param", param);
		return map;
	}

	/** Key of the paging cursor; null when the list comes in one page. */
	String cursorKey() {
		return "bid";
	}

	void bindRow(Map<String, Object> item) {
		// title and info are added onto the item map itself, so each row keeps all its original
		// fields, including the cursor key.
		item.put("title", item.get("name"));
		item.put("info", getString(R.string.tabs_winner, item.get("winner")));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_panicbuying_lay);
		View footer = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) footer.findViewById(R.id.loading_lay);
		noGoodsView = (TextView) footer.findViewById(R.id.noGoods);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		listView = (ListView) findViewById(R.id.goods_list);
		((TextView) findViewById(R.id.the_title)).setText(getString(titleText()));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		adapter = new SimpleAdapter(this, records, R.layout.tabs_record_item, new String[] { "title", "info" },
				new int[] { R.id.record_title, R.id.record_info });
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		load("", (ViewGroup) findViewById(R.id.home_panicbuying));
	}

	void load(final String cursor, ViewGroup root) {
		isLoading = true;
		// Pull and paging loads pass a null root, an empty wait text and true as the last
		// argument; only the first load passes the screen root with the wait message.
		final BaseTask task = new BaseTask(root == null ? "" : getString(R.string.please_later), this, root,
				JsonUtil.toJson(request(cursor)), root == null);
		task.execute(new ResponseCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess() {
				done();
				// An empty cursor clears the rows before the code is checked, so a failed refresh
				// leaves the list empty.
				if (cursor.length() == 0) {
					records.clear();
				}
				if (task.code == 1000) {
					for (Object o : task.list()) {
						bindRow((Map<String, Object>) o);
						records.add((Map<String, Object>) o);
					}
				}
				// Example: a 1000 answer keeps paging on only when cursorKey is non-null; any
				// other code stops paging until a later load succeeds.
				hasMore = task.code == 1000 && cursorKey() != null;
				// The end text shows only when paging has stopped and rows exist; an empty list
				// shows the no-data layout instead.
				noGoodsView.setVisibility(hasMore || records.isEmpty() ? View.GONE : View.VISIBLE);
				noDataLayout.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure() {
				done();
				Toast.makeText(IRecordsAnnouncedListActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shared by both outcomes, so the loading flag, the refresh spinner and the footer are always
	 * reset.
	 */
	private void done() {
		isLoading = false;
		refreshView.onHeaderRefreshComplete();
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Ignored while any load runs, so a pull during paging does nothing and its spinner is cleared
	 * by that load's done().
	 */
	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		if (!isLoading) {
			load("", null);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so a last visible position of count - 1 means the footer
		// is on screen; the non-empty check guards the records.get below.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& hasMore && !isLoading && !records.isEmpty()) {
			loadingLayout.setVisibility(View.VISIBLE);
			// The cursor value must be a String or the cast throws; with cursorKey null, hasMore
			// is false after the first load, so this point is not reached.
			load((String) records.get(records.size() - 1).get(cursorKey()), null);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
