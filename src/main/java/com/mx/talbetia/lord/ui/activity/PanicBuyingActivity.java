/*
 * Shows a list of panic-buying goods of one type, "5" by default or taken from the "type" intent
 * extra, in a pull-to-refresh ListView with a loading footer. Each onStart clears
 * AppState.panicBuyingList and the adapter and reloads from scratch with an ONELIST request whose
 * callback gets this activity, the task and the action. A "goto_indiana" preference means the
 * first start only sets the flag, while later starts fetch a HINT for a user with a non-empty
 * token. The full-screen gold-drop popup built by showDropGoldPopup is closed on pause and on each
 * start.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import adapter.PanicBuyingAdapter;
import callback.ResponseCallback;
import config.AppConfig;
import data.AppState;
import data.UserInfo;
import request.ApiResponse;
import task.AlipayTask;
import widget.DropGoldView;

import java.util.HashMap;

public class PanicBuyingActivity extends BaseActivity implements View.OnClickListener{

	private View rootView,footerView;//layout、加载

	private RelativeLayout returnButton;//返回键

	RelativeLayout noDataLayout;//提示布局

	private TextView titleText,titleName;//标题名称

	ListView goodsList;

	NewPullToRefreshView pullToRefreshView;
	
	PanicBuyingAdapter adapter;
	
	LinearLayout loadingLayout;//加载
	
	TextView noGoodsText;//提示
	
	boolean isLoaded = false;//是否加载了

	boolean isFirstLoad = true;//第一次加载
	
    /**
     * Sent as "type" in every list request and chooses the title: "5" and "10" have their own
     * strings, any other value keeps the layout's title text.
     */
    private String type = "5"; //标识
    
    private DropGoldView dropGoldView;
    
    PopupWindow popupWindow;

	/**
	 * Builds a new DropGoldView and a full-screen popup on each call, replacing the stored
	 * references, and centers the popup over parent. Both popup buttons get the container holding
	 * the animation view.
	 */
	@SuppressLint("NewApi")
	final PopupWindow showDropGoldPopup(View parent, boolean showCover) {

			dropGoldView = new DropGoldView(this);
			View layout = getLayoutInflater().inflate(R.layout.view_drop_gold_animation, null);
			LinearLayout container = (LinearLayout) layout.findViewById(R.id.container);
			container.addView(dropGoldView);

			// The activity window background is set to black while the popup shows.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

			dropGoldView.startDrop(16);

			dropGoldView.setLayerType(View.LAYER_TYPE_NONE, null);

			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_color)));

			// With a background drawable set, these let a touch outside the popup dismiss it and
			// give the popup key focus.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);

			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);//居中与父View

			layout.findViewById(R.id.btn_ikow).setOnClickListener(new DropGoldCloseListener(this, container));

			layout.findViewById(R.id.positiveButton).setOnClickListener(new DropGoldPositiveListener(this, container));

		return popupWindow;

	}

	private void initView() {

        // The footer holds both the loading indicator and the no-goods text; it is added to the
        // list below, before the scroll listener is attached.
        footerView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);
		
		rootView = findViewById(R.id.home_panicbuying);
		
		returnButton = (RelativeLayout) findViewById(R.id.left_return_btn);

		titleText = (TextView) findViewById(R.id.the_title);

		titleName = (TextView) findViewById(R.id.title_name);
		
		returnButton.setVisibility(View.VISIBLE);
		titleName.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		
        if(type.equals("5")){
        	titleText.setText(getResources().getString(R.string.five_yuan));
		}else if(type.equals("10")){
			titleText.setText(getResources().getString(R.string.ten_yuan));
		}

        returnButton.setOnClickListener(this);
		
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);

		pullToRefreshView = (NewPullToRefreshView) findViewById(R.id.list_PullToRefreshView);
		
		goodsList = (ListView) findViewById(R.id.goods_list);
		
		goodsList.addFooterView(footerView);
		
		goodsList.setOnScrollListener(new PanicBuyingScrollListener(this));
	}
	
	/**
	 * The request always asks for status "1" and the current type; action is sent to the server
	 * and also given to the callback, and showCover and message are passed on to ApiResponse.
	 */
	public void loadList(String bid, String uid, String action, String message, ViewGroup vg, boolean showCover){
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("bid", bid);
		param.put("uid", uid);
		param.put("action", action);
		param.put("status", "1");
		param.put("type", type);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ONELIST");
		map.put("param", param);
		
		final String json = JsonUtil.toJson(map);
		final ApiResponse task = new ApiResponse(message, this, vg, json, showCover, AppConfig.apiUrl);
		task.execute(new ResponseCallback[]{new PanicBuyingListCallback(this, task, action)});
	}
	
	/**
	 * Sends a HINT request with uid and token through AlipayTask; the view is handed to the
	 * callback along with the task.
	 */
	public void getPayWayData(View view){
		
		HashMap<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", UserInfo.uid);
    	param.put("token", AppState.loginInfo.get("token"));
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "HINT");
		map.put("param", param);
		final String json = JsonUtil.toJson(map);
		final AlipayTask alipay = new AlipayTask("", this, null, json, AppConfig.apiUrl);
		alipay.execute(new ResponseCallback[]{new PayWayHintCallback(this, alipay, view)});
	}

	@Override
	public void onClick(View v) {

			switch (v.getId()) {
			
			case R.id.left_return_btn:

				PressAnimUtil.animateClick(returnButton, 0.75f);
				finish();
				break;

			default:
				break;
			}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_panicbuying_lay);

		// Starts with no shared list and no adapter so nothing from an earlier visit is reused.
		AppState.panicBuyingList = null;
		adapter = null;
		
		if(this.getIntent().getStringExtra("type") != null && !this.getIntent().getStringExtra("type").equals("")){
			type = this.getIntent().getStringExtra("type");
		}
		initView();
		
		pullToRefreshView.setOnHeaderRefreshListener(new PanicBuyingRefreshListener(this));
	}
	
	
	@Override
	protected void onPause() {
        if(dropGoldView!=null && popupWindow != null){
		    dropGoldView.stopDrop();
		    popupWindow.dismiss();	
		  }
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
		 
		// Resets the load flags, shared list and adapter before reloading, so each start shows a
		// fresh first page.
		noGoodsText.setVisibility(View.GONE);
		isLoaded = false; 
		isFirstLoad = true; 
		AppState.panicBuyingList = null;
		adapter = null;
		// Empty bid and action request the list from the start; the cover is off.
		loadList("", UserInfo.uid, "", getResources().getString(R.string.please_later), (ViewGroup) rootView, false);

        // Closes a gold-drop popup still showing from an earlier visit.
        if(dropGoldView!=null && popupWindow != null){
		    dropGoldView.stopDrop();
		    popupWindow.dismiss();
		  }
		
		// The first start only stores true. Each later start stores true again and, if a non-empty
		// login token exists, requests the HINT data.
		if (PrefsManager.getInstance().getPreferences().getBoolean("goto_indiana", false)) {
       		PrefsManager.getInstance().getEditor().putBoolean("goto_indiana", true).commit();
       		if(AppState.loginInfo != null && AppState.loginInfo.get("token") != null && AppState.loginInfo.get("token").length() != 0){
				getPayWayData(rootView);
			}			
       	}else{
			PrefsManager.getInstance().getEditor().putBoolean("goto_indiana", true).commit();
       	}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}
}
