/*
 * Searches goods by keyword. A click on the search button builds an INDEX request with the trimmed
 * keyword as name and runs it as a BaseTask, whose answer comes back to onSuccess or onFailure
 * here. The goods list is owned here and shared with DiscountAdapter, so results replace its
 * contents in place and the adapter is only notified.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.DiscountAdapter;
import callback.ResponseCallback;
import data.UserInfo;
import task.BaseTask;

/**
 * A keyword box and the goods whose name matches it (INDEX with "name").
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private EditText keywordEdit;
	private TextView noGoodsText;
	private BaseTask task;
	private final ArrayList<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
	private DiscountAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_lay);
		((TextView) findViewById(R.id.the_title)).setText(R.string.home_search);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		keywordEdit = (EditText) findViewById(R.id.search_keyword);
		noGoodsText = (TextView) findViewById(R.id.search_no_goods);
		adapter = new DiscountAdapter(this, goods);
		((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the return button is treated as a search.
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		String keyword = keywordEdit.getText().toString().trim();
		// A blank or spaces-only keyword shows a prompt and sends nothing.
		if (keyword.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.please_enter), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.uid);
		param.put("id", "");
		param.put("action", "");
		param.put("name", keyword);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "INDEX");
		map.put("param", param);
		task = new BaseTask(getResources().getString(R.string.please_later), this, null, JsonUtil.toJson(map));
		task.execute(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		// Cleared first, so a non-1000 answer empties the list and shows the no-goods text instead
		// of keeping earlier results.
		goods.clear();
		if (task.code == 1000) {
			goods.addAll((List<Map<String, Object>>) (List<?>) task.list());
		}
		adapter.notifyDataSetChanged();
		noGoodsText.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure() {
		// A failed request leaves the previous results and the no-goods text as they were.
		Toast.makeText(this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
