/*
 * Builds and drives a store home screen: it inflates a page layout plus a list header and footer,
 * wires fourteen click actions through one position-indexed listener, and sends three JSON
 * requests (ATTR, INDEX, SHOP) when its view is created and a message-list request (MLIST) on
 * every start. Results come back through callback objects that receive this fragment. Shared state
 * lives in static holders such as AppState and UserInfo and in preferences. A header video plays
 * muted through the static VideoPlayer, which the fragment pauses, resumes muted and releases as
 * its lifecycle moves. The context set in onAttach must exist before onCreateView, which casts it
 * to Activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.DiscountAdapter;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.common.util.ValidationUtils;
import com.mx.talbetia.lord.ui.view.ConfirmDialog;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.talbetia.lord.ui.view.videoview.VideoPlayer;
import com.mx.talbetia.lord.ui.view.videoview.VideoSuperPlayer;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.store53071.R;
import data.AppState;
import data.UserInfo;
import model.AddressMap;
import task.HomeResponse;
import task.ListResponse;
import task.MessageListTask;
import task.ShopInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment {

	/**
	 * Set in onAttach from getActivity(); later cast to Activity for the window manager, the
	 * requested orientation and startActivity.
	 */
	Context context;
	ListView goodsListView;// 底部Listview视图
	boolean isLoading = false;
	ImageView headerImage;//首页头部图片
	private TextView categoryButton, contactCustomerText, orderTrackingText,
			myCollectionText;//按钮
	TextView messageBoxText;
	private TextView hotThisWeekTitle, guessYouLikeTitle, todaysRecommendationTitle;//标题
	RelativeLayout todaysRecommendationLay, hotThisWeekLay, guessYouLikeLay;//布局
	LinearLayout todaysRecommendationGallery, hotThisWeekGallery,
			guessYouLikeGallery;//小图浏览
	/**
	 * Set back to true when the return-to-top action trims the list to ten items.
	 */
	boolean refreshed = true;//标识
	Button returnToTopButton;
	/**
	 * Checked before the event picture opens anything; a null or empty map leaves that click
	 * without effect.
	 */
	AddressMap<String, String> eventInfo = null;
	// 首页索引列表数据
	private ArrayList<AddressMap<String, String>> displayedGoods = new ArrayList<AddressMap<String, String>>();
	private View homePageView;
	private View headerView;//headerview 加载一个布局view
	private View footerView;//footerview 加载一个布局view
	NewPullToRefreshView pullRefreshView;//主刷新加载页面
	DiscountAdapter goodsAdapter;
	ImageView eventPic;
	View homePageTitle;
	private RelativeLayout rightQrcodeBtn, leftSearchBtn;//二维码按钮，搜索按钮
	ImageView qrcodeBtn, searchEditBtn;
	TextView qrcodeBtnText, searchEditText, homeSearchEdit, lineTitle;
	boolean shopInfoLoading = false;
	int scrollOffset;
	RelativeLayout eventPicTitle;//活动标题布局
	LinearLayout loadingLayout;
	TextView noGoodsText;//文本

	private CategoryListener categoryListener;
	VideoSuperPlayer videoPlayer;
	ImageView videoPlayButton;
	boolean attributesLoading = false;
	/**
	 * Its toString() and size() are written to preferences under OLD_MESID and OMESID when the
	 * message box is opened.
	 */
	ArrayList<String> messageIds = new ArrayList<String>();
	int screenHeight;
	private int screenWidth;
	boolean hasNewMessage = false;
	boolean videoPlaying = false;//默认视频关闭
	/**
	 * Empty by default, so the video button does nothing until a URL is assigned.
	 */
	String videoUrl = "";//视频链接地址
	String videoImageUrl = "";//视频前面图片地址
	/**
	 * Read from the appmodule preference in onCreateView and used to choose where the event
	 * picture leads.
	 */
	private String appModule = "";
	
	/*
	 * Fragment与Activity关联时调用
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
	}
	
	/**
	 * Puts the given index in the argument bundle under "index"; the fragment starts with no
	 * category listener, so setCategoryListener must be called before the category button reacts.
	 */
	public static HomeFragment newInstance(int index) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);//Fragment传递参数
		return fragment;
	}

	
	public void setCategoryListener(CategoryListener categoryListener) {
		this.categoryListener = categoryListener;
	}

	/**
	 * Callback for the category button; it is invoked with position 0 only, and only when a
	 * listener has been set.
	 */
	public interface CategoryListener {
		public void onCategorySelected(int position);
	}
	/*
	 * 为Fragment加载布局时调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The global goods list and the adapter are nulled before any request goes out for this
		// new view.
		AppState.goodsList = null;// 首页商品
		goodsAdapter = null;// 首页列表适配器
		// Screen size is read before initViews because the banner, video and event picture heights
		// are computed from screenWidth there.
		Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = defaultDisplay.getWidth();
		screenHeight = defaultDisplay.getHeight();
		appModule = PrefsManager.getInstance().getPreferences().getString("appmodule", "");
		
		// Inflated with no parent; the header and footer are attached to the goods ListView in
		// initViews.
		homePageView = inflater.inflate(R.layout.home_page_lay, null);
		headerView = inflater.inflate(R.layout.home_headlan_lay, null);
		footerView = inflater.inflate(R.layout.loading_lay, null);
		
		initViews();
		
		// Three requests start together for the current UserInfo.uid: ATTR and SHOP with no parent
		// view and no dialog, INDEX with the page view as parent and the please-later text as its
		// warning.
		loadAttributes(UserInfo.uid, null, false);
		loadHomeIndex("", UserInfo.uid, "", getResources().getString(R.string.please_later),
				(ViewGroup) homePageView, false);
		loadShopInfo(UserInfo.uid, null, false);

		pullRefreshView.setOnHeaderRefreshListener(new MainRefreshListener(this));
		return homePageView;
	}
	
	private void initViews() {
		homePageTitle = homePageView.findViewById(R.id.home_page_title);
		rightQrcodeBtn = (RelativeLayout) homePageView.findViewById(R.id.right_qrcode_btn);
		leftSearchBtn = (RelativeLayout) homePageView.findViewById(R.id.left_search_btn);
		qrcodeBtn = (ImageView) homePageView.findViewById(R.id.qrcode_btn);
		searchEditBtn = (ImageView) homePageView.findViewById(R.id.search_edit_btn);
		qrcodeBtnText = (TextView) homePageView.findViewById(R.id.qrcode_btn_text);
		searchEditText = (TextView) homePageView.findViewById(R.id.search_edit_text);
		homeSearchEdit = (TextView) homePageView.findViewById(R.id.home_search_edit);
		lineTitle = (TextView) homePageView.findViewById(R.id.line_title);
		// The title bar starts fully transparent: background, divider, hint text, both labels and
		// both icons get alpha 0 while keeping their RGB values.
		homePageTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
		lineTitle.getBackground().setAlpha(0);
		homeSearchEdit.setTextColor(Color.argb(0, 167, 169, 172));
		qrcodeBtnText.setTextColor(Color.argb(0, 32, 31, 31));
		searchEditText.setTextColor(Color.argb(0, 32, 31, 31));
		qrcodeBtn.setAlpha(0);
		searchEditBtn.setAlpha(0);

		//下拉刷新
		pullRefreshView = (NewPullToRefreshView) homePageView.findViewById(R.id.main_pull_refresh_view);
		//首页列表
		goodsListView = (ListView) homePageView.findViewById(R.id.goods_ListView);
		//返回
		returnToTopButton = (Button) homePageView.findViewById(R.id.return_to_top);

		headerImage = (ImageView) headerView.findViewById(R.id.home_header_imag);
		ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
		// 16:9 banner height; with a 1080-pixel-wide screen, 1080*9/16 = 9720/16 = 607 after
		// integer division.
		layoutParams.height = screenWidth * 9 / 16;
		headerImage.setLayoutParams(layoutParams);
		
		categoryButton = (TextView) headerView.findViewById(R.id.category_btn);
		contactCustomerText = (TextView) headerView.findViewById(R.id.contact_customer);
		orderTrackingText = (TextView) headerView.findViewById(R.id.order_tracking);
		myCollectionText = (TextView) headerView.findViewById(R.id.my_collection);
		messageBoxText = (TextView) headerView.findViewById(R.id.the_message_box);

		todaysRecommendationTitle = (TextView) headerView.findViewById(R.id.todays_recommendation_title);
		hotThisWeekTitle = (TextView) headerView.findViewById(R.id.hot_this_week_title);
		guessYouLikeTitle = (TextView) headerView.findViewById(R.id.guess_you_like_title);

		videoPlayer = (VideoSuperPlayer) headerView.findViewById(R.id.video);
		ViewGroup.LayoutParams layoutParams2 = videoPlayer.getLayoutParams();
		// Same 16:9 height as the banner so the video fills the same area; the player starts
		// hidden and the image shown.
		layoutParams2.height = screenWidth * 9 / 16;
		videoPlayer.setLayoutParams(layoutParams2);
		
		videoPlayButton = (ImageView) headerView.findViewById(R.id.video_playBtn);
		videoPlayer.setVisibility(View.GONE);
		headerImage.setVisibility(View.VISIBLE);

		todaysRecommendationLay = (RelativeLayout) headerView.findViewById(R.id.todays_recommendation_lay);
		hotThisWeekLay = (RelativeLayout) headerView.findViewById(R.id.hot_this_week_lay);
		guessYouLikeLay = (RelativeLayout) headerView.findViewById(R.id.guess_you_like_lay);

		todaysRecommendationGallery = (LinearLayout) headerView.findViewById(R.id.todays_recommendation_gallery);
		hotThisWeekGallery = (LinearLayout) headerView.findViewById(R.id.hot_this_week_gallery);
		guessYouLikeGallery = (LinearLayout) headerView.findViewById(R.id.guess_you_like_gallery);

		eventPicTitle = (RelativeLayout) headerView.findViewById(R.id.event_pic_title);
		eventPic = (ImageView) headerView.findViewById(R.id.event_pic);
		ViewGroup.LayoutParams layoutParams3 = eventPic.getLayoutParams();
		// Event picture is two fifths of the width; with 1080 pixels, 1080*2/5 = 432.
		layoutParams3.height = screenWidth * 2 / 5;
		eventPic.setLayoutParams(layoutParams3);

		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);

		// Each target gets its own listener carrying a position from 0 to 13 that selects a branch
		// in ItemClickListener.onClick; the search area and the search text share position 2.
		categoryButton.setOnClickListener(new ItemClickListener(0));
		rightQrcodeBtn.setOnClickListener(new ItemClickListener(1));
		leftSearchBtn.setOnClickListener(new ItemClickListener(2));
		homeSearchEdit.setOnClickListener(new ItemClickListener(2));
		headerImage.setOnClickListener(new ItemClickListener(3));
		contactCustomerText.setOnClickListener(new ItemClickListener(4));
		orderTrackingText.setOnClickListener(new ItemClickListener(5));
		myCollectionText.setOnClickListener(new ItemClickListener(6));
		messageBoxText.setOnClickListener(new ItemClickListener(7));
		todaysRecommendationTitle.setOnClickListener(new ItemClickListener(8));
		hotThisWeekTitle.setOnClickListener(new ItemClickListener(9));
		guessYouLikeTitle.setOnClickListener(new ItemClickListener(10));
		returnToTopButton.setOnClickListener(new ItemClickListener(11));
		eventPicTitle.setOnClickListener(new ItemClickListener(12));
		videoPlayButton.setOnClickListener(new ItemClickListener(13));//视频按钮

		// The header scrolls with the goods rows, and the footer's loading layout and no-goods
		// text sit after the last row.
		goodsListView.addHeaderView(headerView);
		goodsListView.addFooterView(footerView);
		goodsListView.setOnScrollListener(new ScrollFadeListener(this));
	}
	
	/**
	 * One listener class serves every clickable view; the position given at construction picks the
	 * branch, and a value outside 0 to 13 reaches default and does nothing.
	 */
	class ItemClickListener implements View.OnClickListener {
		final HomeFragment homeFragment = HomeFragment.this;
		private int position = 100;//位置

		public ItemClickListener(int position) {//构造函数 定义一个int值
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				// 分类
				if (categoryListener != null) {
					PressAnimUtil.animateClick(categoryButton, 0.75f);
					categoryListener.onCategorySelected(0);
				}
				break;
			case 1:
				// 二维码
				PressAnimUtil.animateClick(rightQrcodeBtn, 0.75f);
				Intent intent = new Intent(context, BarCodeTestActivity.class);
				startActivity(intent);
				break;

			case 2:
				// 搜索
				PressAnimUtil.animateClick(homeSearchEdit, 0.95f);
				PressAnimUtil.animateClick(leftSearchBtn, 0.95f);
				Intent intent2 = new Intent();
				intent2.setClass(context, SearchActivity.class);
				startActivity(intent2);
				break;
			case 3:
				// 品牌街
				PressAnimUtil.animateClick(headerImage, 0.95f);
				// When no shop info is held, a toast is shown instead of opening the brand screen.
				if (AppState.shopInfo == null
						|| AppState.shopInfo.equals("")) {
					Toast.makeText(context,
						getResources().getString( R.string.toast_reminder_colourful6),
						Toast.LENGTH_SHORT).show();
				} else {
					Intent intent3 = new Intent(context, BrandActivity.class);
					startActivity(intent3);
				}
				break;
			case 4:
				// 联系客户
				PressAnimUtil.animateClick(contactCustomerText, 0.85f);
				String phone = PrefsManager.getInstance().getPreferences().getString("phone", "");
				
				// The phone comes from the phone preference, or "" if absent; the address is ""
				// when shop info has not been loaded.
				PressAnimUtil.showContactDialog(context, phone, AppState.shopInfo == null ? "" : AppState.shopInfo.get("address"));
				break;
			case 5:
				// 订单跟踪
				PressAnimUtil.animateClick(orderTrackingText, 0.85f);
				// Logged in here means loginInfo exists with a non-empty token; otherwise
				// LoginActivity opens with from=home. Branch 6 uses the same test before opening
				// the cart.
				if (AppState.loginInfo != null
						&& AppState.loginInfo.get("token") != null
						&& AppState.loginInfo.get("token").length() != 0) {
					Intent intent4 = new Intent();
					intent4.setClass(context, MyOrderActivity.class);
					startActivity(intent4);
				} else {
					Intent loginIntent = new Intent();
					loginIntent.putExtra("from", "home");
					loginIntent.setClass(context, LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case 6:
				// 购物车
				PressAnimUtil.animateClick(myCollectionText, 0.85f);
				if (AppState.loginInfo != null
						&& AppState.loginInfo.get("token") != null
						&& AppState.loginInfo.get("token").length() != 0) {
					Intent intent5 = new Intent(context, ShoppingCartActivity.class);
					startActivity(intent5);
				} else {
					Intent loginIntent = new Intent();
					loginIntent.putExtra("from", "home");
					loginIntent.setClass(context, LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case 7:
				// 消息盒子
				PressAnimUtil.animateClick(messageBoxText, 0.85f);
				// Saves the current message ids and their count, each through its own editor
				// commit, then resets the icon to the plain message box drawable.
				PrefsManager.getInstance().getEditor().putString("OLD_MESID", messageIds.toString()).commit();
				PrefsManager.getInstance().getEditor().putString("OMESID", String.valueOf(messageIds.size())).commit();
				applyIconAndTextColor(messageBoxText, R.drawable.the_message_box_log, getResources().getColor(R.color.font_color));
				Intent intent6 = new Intent();
				intent6.setClass(context, MessageBoxActivity.class);
				startActivity(intent6);
				break;
			case 8:
				// 今日推荐
				PressAnimUtil.animateClick(todaysRecommendationTitle, 0.9f);
				Intent takIntent = new Intent();
				// The three section titles open the same list screen with from=2 and differ only
				// in name and attr: 1 today's recommendation, 2 hot this week, 3 guess you like.
				takIntent.putExtra("from", 2);
				takIntent.putExtra("name", getResources().getString(R.string.todays_recommendation));
				takIntent.putExtra("attr", "1");
				takIntent.setClass(context, CommonGoodsListActivity.class);
				startActivity(takIntent);

				break;
			case 9:
				// 本周热销
				PressAnimUtil.animateClick(hotThisWeekTitle, 0.9f);

				Intent btwIntent = new Intent();
				btwIntent.putExtra("from", 2);
				btwIntent.putExtra("name", getResources().getString(R.string.hot_this_week));// 商品列表
				btwIntent.putExtra("attr", "2");
				btwIntent.setClass(context, CommonGoodsListActivity.class);
				startActivity(btwIntent);
				break;
			case 10:
				// 猜你喜欢
				PressAnimUtil.animateClick(guessYouLikeTitle, 0.9f);

				Intent gylIntent = new Intent();
				gylIntent.putExtra("from", 2);
				gylIntent.putExtra("attr", "3");
				gylIntent.putExtra("name", getResources().getString(R.string.guess_you_like));// 商品列表
				gylIntent.setClass(context, CommonGoodsListActivity.class);
				startActivity(gylIntent);
				break;
			case 11:
				// 返回顶部
				displayedGoods.removeAll(displayedGoods);

				hideReturnToTop();
				// 只保留前10个商品
				for (int i = 0; i < 10; i++) {
					displayedGoods.add(AppState.goodsList.get(i));
				}

				AppState.goodsList.removeAll(AppState.goodsList);
				AppState.goodsList.addAll(displayedGoods);

				refreshed = true;
				noGoodsText.setVisibility(View.GONE);
				goodsAdapter.notifyDataSetChanged();
				// After the adapter is told of the trimmed list, selection 0 jumps back to the
				// first row, which is the header.
				goodsListView.setSelection(0);
				break;
			case 12:
				// 活动图片点击事件
				PressAnimUtil.animateClick(eventPicTitle, 0.95f);
				if (eventInfo != null && eventInfo.size() != 0
						&& !eventInfo.equals("")) {
					// Any of the six orders of two distinct values among 1, 2 and 3 opens the
					// event list; "2,3" does, while "1" or "1,2,3" falls to the single-event
					// branch, which needs a non-empty aid to pass as the id extra.
					if (appModule!=null && appModule.length()!=0
						&& (appModule.equals("1,2") || appModule.equals("2,1") || appModule.equals("2,3")
							|| appModule.equals("3,2") || appModule.equals("1,3") || appModule.equals("3,1"))) {
						Intent intent7 = new Intent();
						intent7.setClass(context, EventListActivity.class);
						startActivity(intent7);
					} else {
						if (eventInfo.get("aid") != null
							&& eventInfo.get("aid").length() != 0
							&& !eventInfo.get("aid").equals("")) {
							Intent intent7 = new Intent();
							intent7.setClass(context, EventActivity.class);
							intent7.putExtra("id", eventInfo.get("aid").toString());
							startActivity(intent7);
						}
					}
				}
				break;
			case 13:
				// 视频点击事件
				PressAnimUtil.animateClick(videoPlayButton, 0.9f);
				// Plays at once only on Wi-Fi, hiding the play button first; on another network a
				// confirm dialog asks first, with its button listeners built from this click
				// listener.
				if (videoUrl != null && !videoUrl.equals("") && videoUrl.length() != 0) {
					if (ValidationUtils.isWifiConnected()) {//判断当前网络是否是wifi
						videoPlayButton.setVisibility(View.GONE);
						playVideo(videoUrl, videoImageUrl);
					} else {
						ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(context);
						dialog.setMessage(getResources().getString(R.string.wifi_not_open));
						dialog.setNegativeButton(getResources().getString(R.string.cancel), new DismissDialogListener(this));
						dialog.setPositiveButton(getResources().getString(R.string.determine), new RetryClickListener(this));
						dialog.create().show();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	void loadImage(String url, ImageView target,
            ImageView.ScaleType scaleType) {
		// Loads through the app-wide image loader with its shared display options; the listener
		// receives this fragment and the wanted scale type.
		MyApplication.getInstance().imageLoader.displayImage(url, target,
                MyApplication.getInstance().displayOptions, new ScaleTypeImageListener(this, scaleType));
    }
	
	/**
	 * The cover is set, the shared static player is released before reuse, the playing flag is
	 * raised, playback starts at position 0 and is muted, and only then is the callback attached.
	 */
	void playVideo (String videoUrl, String imageUrl) {
		videoPlayer.setCoverImage(imageUrl, true);
		VideoPlayer.release();
		videoPlaying = true;
		videoPlayer.loadAndPlay(VideoPlayer.getMediaPlayer(), videoUrl, 0, false);
		VideoPlayer.getMediaPlayer().setVolume(0, 0);
		videoPlayer.setVideoPlayCallback(new VideoCallback(videoPlayButton,
				videoPlayer, videoUrl, imageUrl));
	}
	
	/**
	 * Ties playback events back to the fragment; coverView is the play button, shown again when
	 * playback ends or is closed.
	 */
	class VideoCallback implements VideoSuperPlayer.VideoPlayCallback {
		ImageView coverView;
		String videoUrl;
		String imageUrl;
		VideoSuperPlayer player;

		public VideoCallback(ImageView coverView, VideoSuperPlayer player,
				String videoUrl, String imageUrl) {
			this.coverView = coverView;
			this.videoUrl = videoUrl;
			this.imageUrl = imageUrl;
			this.player = player;
		}
		
		/**
		 * Shared teardown for close and completion: clears videoPlaying, closes the view, releases
		 * the static player, brings back the play button and hides the player.
		 */
		private void hidePlayer() {
			videoPlaying = false;
			player.close();
			VideoPlayer.release();
			coverView.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
		}
		
		@Override
		public void onClose() {
			hidePlayer();
		}

		// 竖屏时切换到全屏播放界面
		@Override
		public void onFullScreen() {
			// Only a portrait activity with a non-empty URL switches; the inline player is paused,
			// not released, and VideoPlayerActivity gets the video and image URLs.
			if (((Activity)context).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && videoUrl!=null
					&& !videoUrl.equals("") && videoUrl.length() != 0) {
				VideoPlayer.pause();
				Intent intent = new Intent();
				intent.setClass(context, VideoPlayerActivity.class);
				intent.putExtra("video_url", videoUrl);
				intent.putExtra("img_url", imageUrl);
				((Activity)context).startActivity(intent);
			}
		}

		@Override
		public void onComplete() {
			hidePlayer();
		}
	}

	/*
	 * 一般和onResume 成对出现 程序在进入非活动状态的时候被调用
	 */
	@Override
	public void onPause() {
		// Pauses the shared player as the fragment leaves the foreground; onResume resumes it
		// muted and onStop releases it.
		VideoPlayer.pause();
		super.onPause();
	}

	@Override
	public void onStart() {

		super.onStart();
		// The stored phone account string is itself the key of an int preference; a non-zero value
		// together with a non-empty login token selects the second cart icon, otherwise the first,
		// both in font_color3.
		String phone_account = PrefsManager.getInstance().getPreferences()
				.getString("phone_account", "");
		int uidcheck = PrefsManager.getInstance().getPreferences()
				.getInt(phone_account, 0);
		if (uidcheck != 0 && AppState.loginInfo != null
				&& AppState.loginInfo.get("token") != null
				&& AppState.loginInfo.get("token").length() != 0) {
			applyIconAndTextColor(myCollectionText, R.drawable.home_shoppingcart_log2,
					getResources().getColor(R.color.font_color3));

		} else {
			applyIconAndTextColor(myCollectionText, R.drawable.home_shoppingcart_log,
					getResources().getColor(R.color.font_color3));
		}
		// The message list is requested on every start, not only when the view is first created.
		loadMessageList();
	}

	/**
	 * Sends {"request":"MLIST","param":{...}} with uid and, only when logged in with a non-empty
	 * token, that token; the task gets no parent view and an empty warning text.
	 */
	public void loadMessageList() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.uid);
		if (AppState.loginInfo != null
				&& AppState.loginInfo.get("token") != null
				&& AppState.loginInfo.get("token").length() != 0) {
			param.put("token", AppState.loginInfo.get("token"));
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "MLIST");
		map.put("param", param);

		String json = JsonUtil.toJson(map);
		MessageListTask messageTask = new MessageListTask("", context, null,
				json);
		messageTask.execute(new MessageCountCallback(this, messageTask));
	}

	/**
	 * Same envelope with request SHOP and only uid; showDialog is passed both to the response
	 * object and to its callback.
	 */
	public void loadShopInfo(String uid, ViewGroup group, boolean showDialog) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "SHOP");
		map.put("param", param);
		String json = JsonUtil.toJson(map);
		ShopInfoResponse apiResponse = new ShopInfoResponse("", context, group, json, showDialog);
		apiResponse.execute(new DetailLoadCallback(this, apiResponse, showDialog));
	}

	/**
	 * flag travels as param "id"; the first load from onCreateView passes an empty flag and
	 * action.
	 */
	public void loadHomeIndex(String flag, String uid, String action, String warnMsg, ViewGroup group, boolean showDialog) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		param.put("id", flag);
		param.put("action", action);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "INDEX");
		map.put("param", param);

		String json = JsonUtil.toJson(map);
		ListResponse listResponse = new ListResponse(warnMsg, context, group, json, showDialog);
		listResponse.execute(new ListLoadCallback(this, listResponse, showDialog));
	}

	/**
	 * The ATTR request carries uid only; its callback gets the response object but no dialog flag.
	 */
	public void loadAttributes(String uid, ViewGroup group, boolean showDialog) {

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ATTR");
		map.put("param", param);

		String json = JsonUtil.toJson(map);
		HomeResponse homeResponse = new HomeResponse("", context, group, json, showDialog);
		homeResponse.execute(new ImageLoadCallback(this, homeResponse));
	}
	
	/*
	 * 恢复视频播放并保持静音
	 */
	@Override
	public void onResume() {
		// Resumes and sets the volume to zero again, keeping inline playback silent as playVideo
		// left it.
		VideoPlayer.resume();
		VideoPlayer.getMediaPlayer().setVolume(0, 0);
		super.onResume();
	}

	@Override
	public void onStop() {
		// Releases the shared player once the fragment is stopped.
		VideoPlayer.release();
		super.onStop();
	}
	// 设置顶部图标和字体颜色
	void applyIconAndTextColor(TextView tv, int drawableId, int fontColorId) {
		
		Drawable drawable_img =  getResources().getDrawable(drawableId);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size; it is placed above the text.
		drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(), drawable_img.getMinimumHeight());

		tv.setCompoundDrawables(null, drawable_img , null,null);
		tv.setTextColor(fontColorId);
		}

	// 动态生成横向商品列表
	public void populateGallery(Context context, ArrayList<AddressMap<String, Object>> list, LinearLayout view) {
		// Clears earlier items so repeated calls rebuild the row instead of stacking duplicates.
		view.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < list.size(); i++) {
			View layout = inflater
					.inflate(R.layout.horizontal_scrollview_layout_item,
							view, false);
			LinearLayout layout1 = (LinearLayout)layout.findViewById(R.id.item_lay);
			ImageView image = (ImageView) layout.findViewById(R.id.goods_image);
			TextView text = (TextView) layout.findViewById(R.id.goods_content);
			TextView price = (TextView) layout
					.findViewById(R.id.price);

			// Picture and name are set only when present and non-empty; otherwise the item keeps
			// its layout defaults.
			if (list != null && list.get(i).get("picture") != null
					&& list.get(i).get("picture").toString().length() != 0
					&& !list.get(i).get("picture").toString().equals("")) {

				loadImage(list.get(i).get("picture").toString(), image, ImageView.ScaleType.FIT_CENTER);
			}
			if (list != null && list.get(i).get("name") != null
					&& list.get(i).get("name").toString().length() != 0
					&& !list.get(i).get("name").toString().equals("")) {
				text.setText(list.get(i).get("name").toString());
			}
			// jifen picks the price format: 0 shows dprice when it parses non-zero, else price,
			// each after the currency symbol; 1 shows balance, a tab and the integral label. For
			// jifen "0", dprice "0", price "59" the text is the symbol plus "59". Any other jifen
			// leaves the price text as inflated, and a non-numeric jifen or dprice makes
			// Float.parseFloat throw NumberFormatException.
			if (list != null && list.get(i).get("jifen") != null
					&& list.get(i).get("jifen").toString().length() != 0
					&& Float.parseFloat(list.get(i).get("jifen").toString())==0) {
				if (list != null && list.get(i).get("dprice") != null
						&& list.get(i).get("dprice").toString().length()!=0
						&& Float.parseFloat(list.get(i).get("dprice").toString())!=0) {
					price.setText(context.getResources().getString(
							R.string.currency_symbol) + list.get(i).get("dprice").toString());
				} else if (list != null && list.get(i).get("price") != null
						&& list.get(i).get("price").toString().length()!=0
						&& !list.get(i).get("price").toString().equals("")) {
					price.setText(context.getResources().getString(
							R.string.currency_symbol) + list.get(i).get("price").toString());
				}
			} else if (list != null && list.get(i).get("jifen") != null
					&& list.get(i).get("jifen").toString().length() != 0
					&& Float.parseFloat(list.get(i).get("jifen").toString())==1) {
				if (list != null && list.get(i).get("balance") != null
						&& list.get(i).get("balance").toString().length() != 0
						&& !list.get(i).get("balance").toString().equals("")) {
					price.setText(list.get(i).get("balance").toString() + "\t"
						+ context.getResources().getString(R.string.the_integral));
				}
			}

			// Each item listener gets the whole list, its index and the inflated item, so the
			// tapped entry can be found.
			layout1.setOnClickListener(new GoodsClickListener(this, list, i, layout, context));

			view.addView(layout);
		}
	}

	// 隐藏回到顶部按钮
	final void hideReturnToTop() {
		// Fades the button from fully opaque to transparent over 500 ms; the listener receives
		// this fragment and is added after the animation starts.
		Animator animator = ObjectAnimator.ofFloat(returnToTopButton,
				"alpha", 1f, 0f);
		AnimatorSet builder = new AnimatorSet();
		builder.playTogether(animator);
		builder.setDuration(500).start();
		builder.addListener(new FadeOutListener(this));
	}
}
