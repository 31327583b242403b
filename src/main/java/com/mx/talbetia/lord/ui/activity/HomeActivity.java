/*
 * Hosts the app's main screen: a five-page ViewPager of fragments, a bottom tab bar kept in step
 * with it, a sliding menu, an ad banner and an optional full-screen popup with a falling-gold
 * animation. onCreate runs the setup in a fixed order: it clears shared state, registers a
 * push-message receiver, builds the ad banner, sliding menu, tabs and pager, then requests home
 * data. Tab clicks move the pager, and page changes restyle the tabs through updateTabSelection,
 * so both stay on one index. Static fields in AppState and UserInfo are read and written here and
 * shared with other screens.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import callback.ResponseCallback;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.PullDoorView;
import com.mx.talbetia.sdk.jpush.JPushUtil;
import com.mx.store53071.R;
import config.AppConfig;
import model.AddressMap;
import data.AppState;
import data.UserInfo;
import task.AlipayTask;
import task.ServiceTask;
import widget.DropGoldView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseSlidingFragmentActivity implements
		View.OnClickListener, HomeFragment.CategoryListener,
		CartFragment.TabSwitchListener {

	/**
	 * Public and static so other screens can reuse it; HtmlGraphicDetailsActivity paints its title
	 * bar with it. The value is ARGB with a partial alpha byte.
	 */
	public static int titleBarColor = 0xccf2f2f2;

	private ViewPager viewPager;
	/**
	 * List order fixes the page index of each fragment, and those indices match the tab indices
	 * used by TabClickListener and updateTabSelection.
	 */
	private List<Fragment> fragmentList;

	private HomeFragment homeFragment;
	private EventFragment eventFragment;
	private HomeDiscountFragment discountFragment;
	private AroundStoreFragment aroundStoreFragment;
	private HomePurchaseFragment purchaseFragment;
	private CartFragment cartFragment;
	private MyCenterFragment myCenterFragment;

	private HomePanicBuyingFragment panicBuyingFragment;

	// -----底部标签.
	private TextView personalCenterTab, aroundStoreTab, vipDiscountTab,
			cartTab, homeTab, middleColumnTab;

	/** 广告通知相关 **/
	private TextView hintText;
	private TextView hintButton;
	PullDoorView adImage;
	int touchOffset = 0;
	int lastIndex;
	int currentIndex;

	/**
	 * Set by showDropPopup; onPause checks that both dropGoldView and dropPopup are non-null
	 * before stopping the animation and dismissing the popup.
	 */
	private DropGoldView dropGoldView;
	PopupWindow dropPopup;
	ListView dropListView;
	/**
	 * Reset to false with isMenuOpen in initSlidingMenu.
	 */
	boolean isMenuClosing;

	/**
	 * Builds a DropGoldView inside an inflated layout, starts its animation and shows it in a
	 * popup centred on target. The popup is stored in dropPopup as well as returned, so onPause
	 * can dismiss it.
	 */
	@SuppressLint("NewApi")
	private PopupWindow showDropPopup(View target, boolean isCoupon) {
		dropGoldView = new DropGoldView(this);
		View view = getLayoutInflater().inflate(R.layout.view_drop_gold_animation, null);
		LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		container.addView(dropGoldView);

		// Sets the activity window's background to opaque black before the popup appears.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
		dropGoldView.startDrop(16);
		dropGoldView.setLayerType(View.LAYER_TYPE_NONE, null);
		// -1 for width and height is MATCH_PARENT, so the popup covers the whole window.
		dropPopup = new PopupWindow(view, -1, -1);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
		dropPopup.setBackgroundDrawable(dw);
		// A background drawable plus outside-touchable lets a touch outside the content dismiss
		// the popup, and focusable lets it receive the back key.
		dropPopup.setOutsideTouchable(true);
		dropPopup.setFocusable(true);
		dropPopup.showAtLocation(target, Gravity.CENTER, 0, 0);

		// Both buttons get the activity and the container that holds dropGoldView, so their
		// listeners can act on the popup's contents.
		view.findViewById(R.id.btn_ikow).setOnClickListener(new DropGoldKnowClickListener(this, container));
		view.findViewById(R.id.positiveButton).setOnClickListener(new DropGoldConfirmClickListener(this, container));

		return dropPopup;
	}

	/** Lets the listener classes of this package open the drop popup. */
	static PopupWindow openDropPopup(HomeActivity activity, View target, boolean isCoupon) {
		// Delegates to the private showDropPopup.
		return activity.showDropPopup(target, isCoupon);
	}
	
	/**
	 * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to its
	 * minimum size first; without them the icon would not show.
	 */
	private void setTabIcon(TextView tab, int resId, int color) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tab.setCompoundDrawables(null, drawable, null, null);
		tab.setTextColor(color);
	}

	/**
	 * Works like setTabIcon but also replaces the tab's label.
	 */
	private void setTabIconAndText(TextView tab, int resId, int color, String text) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tab.setCompoundDrawables(null, drawable, null, null);
		tab.setText(text);
		tab.setTextColor(color);
	}

	/**
	 * 切换底部Tab.
	 */
	private void updateTabSelection(int index) {
		// Every tab is first reset to its grey default icon, so only the tab for index ends up
		// highlighted.
		setTabIcon(homeTab, R.drawable.home_page_log, getResources().getColor(R.color.font_color3));
		setTabIcon(aroundStoreTab, R.drawable.home_around_store_log, getResources().getColor(R.color.font_color3));
		setTabIcon(cartTab, R.drawable.home_purchase_log,
					getResources().getColor(R.color.font_color3));
		setTabIcon(personalCenterTab, R.drawable.home_personal_center_log,
				getResources().getColor(R.color.font_color3));
		middleColumnTab.setBackgroundResource(R.drawable.home_middle_column_log);

		// Index 2 only swaps the middle column's background. vipDiscountTab, which also maps to
		// page 2, is not restyled here.
		switch (index) {
		case 0:
			setTabIcon(homeTab, R.drawable.home_page_log2, 0xffec0f3e);
			break;
			case 1:
				setTabIcon(aroundStoreTab, R.drawable.home_around_store_log2, 0xffec0f3e);
				break;
			case 2:
				middleColumnTab.setBackgroundResource(R.drawable.home_middle_column_log2);
				break;
			case 3:
				setTabIcon(cartTab, R.drawable.home_purchase_log2, 0xffec0f3e);
				break;

			case 4:
				setTabIcon(personalCenterTab, R.drawable.home_personal_center_log2, 0xffec0f3e);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onCategorySelected(int id) {
		// Only id 0 has an effect: it opens or closes the sliding menu. Other ids are ignored.
		switch (id) {
		case 0:
			toggleMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends {"request":"SERVICE","param":{"uid":...}} as JSON through ServiceTask, and
	 * HomeServiceCallback receives the result. loadingMsg and root go to the task unchanged;
	 * onCreate passes null for both.
	 */
	public void requestHomeData(String loadingMsg, ViewGroup root) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", UserInfo.uid);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "SERVICE");
		map.put("param", paramMap);

		String jsonParam = JsonUtil.toJson(map);
		new ServiceTask(loadingMsg,
				this, root, jsonParam).execute(new ResponseCallback[]{new HomeServiceCallback(this)});
	}

	@Override
	public void showTab(int index) {
		// Called back by CartFragment; only index 0 is handled, which shows the home page and
		// highlights its tab.
		switch (index) {
			case 0:
				viewPager.setCurrentItem(0, true);
				updateTabSelection(0);
				break;
			default:
				break;
		}
	}

	/**
	 * 清除全局状态.
	 */
	private void resetGlobalData() {
		// onCreate calls this first, so the serviceInfo check at the end of onCreate finds null
		// and fetches home data again.
		AppState.serviceInfo = null;
		AppState.hintInfo = null;
	}

	private MessageReceiver mMessageReceiver;

	/**
	 * Registered in onCreate through registerMessageReceiver and unregistered in onDestroy; it
	 * reacts only to the one action string added to its filter.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"
					.equals(intent.getAction())) {
				String messge = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				// The extras line is added only when JPushUtil.isEmpty reports the extras as
				// non-empty.
				if (!JPushUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	/**
	 * Requests the pay way hint data.
	 */
	public void getPayWayData(View v) {
		// AppState.loginInfo must be non-null here because the token is read from it; initAdBanner
		// calls this only after checking for a non-empty token.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", UserInfo.uid);
		paramMap.put("token", AppState.loginInfo.get("token"));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "HINT");
		map.put("param", paramMap);

		String jsonParam = JsonUtil.toJson(map);
		// AlipayTask posts to AppConfig.payWayUrl with an empty loading message and no container.
		// The callback gets the task and the view v.
		AlipayTask task = new AlipayTask("", this, null, jsonParam, AppConfig.payWayUrl);
		task.execute(new ResponseCallback[]{new PayWayHintCallback(this, task, v)});
	}

	/** initAdBanner. */
	int screenHeight = 0;
	private void initAdBanner() {
		adImage = (PullDoorView) findViewById(R.id.myImage);
		hintText = (TextView) findViewById(R.id.tv_hint);
		hintButton = (TextView) findViewById(R.id.btn_hint);
		// Repeat mode REVERSE with an infinite count makes the hint text fade in and out again
		// every 1400 ms, without end.
		Animation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1400);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		hintText.startAnimation(alphaAnimation);

		// The ad list is stored as JSON under "guang_gao"; an empty or missing value goes to the
		// fallback branch below.
		String ads = PrefsManager.getInstance().getPreferences().getString("guang_gao", "");
		if (ads != null && !ads.equals("") && ads.length() != 0) {
			ArrayList adList = JsonUtil
					.fromJson(ads, new AdResultType(this)).get("result");
			if (adList != null && !adList.equals("")
					&& adList.size() != 0) {
				// 随机取一条广告, 取值 1~size.
				int ind = (int) (Math.random() * adList.size() + 1);
				// The random index runs from 1 to size and is shifted back by one. With 3 ads and
				// Math.random() = 0.7: 0.7*3+1 = 3.1, cast to 3, so list item 2 is used.
				String iurl = (String) ((AddressMap) adList.get(ind - 1)).get("iurl");
				// Only a bitmap already in the local image cache is shown; if there is none, the
				// banner is hidden rather than loaded.
				Bitmap adBitmap = ImageCacheUtil.getLocalBitmap(iurl, this);
				if (adBitmap != null) {
					adImage.setBackgroundDrawable(new BitmapDrawable(getResources(), adBitmap));
					adImage.setVisibility(View.VISIBLE);
				} else {
					adImage.setVisibility(View.GONE);
				}
				// The hint button appears only when the chosen ad has a non-empty "link", and
				// clicking it hands that link to AdLinkClickListener.
				if (((AddressMap) adList.get(ind - 1)).get("link") != null
						&& !((String) ((AddressMap) adList.get(ind - 1)).get("link"))
								.equals("")) {
					hintButton.setVisibility(View.VISIBLE);
					String link = (String) ((AddressMap) adList.get(ind - 1)).get(
							"link");
					hintButton.setOnClickListener(new AdLinkClickListener(this, link));
				} else {
					hintButton.setVisibility(View.GONE);
				}
			} else {
				// Branch taken when the parsed "result" list is null or empty: banner and button
				// are hidden, and a logged-in user gets the pay-way hint instead.
				adImage.setVisibility(View.GONE);
				hintButton.setVisibility(View.GONE);
				/* 默认提示广告 */
				if (AppState.loginInfo != null
						&& AppState.loginInfo.get("token") != null
						&& AppState.loginInfo.get("token").length() != 0) {
					getPayWayData(adImage);
				}
			}
		} else {
			// Branch taken when no ad JSON is stored; it falls back in the same way as the
			// empty-list branch.
			adImage.setVisibility(View.GONE);
			hintButton.setVisibility(View.GONE);
			/* 默认提示广告 */
			if (AppState.loginInfo != null && AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				getPayWayData(adImage);
			}
		}

		// 获取屏幕高度
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Stored on the activity. PullDoorTouchListener receives this activity and the Scroller,
		// whose BounceInterpolator makes scrolled motion bounce at its end.
		screenHeight = outMetrics.heightPixels;
		BounceInterpolator interpolator=new BounceInterpolator();
	    Scroller scroller = new Scroller(HomeActivity.this,interpolator);
		adImage.setOnTouchListener(new PullDoorTouchListener(this, scroller));

	}

	/** 分发首页标签的更新事件. */
	private void initTabs() {
		// 标签进行分页控制
		homeTab = (TextView) findViewById(R.id.home_page);
		aroundStoreTab = (TextView) findViewById(R.id.home_event);
		vipDiscountTab = (TextView) findViewById(R.id.home_vip_discount);
		cartTab = (TextView) findViewById(R.id.home_shopping_cart);
		personalCenterTab = (TextView) findViewById(R.id.home_personal_center);
		middleColumnTab = (TextView) findViewById(R.id.home_middle_column);
		// Initial state: the home tab is highlighted, and the store and cart tabs get their
		// default icons and labels from string resources.
		setTabIcon(homeTab, R.drawable.home_page_log2, 0xffec0f3e);
		setTabIconAndText(aroundStoreTab, R.drawable.home_around_store_log, getResources().getColor(R.color.font_color3)
				, getResources().getString(R.string.home_around_store_text));
		setTabIconAndText(cartTab, R.drawable.home_purchase_log, getResources().getColor(R.color.font_color3)
				, getResources().getString(R.string.home_purchase_text));
		homeTab.setFocusable(true);
		homeTab.setOnClickListener(new TabClickListener(0));
		aroundStoreTab.setOnClickListener(new TabClickListener(1));
		vipDiscountTab.setOnClickListener(new TabClickListener(2));
		cartTab.setOnClickListener(new TabClickListener(3));
		personalCenterTab.setOnClickListener(new TabClickListener(4));
		// The middle column and vipDiscountTab both open page 2, so two tabs lead to the same
		// fragment.
		middleColumnTab.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * Holds one page index and, on click, both moves the pager and restyles the tabs, so tabs and
	 * page stay on the same index.
	 */
	private class TabClickListener implements View.OnClickListener {

		private int position = 0;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position, true);
			updateTabSelection(position);
		}
	}

	/**
	 * Read by onKeyDown: while it is true, the back key goes to the superclass instead of the
	 * double-press exit logic.
	 */
	Boolean isMenuOpen = false;

	/**
	 * Clears both menu flags before attaching the open and closed listeners, which receive this
	 * activity.
	 */
	private void initSlidingMenu() {
		isMenuOpen = false;
		isMenuClosing = false;
		slidingMenu.setOnOpenListener(new MenuOpenListener(this));

		slidingMenu.setOnClosedListener(new MenuClosedListener(this));
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Pages 0 to 4 all set the same above-content touch mode; only page 0 also sets the
			// menu mode to 0.
			switch (position) {
			case 0:
				slidingMenu.setMode(0);
				slidingMenu.setTouchModeAbove(2);
				break;
			case 1:
				slidingMenu.setTouchModeAbove(2);
				break;
			case 2:
				slidingMenu.setTouchModeAbove(2);
				break;
			case 3:
				slidingMenu.setTouchModeAbove(2);
				break;
			case 4:
				slidingMenu.setTouchModeAbove(2);
				break;
			default:
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Covers swipes as well as tab clicks, so the tab bar follows the page however it
			// changed.
			updateTabSelection(position);
		}
	}

	/**
	 * getItem and getCount read the list given to the two-argument constructor. The one-argument
	 * constructor leaves fragments unset.
	 */
	public class HomePagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
				// The superclass detaches the fragment; the switch adds nothing for any position.
				super.destroyItem(container, position, object);
				switch (position) {
				default:
					break;
				}
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * Creates every fragment up front. eventFragment, discountFragment and cartFragment are built
	 * but are not added to the pager list.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		homeFragment = new HomeFragment();
		eventFragment = new EventFragment();
		discountFragment = new HomeDiscountFragment();
		aroundStoreFragment = new AroundStoreFragment();
		purchaseFragment = new HomePurchaseFragment();
		cartFragment = new CartFragment();
		myCenterFragment = new MyCenterFragment();
		panicBuyingFragment = new HomePanicBuyingFragment();
		// The home fragment calls back onCategorySelected and the cart fragment calls back
		// showTab.
		homeFragment.setCategoryListener(this);
		cartFragment.setTabSwitchListener(this);

		// Order here: 0 home, 1 around store, 2 panic buying, 3 purchase, 4 personal centre,
		// matching the tab indices.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(homeFragment);
		fragmentList.add(aroundStoreFragment);
		fragmentList.add(panicBuyingFragment);
		fragmentList.add(purchaseFragment);
		fragmentList.add(myCenterFragment);

		viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragmentList));
		// With five pages, a limit of 4 keeps all the other pages alive, so no fragment view is
		// torn down while switching pages.
		viewPager.setOffscreenPageLimit(4); // 缓存预加载
		viewPager.setCurrentItem(0, true);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.home);

		lastBackPressTime = 0;

		resetGlobalData();

		appModule = PrefsManager.getInstance().getPreferences().getString("appmodule", "");
		// Resets the "goto_indiana" flag on every launch; onKeyDown resets it again before
		// exiting.
		PrefsManager.getInstance().getEditor().putBoolean("goto_indiana", false).commit();
		//注册广播.
		registerMessageReceiver();

		initAdBanner();
		initSlidingMenu(); // 左滑.
		initTabs(); //分发首页标签的更新事件.
		initViewPager();

		// 初始化主页数据.
		if (AppState.serviceInfo == null) {
			// serviceInfo was cleared by resetGlobalData, so this request runs unless one of the
			// init steps above sets it.
			requestHomeData(null, null);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(mMessageReceiver);

		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// SYSTEM_HIGH_PRIORITY puts this receiver ahead of lower-priority receivers for ordered
		// broadcasts of the action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means no press yet.
	 */
	private long lastBackPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Exit handling applies only to a back key-down while the sliding menu is closed.
		if (!isMenuOpen
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at t=10000 ms shows the toast and records 10000. A second press at
			// t=11500 is 1500 ms later, within 2000, so the app exits. A press at t=12500 would
			// show the toast again.
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000L) {
				Toast.makeText(getApplicationContext(), new StringBuilder(getResources().getString(
						R.string.again_according_the_exit)).append(
						getResources().getString(R.string.app_name)).toString(), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				PrefsManager.getInstance().getEditor().putBoolean("goto_indiana", false).commit();
				// The preference is committed before System.exit ends the process, so the write is
				// not lost.
				System.exit(0);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Loaded from the "appmodule" preference in onCreate.
	 */
	private String appModule = "";

	@Override
	protected void onStart() {

		super.onStart();

		// Asks the pager adapter to re-check its pages each time the activity starts.
		viewPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Static flag that other code can read to know whether the home screen is in the
		// foreground; onPause sets it back to false.
		UserInfo.homeVisible = true;

		super.onResume();
	}

	@Override
	protected void onPause() {
		UserInfo.homeVisible = false;

		// Stops the falling animation and closes the popup, so it does not stay open once the
		// screen is left.
		if (dropGoldView != null && dropPopup != null) {
			dropGoldView.stopDrop();
			dropPopup.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Sent to the ViewPager's parents: during a move they must not take the gesture, and on up
		// or cancel they may intercept again.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			viewPager.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			viewPager.requestDisallowInterceptTouchEvent(true);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
