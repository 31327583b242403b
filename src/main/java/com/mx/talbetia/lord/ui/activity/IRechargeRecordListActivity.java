/*
 * Shows the user's recharge records in a pull-to-refresh list with a loading footer. onCreate
 * clears AppState.rechargeRecords, wires the views, then requests the first page with an empty
 * page id and empty action. Later pages and refreshes go through RechargeRecordScrollListener and
 * RechargeRecordRefreshListener, which get this activity and call loadMoneyLog again.
 * RechargeRecordCallback handles each response and can read the task and the action string.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.RechargeRecordAdapter;
import callback.ResponseCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;
import data.AppState;
import data.UserInfo;
import task.PageLoadTask;

import java.util.HashMap;

public class IRechargeRecordListActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;
	private TextView titleView, titleNameView;
	private RelativeLayout backButton;
	RelativeLayout noDataLayout;
	TextView noGoodsView;
	private View loadingFooter;
	LinearLayout loadingLayout;

	NewPullToRefreshView refreshView;

	ListView listView;

	RechargeRecordAdapter recordAdapter;
	// 请求处理.
	boolean isLoading = false; // 是否正在加载分页数据.
	boolean hasMore = true;

	private void initViews() {
		// The footer holds both the loading indicator and the "no goods" text, and is attached as
		// the list's footer below.
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null); // loading显式布局
		loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);
		noGoodsView = (TextView) loadingFooter.findViewById(R.id.noGoods);

		rootView = findViewById(R.id.home_panicbuying);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.the_title);
		titleNameView = (TextView) findViewById(R.id.title_name);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		refreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		listView = (ListView) findViewById(R.id.goods_list);

		// The shared panic-buying layout is reused, so its title-name view is hidden and the title
		// text is replaced with the recharge-record string.
		rootView.setBackgroundResource(R.color.base_of_color);
		titleNameView.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.recharge_record));

		// Added once here; the list shows the footer after its last row.
		listView.addFooterView(loadingFooter);

		listView.setOnScrollListener(new RechargeRecordScrollListener(this));

		backButton.setOnClickListener(this);

		// 自定义刷新
		refreshView.setOnHeaderRefreshListener(new RechargeRecordRefreshListener(this));
	}

	/**
	 * 请求充值记录.
	 */
	public void loadMoneyLog(String pageIndex, String uid, String protocal,
							 String loadingMsg, ViewGroup group, boolean load) {
		// Sends {"request":"MONEYLOG","param":{id, uid, token, action}} through PageLoadTask.
		// AppState.loginInfo must be non-null because the token is read from it.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", pageIndex);
		paramMap.put("uid", uid);
		paramMap.put("token", AppState.loginInfo.get("token"));
		paramMap.put("action", protocal);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "MONEYLOG");
		map.put("param", paramMap);

		String jsonParam = JsonUtil.toJson(map);
		// The load flag is passed to the task unchanged; onCreate passes false for the first
		// request.
		PageLoadTask task = new PageLoadTask(loadingMsg,
				this, group, jsonParam, load);
		// The callback gets the task and the action string, so it can tell which kind of request
		// it is answering.
		task.execute(new ResponseCallback[]{new RechargeRecordCallback(this, task, protocal)});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_return_btn:
				PressAnimUtil.animateClick(backButton, 0.75f);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_panicbuying_lay);

		// Cleared before the first request, so records from an earlier visit are not mixed into
		// the new list.
		AppState.rechargeRecords = null;

		// 初始化
		initViews();
		loadMoneyLog("", UserInfo.uid, "", getResources().getString(R.string.please_later), (ViewGroup) rootView, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
