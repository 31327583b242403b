/*
 * Shows a pull-to-refresh list of nearby stores, with a search bar that slides in over the title
 * bar and a button that turns location on or off. onCreateView inflates three layouts, looks up
 * their views in initViews, sends the first AROUND request through requestStores and registers the
 * listeners. The refresh, scroll and animation listener classes reach back into this fragment's
 * package-private fields. Each trigger checks isLoading and sets it before calling requestStores,
 * so these paths start one request at a time. isSearchMode stops scroll paging while a search is
 * shown, and isLocationOn decides whether coordinates go out with each request.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store53071.R;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;

import adapter.AroundStoreAdapter;
import data.AppState;
import data.UserInfo;
import task.GoodsTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 附近商家（首页）
 */
public class AroundStoreFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Host activity, taken from getActivity() in onAttach; used for system services, the progress
	 * dialog, toasts and the request task.
	 */
	Context context;	
	
	//附近商家列表相关
	NewPullToRefreshView pullToRefreshView;
	ListView listView;
	/**
	 * Part of the list footer; AroundStoreScrollListener makes it visible when it asks for the
	 * next page.
	 */
	LinearLayout loadingLayout;
	TextView noGoodsText;

	AroundStoreAdapter adapter;
	View aroundStoreView;
	
	/**
	 * Footer row and list header row, inflated in onCreateView and attached to listView in
	 * initViews.
	 */
	private View loadingView;
	private View searchTitleBarView;
	private RelativeLayout titleBarLayout;
	//商家搜索
	//商家搜索按钮
	private RelativeLayout searchTitleLayout;
	private TextView searchText;
	//搜索时头部搜索框
	RelativeLayout searchBarLayout;
	EditText searchEdit;
	private TextView searchButton;
	private ImageView cleanWordButton;
	//搜索栏高度
	private float searchBarHeight;
	
	//标题栏：左侧返回、标题、定位按钮
	private RelativeLayout leftReturnLayout;
	private TextView theTitleText;
	private TextView titleText;
	private TextView lineTitleText;
	private RelativeLayout locationLayout;	
	private TextView locationText;
	
	//是否在搜索模式，用来判断是否在搜索模式下拉刷新、加载更多
	boolean isSearchMode = false;

	//是否开启了定位
	private boolean isLocationOn = false;

	//按钮加载等待
	ProgressDialog progressDialog = null;
	//消失框定时器
	private Timer dismissTimer = null; 

	/**
	 * 刷新、加载更多数据
	 */
	//手动刷新、加载更多时的请求标志位，
	//防止在刷新、加载更多的时，再触发刷新、加载更多造成列表中数据混乱
	boolean isLoading = false;
	//是否还有更多数据
	boolean hasMore = true;
	
	//inputMethodManager点击后打开输入法，并获取焦点
	InputMethodManager inputMethodManager;

	/**
	 * Looks up views from aroundStoreView, searchTitleBarView and loadingView, so all three and
	 * inputMethodManager must be set before it runs.
	 */
	@SuppressLint("NewApi")
	private void initViews()
	{

		//列表底部的加载更多
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView)loadingView.findViewById(R.id.noGoods);
		
		//列表头部的搜索按钮
		searchTitleLayout = (RelativeLayout)searchTitleBarView.findViewById(R.id.search_title);
		searchText = (TextView)searchTitleBarView.findViewById(R.id.search_text);

		titleBarLayout = (RelativeLayout)aroundStoreView.findViewById(R.id.my_title);

		//搜索栏，默认隐藏
		searchBarLayout = (RelativeLayout)aroundStoreView.findViewById(R.id.search_title_lay);
		searchBarLayout.setVisibility(View.GONE);

		searchButton = (TextView)aroundStoreView.findViewById(R.id.search_btn);
		searchEdit = (EditText)aroundStoreView.findViewById(R.id.search_edit);

		// The search field starts out unable to take focus or input; SearchShowAnimationListener
		// turns focus back on once the bar has slid in.
		searchEdit.setFocusable(false);
		searchEdit.setFocusableInTouchMode(false);
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);		

		cleanWordButton = (ImageView)aroundStoreView.findViewById(R.id.search_clean_word);
		searchReturnLayout = (RelativeLayout)aroundStoreView.findViewById(R.id.search_return_btn);

		//左侧返回按钮隐藏
		leftReturnLayout = (RelativeLayout)aroundStoreView.findViewById(R.id.left_return_btn);
		leftReturnLayout.setVisibility(View.GONE);

		theTitleText = (TextView)aroundStoreView.findViewById(R.id.the_title);
		theTitleText.setVisibility(View.GONE);

		titleText = (TextView)aroundStoreView.findViewById(R.id.title_name);

		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.home_around_store_text));

		//分隔竖线隐藏
		lineTitleText = (TextView)aroundStoreView.findViewById(R.id.line_title);
		lineTitleText.setVisibility(View.GONE);

		//左侧定位按钮		
		locationLayout = (RelativeLayout)aroundStoreView.findViewById(R.id.left_single_location);
		locationLayout.setVisibility(View.VISIBLE);
		locationText = (TextView)aroundStoreView.findViewById(R.id.single_location);

		pullToRefreshView = (NewPullToRefreshView)aroundStoreView.findViewById(R.id.aroundStore_PullToRefreshView);
		listView = (ListView)aroundStoreView.findViewById(R.id.listView);
		// The search button row becomes the list's first row, so it scrolls away with the stores.
		listView.addHeaderView(searchTitleBarView);
		
		listView.addFooterView(loadingView);

		//处理 listView 的滚动事件
		listView.setOnScrollListener(new AroundStoreScrollListener(this));
	}
	
	/**
	 * Replaces any open dialog with a new one whose text depends on locationAction, then schedules
	 * DismissTask for 2000 ms later.
	 */
	private void showLoadingDialog(String locationAction) 
	{				
		// 设置等待	      
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(context);
		// 设置真正的等待
		
		if (locationAction.equals("2"))
		{
			progressDialog.setMessage(getResources().getString(R.string.dialog_message2) + "");
		}
		else
		{
			progressDialog.setMessage(getResources().getString(R.string.dialog_message) + "");
		}				
		progressDialog.show();

		//先关闭定时器
		if (dismissTimer != null)
		{
			dismissTimer.cancel();
			dismissTimer = null;
		}

		//创建定时器
		dismissTimer = new Timer();		
		//启动消失框定时器,2000毫秒后执行
		dismissTimer.schedule(new DismissTask(this), 2000);
	}
	
	//很多时候需要在初始化Fragment的时候根据传递进来的参数来显示不同的内容
	public static AroundStoreFragment newInstance(int index)
	{
		// The index is stored under the key "index" in a Bundle passed to setArguments.
		AroundStoreFragment f = new AroundStoreFragment();
	 	Bundle bdl = new Bundle();
	 	bdl.putInt("index", index);
	 	f.setArguments(bdl);
		return f;
	 } 
	
	//销毁定时器
	@Override
    public void onDestroy() {
		// Cancels the dismiss timer so its task cannot fire after this point. onStop() does the same.
		// Both null the field, so a repeated call does nothing.
		if (dismissTimer != null)
		{
			dismissTimer.cancel();
			dismissTimer = null;
		}
        super.onDestroy();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Clears the shared store list and the adapter, so a recreated view starts empty and the
		// scroll listener does not page until a response fills the list.
		AppState.aroundStoreList = null;
		adapter = null;
		
		//输入法管理器
		inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		aroundStoreView = inflater.inflate(R.layout.home_aroundstore_lay, null);
		searchTitleBarView = inflater.inflate(R.layout.search_title_bar, null);
		loadingView = inflater.inflate(R.layout.loading_lay, null);						
		// Must run before the first request and the listener registration below, which use the
		// views it looks up. context must already be set by onAttach.
		initViews();

		//载入附近商家列表
		requestStores("", "", UserInfo.uid, getResources().getString(R.string.please_later), "", (ViewGroup)aroundStoreView, false);		
		//注册刷新监听器
		pullToRefreshView.setOnHeaderRefreshListener(new AroundStoreRefreshListener(this));

		//监听器
		searchTitleLayout.setOnClickListener(this);
		searchReturnLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cleanWordButton.setOnClickListener(this);
		locationLayout.setOnClickListener(this);

		return aroundStoreView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
	}	

	/**
	 * Builds {"request":"AROUND","param":{uid, action, length, name, and optionally longi and
	 * lati}}, turns it into JSON and runs it in a GoodsTask whose result goes to
	 * GoodsListCallback. length is the paging cursor: refreshes pass "", and paging passes the
	 * last item's "length" with action "DOWN".
	 */
	public void requestStores(String length, String name, String uid, String msg, String action, ViewGroup root, boolean isFooter)
	{
		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("action", action);
		paramMap.put("length", length);
		paramMap.put("name", name);		
		
		// Coordinates are sent only while location is on. Otherwise the server gets neither key,
		// whatever AppState holds.
		if (isLocationOn)
		{
			paramMap.put("longi", AppState.longitude);
			paramMap.put("lati", AppState.latitude);
		}
		
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "AROUND");
		requestMap.put("param", paramMap);

		String jsonData = JsonUtil.toJson(requestMap);

		GoodsTask task = new GoodsTask(msg, context, root, jsonData, isFooter);
		task.execute(new GoodsListCallback(this, task));
	}

	//销毁定时器
	@Override
	public void onStop() {
		if (dismissTimer != null)
		{
			dismissTimer.cancel();
			dismissTimer = null;
		}
		super.onStop();
	}
	
	//隐藏头部的搜索框
	private RelativeLayout searchReturnLayout;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/***Navigation bar
		 **************/
		//头部搜索按钮
		case R.id.search_title:
			//获取搜索栏高度
			searchBarHeight = searchTitleLayout.getHeight();
			TranslateAnimation searchTitleLayoutAnimUpward = new TranslateAnimation(0, 0, 0, -searchBarHeight);
			searchTitleLayoutAnimUpward.setDuration(150);
			searchTitleLayoutAnimUpward.setFillAfter(true);
			searchTitleLayoutAnimUpward.setAnimationListener(new SearchShowAnimationListener(this));
			titleBarLayout.startAnimation(searchTitleLayoutAnimUpward);
			pullToRefreshView.startAnimation(searchTitleLayoutAnimUpward);

			//用来确定在搜索模式下下拉刷新、加载更多
			isSearchMode = true;
			break;
			
		//搜索栏左侧返回按钮
		case R.id.search_return_btn:			
			//按钮点击动画
			PressAnimUtil.animateClick(searchReturnLayout, 0.95f);			
			//搜索栏向下平移动画
			searchBarHeight = searchTitleLayout.getHeight();
			// The reverse move, from -height back to 0, puts the title bar and list where they
			// were.
			TranslateAnimation searchTitleLayoutAnimDown = new TranslateAnimation(0, 0, -searchBarHeight, 0);
			searchTitleLayoutAnimDown.setDuration(150);
			searchTitleLayoutAnimDown.setFillAfter(true);
			searchTitleLayoutAnimDown.setAnimationListener(new SearchHideAnimationListener(this));
			titleBarLayout.startAnimation(searchTitleLayoutAnimDown);
			pullToRefreshView.startAnimation(searchTitleLayoutAnimDown);
			
			//隐藏头部的搜索栏的输入，搜索时的刷新，在SearchHideAnimationListener 中设置
			isSearchMode = false;
			break;
		
		/***Search bar
		 **************/
		//搜索按钮
		case R.id.search_btn:
			PressAnimUtil.animateClick(searchButton, 0.9f);
			//开始搜索
			String keyword = searchEdit.getText().toString().trim();

			// The keyword is trimmed first, so input of only spaces counts as empty: a toast
			// shows, and neither the animation nor the mode changes.
			if (keyword.length() == 0)
			{
				Toast.makeText(context, getResources().getString(R.string.please_enter), Toast.LENGTH_SHORT).show();

			}
			else
			{
				
				//搜索栏向下平移动画
				searchBarHeight = searchTitleLayout.getHeight();
				TranslateAnimation searchTitleNameAnimDown = new TranslateAnimation(0, 0, -searchBarHeight, 0);
				searchTitleNameAnimDown.setDuration(150);
				searchTitleNameAnimDown.setFillAfter(true);
				searchTitleNameAnimDown.setAnimationListener(new SearchSubmitAnimationListener(this, keyword));
				titleBarLayout.startAnimation(searchTitleNameAnimDown);
				pullToRefreshView.startAnimation(searchTitleNameAnimDown);
				//用来确定在搜索模式下下拉刷新、加载更多				
				isSearchMode = true;
			}
							
			break;
		//清理搜索（删字按钮）
		case R.id.search_clean_word:
			//缩放按钮
			PressAnimUtil.animateClick(cleanWordButton, 0.95f);
			searchEdit.setText("");
			break;
		case R.id.left_single_location:
			PressAnimUtil.animateClick(locationLayout, 0.85f);
			
			// Turning location on reads the network provider's last known fix. If that is null,
			// AppState keeps whatever coordinates it already had.
			if (!isLocationOn)
			{
				showLoadingDialog("1");
				isLocationOn = true;
				Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					AppState.longitude = location.getLongitude();
					AppState.latitude = location.getLatitude();
				}
				locationText.setBackgroundResource(R.drawable.shop_location);
			}
			else
			{
				showLoadingDialog("2");
				isLocationOn = false;
				AppState.longitude = null;
				locationText.setBackgroundResource(R.drawable.location_pic);
			}
			//在点击定位时更新已经加载的数据
			if (!isLoading)
			{
				isLoading = true;
				// A null root and an empty message are passed, with isFooter true, the same as a
				// pull refresh.
				requestStores("", "", UserInfo.uid, "", "", null, true);
			}
			break;
		default:
			break;
		}
	}

}
