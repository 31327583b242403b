/*
 * Home screen for the one-yuan goods list, with a paging banner, a rotating headline and a
 * drop-gold popup. onCreateView inflates the layouts, wires them and starts two threads: one posts
 * the ad request to the UI thread, the other loops to auto-scroll the banner. AdUrlCallback builds
 * pages and dots and sets bannerReady. From then on the loop sends bannerIndex through
 * bannerHandler every two seconds, and user swipes write bannerIndex back. onResume resets paging
 * and requests the first list page and the headlines, while helper classes use the package-private
 * fields directly.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.AutoTextView;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import adapter.PanicBuyingAdapter;
import config.AppConfig;
import data.AppState;
import data.UserInfo;
import model.AddressMap;
import task.AlipayTask;
import task.StringResponse;
import widget.DropGoldView;
import request.AdUrlResponse;
import request.ApiResponse;

/**
 * 首页 -- --开启"一元购"
 */
public class HomePanicBuyingFragment extends Fragment implements View.OnClickListener {

	private View mainView;// 主视图

	private View headerView;// 轮播头部视图

	private View footerView;// 加载更多视图

	private RelativeLayout leftReturnBtn;// 回退按钮

	private TextView theTitleText;// 顶部标题按钮

	private TextView titleNameText;// 顶部标题名称

	/**
	 * BannerSwitchHandler pages this with each message's what value as the index.
	 */
	ViewPager bannerPager;// 轮播图

	private ViewGroup dotContainer;

	private TextView playIntroText;// 玩法介绍

	private TextView fiveYuanText;// 五元专区

	private TextView tenYuanText;// 十元专区

	private TextView announcementText;// 公布记录

	private TextView theSunText;// 晒单

	AutoTextView headlineText;

	/**
	 * Created in initViews as a HeadlineHandler, before onResume requests the headlines.
	 */
	Handler headlineHandler;

	NewPullToRefreshView pullToRefreshView;// 下拉刷新

	ListView goodsList; //一元购拉表

	RelativeLayout noDataLayout;// 数据为空

	/**
	 * Set in onAttach to the host activity, and cast to Activity in several places.
	 */
	Context context;

	LinearLayout loadingLayout;// 加载更多

	TextView noGoodsText;// 没有更多数据

	/**
	 * Set by the scroll and pull-refresh listeners before they request, so a second load is not
	 * started while one is pending. onResume clears it.
	 */
	boolean loadingMore = false;// 正在加载更多数据... ...

	/**
	 * LoadMoreScrollListener asks for the next page only while this is true. onResume sets it back
	 * to true.
	 */
	boolean hasMore = true;// 后台是否还有其他数据

	private int screenWidth;

	private DropGoldView dropAnimView;

	PopupWindow popupWindow;

	PanicBuyingAdapter goodsAdapter = null;// 一元夺宝

	/**
	 * One span object reused for every headline HeadlineHandler shows.
	 */
	ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.BLUE);

	int headlineIndex = 0;

	/**
	 * Set in onPause, which stops HeadlineHandler from scheduling the next message.
	 */
	boolean headlinePaused = false;

	ArrayList<Object> headlineList = null;

	/**
	 * Each entry is read by the key "picutre" for its image URI.
	 */
	ArrayList<AddressMap<String, String>> bannerList = null;

	/**
	 * Filled from "url" in the ad response. While it is empty, the play-introduction tile shows a
	 * toast.
	 */
	String bannerUrl = "";

	private List<View> bannerViews = null;

	/**
	 * Atomic because the auto-scroll thread advances it while onPageSelected on the UI thread
	 * overwrites it.
	 */
	AtomicInteger bannerIndex = new AtomicInteger(0);

	/**
	 * Volatile so the auto-scroll thread sees the write made on the UI thread by AdUrlCallback.
	 * Until then the loop spins without sending anything.
	 */
	volatile boolean bannerReady = false;

	@SuppressLint("NewApi")
	PopupWindow showDropPopup(View parent, boolean drop_ikow) {
		dropAnimView = new DropGoldView(context);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.view_drop_gold_animation, null);
		LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		container.addView(dropAnimView);
		((Activity) context).getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		dropAnimView.startDrop(16);
		dropAnimView.setLayerType(View.LAYER_TYPE_NONE, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
		popupWindow.setBackgroundDrawable(dw);
		// With a background drawable set, outside-touchable plus focusable lets a touch outside,
		// or Back, dismiss the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.btn_ikow).setOnClickListener(new RecordsClickListener(this, container));
		view.findViewById(R.id.positiveButton).setOnClickListener(new DismissClickListener(this, container));
		// It is also kept in popupWindow so the button listeners, onResume and onDestroy can
		// dismiss it.
		return popupWindow;
	}

	@SuppressLint("HandlerLeak")
	private void initViews() {
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);
		leftReturnBtn = (RelativeLayout) mainView.findViewById(R.id.left_return_btn);
		theTitleText = (TextView) mainView.findViewById(R.id.the_title);
		titleNameText = (TextView) mainView.findViewById(R.id.title_name);
		leftReturnBtn.setVisibility(View.GONE);// 顶部左按钮不可待
		theTitleText.setVisibility(View.GONE);// 顶部右按钮不可待
		titleNameText.setVisibility(View.VISIBLE);// 顶部标题栏
		titleNameText.setText(getResources().getString(R.string.home_panicbuying_text));
		bannerPager = (ViewPager) headerView.findViewById(R.id.viewpager_imag);// 广告图
		dotContainer = (ViewGroup) headerView.findViewById(R.id.viewGroup_imag);// 点的View时
		playIntroText = (TextView) headerView.findViewById(R.id.play_introduction);// 玩法介绍
		fiveYuanText = (TextView) headerView.findViewById(R.id.five_yuan);// 五元专区
		tenYuanText = (TextView) headerView.findViewById(R.id.ten_yuan);// 十元专区
		announcementText = (TextView) headerView.findViewById(R.id.latest_announcement);//公布记录
		theSunText = (TextView) headerView.findViewById(R.id.the_sun);// 晒单
		headlineText = (AutoTextView) headerView.findViewById(R.id.the_headlines);// 头条

		ViewGroup.LayoutParams para = bannerPager.getLayoutParams();
		// The banner is two fifths of the screen width tall, for example 1080 px wide gives 432
		// px.
		para.height = screenWidth * 2 / 5;
		bannerPager.setLayoutParams(para);

		noDataLayout = (RelativeLayout) mainView.findViewById(R.id.no_data);
		pullToRefreshView = (NewPullToRefreshView) mainView.findViewById(R.id.list_PullToRefreshView);
		goodsList = (ListView) mainView.findViewById(R.id.goods_list);

		playIntroText.setOnClickListener(this);
		fiveYuanText.setOnClickListener(this);
		tenYuanText.setOnClickListener(this);
		announcementText.setOnClickListener(this);
		theSunText.setOnClickListener(this);

		// These calls run during view creation, since older Android versions only accept header
		// and footer views before setAdapter.
		goodsList.addHeaderView(headerView);
		goodsList.addFooterView(footerView);
		// Scrolling to the last row, the footer, triggers loading of the next page.
		goodsList.setOnScrollListener(new LoadMoreScrollListener(this));

		headlineHandler = new HeadlineHandler(this);
	}

	private void loadBannerImage(String uri, ImageView view, ScaleType scaleType)
	{
		// Uses the app-wide image loader and display options. ImageLoadListener reapplies
		// scaleType at each stage of the load.
		MyApplication.getInstance().imageLoader.displayImage(uri, view, MyApplication.getInstance().displayOptions, new ImageLoadListener(this, scaleType));
	}

	/**
	 * 开启定时刷新广告/自动轮播广告
	 */
	@SuppressLint("HandlerLeak")
	final Handler bannerHandler = new BannerSwitchHandler(this);

	/**
	 * Keeps bannerIndex and the dots in step with swipes, so auto-scroll continues from the page
	 * the user chose.
	 */
	final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		int scrollState;

		@Override
		public void onPageSelected(int position) {
			bannerIndex.getAndSet(position);
			// Afterwards only the dot at position is checked. For example, position 1 of 3 checks
			// dot 1 and resets dots 0 and 2. This relies on dotViews matching the page count.
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[position]
						.setBackgroundResource(R.drawable.ad_radio_checked);
				if (position != i) {
					dotViews[i]
							.setBackgroundResource(R.drawable.ad_radio_normal2);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position == dotViews.length - 1) {
				if (position == 0) {

				} else {

				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			this.scrollState = state;
		}
	}

	/**
	 * Serves the prebuilt page views. Each page object is the view itself, so isViewFromObject
	 * compares identity.
	 */
	final class BannerPagerAdapter extends PagerAdapter {

		private List<View> views = null;

		public BannerPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// A new IndexClickListener with the page position is attached each time the page is
			// instantiated.
			views.get(position).setOnClickListener(new IndexClickListener(this, position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private ImageView dotView;

	/**
	 * Holds one dot per banner page and is rebuilt by buildDots. Its length bounds the wraparound
	 * in waitForNextBanner.
	 */
	private ImageView[] dotViews;

	/**
	 * Interrupted in onDestroyView, which ends its loop.
	 */
	private Thread autoScrollThread;

	/**
	 * Starts the ad request and the auto-scroll loop, which runs until onDestroyView interrupts
	 * it.
	 */
	private synchronized void startTimers() {
		// RefreshThread only hops to the UI thread to call requestAd(false).
		new RefreshThread(this).start();
		autoScrollThread = new Thread(new AutoScrollRunnable(this));
		autoScrollThread.start();
	}

	/**
	 * 获取实例
	 * 
	 * @param pos
	 */
	public static HomePanicBuyingFragment newInstance(int pos) {
		HomePanicBuyingFragment homePanicBuyingFragment = new HomePanicBuyingFragment();
		Bundle b = new Bundle();
		// The position is stored in the arguments under "index".
		b.putInt("index", pos);
		homePanicBuyingFragment.setArguments(b);
		return homePanicBuyingFragment;
	}
	
	/**
	 * Runs on the auto-scroll thread. It advances with wraparound, then sleeps 2 s. With 3 dots,
	 * index 2 becomes 3 and then 0. An interrupt is kept on the thread, so it ends the loop.
	 */
	final void waitForNextBanner() {
		bannerIndex.incrementAndGet();
		// Reads dotViews.length, so buildDots must have run. bannerReady guards this in the loop.
		if (bannerIndex.get() > dotViews.length - 1) {
			bannerIndex.getAndAdd(-dotViews.length);
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ignored) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Rebuilds the page list, giving one page per bannerList entry. A missing or empty "picutre"
	 * gets the placeholder, and other images load asynchronously. For example, 3 entries where the
	 * second has no picture give 3 pages, the second showing pb_imag.
	 */
	final void buildBannerViews() {
		if (bannerViews != null) {
			bannerViews = null;
		}
		// A null or empty bannerList still gets one placeholder page, so dotViews is never empty
		// and the wraparound length is nonzero.
		bannerViews = new ArrayList<View>();
		if (bannerList == null || bannerList.size() == 0) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setBackgroundResource(R.drawable.pb_imag);
			bannerViews.add(iv);
		} else {
			for (int i = 0; i < bannerList.size(); i++) {
				ImageView tmp = new ImageView(context);
				tmp.setScaleType(ScaleType.FIT_CENTER);
				if (bannerList.get(i).get("picutre") == null
						|| bannerList.get(i).get("picutre").equals("")) {
					tmp.setBackgroundResource(R.drawable.pb_imag);
				} else {
					loadBannerImage(bannerList.get(i).get("picutre"), tmp, ScaleType.FIT_CENTER);
				}
				bannerViews.add(tmp);
			}
		}
		// Only built here. AdUrlCallback installs it on bannerPager.
		bannerAdapter = new BannerPagerAdapter(bannerViews);
	}

	BannerPagerAdapter bannerAdapter;

	// 创建图片的指示点
	final void buildDots() {
		// Creates one 10x10 px dot with 5 px side margins per banner page, with the first dot
		// checked. Must follow buildBannerViews.
		if (dotContainer != null) {
			// Old dots are cleared so a repeated ad response does not stack them.
			dotContainer.removeAllViews();
		}
		if (dotViews != null) {
			dotViews = null;
		}
		dotViews = new ImageView[bannerViews.size()];
		for (int i = 0; i < bannerViews.size(); i++) {
			dotView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			lp.width = 10;
			lp.height = 10;
			lp.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(lp);
			dotViews[i] = dotView;
			if (i == 0) {// 初始化一个默认状态
				dotViews[i].setBackgroundResource(R.drawable.ad_radio_checked);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.ad_radio_normal2);
			}
			dotContainer.addView(dotViews[i]);
		}
	}

	/**
	 * 创建一个Fragment(View) Called to have the fragment instantiate its user
	 * interface view. This is optional, and non-graphical fragments can return
	 * null. This will be called between onCreate and onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Clears the shared list and the adapter so the first load starts from an empty list.
		AppState.panicBuyingList = null;
		goodsAdapter = null;
		// context is assigned in onAttach. This cast needs it set and needs it to be an
		// Activity.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		mainView = inflater.inflate(R.layout.home_panicbuying_lay, null);
		headerView = inflater.inflate(R.layout.panicbuy_headlan_lay, null);
		footerView = inflater.inflate(R.layout.loading_lay, null);
		// initViews needs the inflated views and screenWidth. startTimers comes after, so
		// bannerPager and dotContainer exist when AdUrlCallback runs.
		initViews();
		startTimers();
		pullToRefreshView.setOnHeaderRefreshListener(new PullRefreshListener(this));
		return mainView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = this.getActivity();
	}

    /********************************************** 逻辑代码 ****************************************************/

	/**
	 * 获取一元购列表
	 */
	public void requestList(String ids, String uid, String order, String message, ViewGroup view, boolean isShow) {
		// Builds a ONELIST request. bid is the last item's bid when paging and empty for the first
		// page, and action is "DOWN" when paging. HomePanicBuyingLoadCallback receives the result
		// with the same order.
		Map<String, String> param = new HashMap<String, String>();
		param.put("bid", ids);
		param.put("uid", uid);
		param.put("action", order);
		param.put("status", "1");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ONELIST");
		map.put("param", param);
		String json = JsonUtil.toJson(map);
		ApiResponse task = new ApiResponse(message, context, view, json, isShow, AppConfig.serverUrl);
		task.execute(new HomePanicBuyingLoadCallback(this, task, order));
	}

	/**
	 * 获取头条
	 */
	public void requestTopNew(boolean isShow) {
		// Builds a TOPNEW request for the current uid. SaveResultCallback gets the response along
		// with isShow.
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "TOPNEW");
		map.put("param", param);
		String json = JsonUtil.toJson(map);
		StringResponse task = new StringResponse("", context, null, json);
		task.execute(new SaveResultCallback(this, task, isShow));
	}

	/**
	 * 获取轮播广告图片的URL
	 */
	public void requestAd(boolean isShow) {
		// Builds an ADURL request. AdUrlCallback uses the response to build the banner.
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ADURL");
		map.put("param", param);
		
		String json = JsonUtil.toJson(map);
		AdUrlResponse task = new AdUrlResponse("", context, null, json);
		task.execute(new AdUrlCallback(this, task));
	}

	
	/**
	 * 显示投宝红包
	 */
	public void requestHint(View view) {
		// Sends uid and the login token in a HINT request. HintCallback shows the popup on code
		// 1000. onResume calls this only when the token is non-empty.
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("token", AppState.loginInfo.get("token"));
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "HINT");
		map.put("param", param);
		
		String json = JsonUtil.toJson(map);
		AlipayTask task = new AlipayTask("", context, null, json, AppConfig.serverUrl);
		task.execute(new HintCallback(this, task, view));
	}

    /********************************************** 重写方法 ****************************************************/
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets paging state and the shared list, so requestList fetches the first page as a
		// fresh load.
		noGoodsText.setVisibility(View.GONE);
		loadingMore = false;
		hasMore = true;
		AppState.panicBuyingList = null;
		goodsAdapter = null;
		requestList("", UserInfo.uid, "", getResources().getString(R.string.please_later), (ViewGroup) mainView, false);
		// 请求一元换购头条
		requestTopNew(false);
		// A popup left open from an earlier visit is stopped and closed.
		if (dropAnimView != null && popupWindow != null){
			dropAnimView.stopDrop();
			popupWindow.dismiss();
		}
		// Both branches store true. On a fresh install the flag reads false, so the first resume
		// only stores it. Later resumes request the hint if a non-empty token exists.
		if (PrefsManager.getInstance().getPreferences().getBoolean("goto_indiana", false)) {
			PrefsManager.getInstance().getEditor().putBoolean("goto_indiana",true).commit();
    	    if (AppState.loginInfo != null && AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
    	        requestHint(mainView);
    	    }
		}else {
			PrefsManager.getInstance().getEditor().putBoolean("goto_indiana",true).commit();
		}
	}

	@Override
	public void onPause() {
		headlinePaused = true;
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The sleep in waitForNextBanner catches the interrupt and sets the flag again, so the
		// loop ends.
		autoScrollThread.interrupt();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (dropAnimView != null && popupWindow != null) {
			dropAnimView.stopDrop();
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.five_yuan:
			PressAnimUtil.animateClick(fiveYuanText, 0.95f); 
			Intent five = new Intent(context,PanicBuyingActivity.class);
			five.putExtra("type", "5");
			startActivity(five);
			break;
		case R.id.ten_yuan: 
			PressAnimUtil.animateClick(tenYuanText, 0.95f); 
			Intent ten = new Intent(context,PanicBuyingActivity.class);
			ten.putExtra("type", "10");
			startActivity(ten);
			break;
		case R.id.latest_announcement:
			PressAnimUtil.animateClick(announcementText, 0.95f); 
			Intent announced  = new Intent(context, IRecordsAnnouncedListActivity.class);
			startActivity(announced);
			break;
		case R.id.play_introduction:
			PressAnimUtil.animateClick(playIntroText, 0.95f); 
			if (bannerUrl == null || bannerUrl.equals("")) {
				Toast.makeText(context, getResources().getString(R.string.decoration_upgrade), Toast.LENGTH_SHORT).show();
			} else {
				String name = getResources().getString(R.string.play_introduction);
				Intent intent = new Intent();
				intent.setClass(context, HtmlGraphicDetailsActivity.class);
				intent.putExtra("title", name);
				intent.putExtra("strUrl", bannerUrl);
				startActivity(intent);
			}
			break;
		case R.id.the_sun:
			PressAnimUtil.animateClick(theSunText, 0.95f);  
			Intent thesun  = new Intent(context, TheSunActivity.class);
			startActivity(thesun);
			break;
		default:
			break;
		}
	}
}
