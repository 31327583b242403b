/*
 * Shows the personal-center page. It inflates the layout, sends every button to one click handler,
 * and fills the header, points row and balance row depending on whether AppState.loginInfo holds a
 * non-empty "token". onResume and MyCenterHandler message 0 run the same refresh. When the user is
 * logged in, they call loadIntegral (only if isJfActive) and loadMoney, whose IntegralCallback and
 * RechargeCallback write balance, integralAllText, payType, goldText and the recharge button back
 * into this fragment's package-private fields. onAttach must run before initViews, because context
 * feeds EditorPopup and every Intent started here.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.talbetia.lord.ui.view.RoundImageView;
import com.mx.talbetia.lord.ui.view.ViewHelper;
import com.mx.store53071.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import config.AppConfig;
import data.AppState;
import data.UserInfo;
import popup.EditorPopup;
import request.MoneyRequest;
import task.ListRequest;

public class MyCenterFragment extends Fragment implements View.OnClickListener {

    /** 标题栏 */
    private RelativeLayout returnButton,editorButton;
    /** 标题栏 */
    private TextView titleView,titleName;
    /**
     * Shows the set-up label when logged in and the login label otherwise; onResume and
     * MyCenterHandler rewrite it on each refresh.
     */
    TextView editorButtonText;
    /** 个人头像 */
    RoundImageView headImage;
    /** 账号 */
    TextView accountNumText,membersText;
    /** 我的地址 */
    private TextView addressButton;
    /** 我的订单 */
    private TextView orderButton;
    /** 云购记录 */
    private TextView indianaRecordsButton;
    /** 我的收藏 */
    private TextView collectionButton;
    /** 消息盒 */
    private TextView messageBoxButton;
    /** 售后服务 */
    private TextView afterServiceButton;
    /** 我的保修卡 */
    private TextView warrantyCardButton;
    /** 關於我們 */
    private TextView aboutUsButton;
    /** 积分 */
    LinearLayout integralDetailsLayout;
    /**
     * IntegralCallback writes the points total here as the value, a tab and the points label, or
     * "0" when the server list is empty.
     */
    TextView integralAllText;
    private TextView integralDetailsButton;
    private TextView gameCenterButton;	//游戏区域

    /**
     * Opens HtmlGraphicDetailsActivity with the URL from AppConfig, with no login check.
     */
    private TextView convenienceServiceButton;
    
    /** 余额 */
    LinearLayout goldLayout;
    /**
     * RechargeCallback writes the balance here through moneyFormat, so a total of "12.5" appears
     * as "12.50".
     */
    TextView goldText;
    /** 去充值按钮 */
    TextView gotoRechargeButton;
    /** 充值记录 */
    private TextView rechargeRecordButton;
    /**
     * Holds the first "balance" value from the last successful points request; it stays empty
     * until IntegralCallback succeeds.
     */
    String balance = "";
	/**
	 * Stores the index as an int under "index" in the arguments Bundle, which survives the
	 * fragment being recreated.
	 */
	public static MyCenterFragment newInstance(int index) {
		MyCenterFragment f = new MyCenterFragment();

		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	/**
	 * Reads the "JF" preference before inflating, so isJfActive is already decided when initViews
	 * chooses whether to show the points row.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		String strJF = PrefsManager.getInstance().getPreferences().getString("JF", "");

		// A missing or empty value leaves isJfActive as it was; parsing is skipped because
		// Double.valueOf would throw on an empty string.
		if (strJF == null || strJF.equals("")) {

		} else {
			// intValue truncates toward zero, so "1000.9" gives 1000 and turns the flag on, while
			// "999.9" gives 999 and does not.
			double intJF = Double.valueOf(strJF).intValue();

			if (intJF == 1000) {
				isJfActive = true;
			}
		}
		// rootView must be assigned before initViews, which finds every view through it.
		rootView = inflater.inflate(R.layout.my_center_page, null);
		initViews();
		return rootView;
	}

	/**
	 * Builds the handler and popup, looks up the views, wires the clickable ones, then shows the
	 * points row only for a logged-in user with isJfActive; the header and balance are filled
	 * later by onResume.
	 */
	@SuppressLint("HandlerLeak")
	private void initViews() {
		// The handler is created on the UI thread here, so the messages it handles can touch the
		// views. It must exist before EditorPopup, which receives it.
		handler = new MyCenterHandler(this);
		// Needs context, which onAttach has already set by the time onCreateView runs.
		popupMenu = new EditorPopup(context, handler);
		returnButton = (RelativeLayout) rootView
				.findViewById(R.id.left_return_btn);
		// The title bar hides the return button and plain title, and shows titleName plus the
		// editor button, which acts as login or settings.
		returnButton.setVisibility(View.GONE);
		titleView = (TextView) rootView.findViewById(R.id.the_title);
		titleView.setVisibility(View.GONE);
        titleName = (TextView) rootView.findViewById(R.id.title_name);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText(getResources().getString(R.string.home_personal_center_text));
		editorButton = (RelativeLayout) rootView.findViewById(R.id.editor_btn);
		editorButton.setVisibility(View.VISIBLE);
        editorButtonText = (TextView) rootView.findViewById(R.id.editor_btn_text);
		editorButtonText.setText(getResources().getString(R.string.set_up));
		headImage = (RoundImageView) rootView.findViewById(R.id.mycenter_head_image);
		
		accountNumText = (TextView) rootView.findViewById(R.id.mycenter_head_account_num);
		membersText = (TextView) rootView.findViewById(R.id.mycenter_head_members);
		addressButton = (TextView) rootView
				.findViewById(R.id.mall_mycenter_head_address_lay);
		orderButton = (TextView) rootView.findViewById(R.id.my_order);
		collectionButton = (TextView) rootView
				.findViewById(R.id.my_collection);
		messageBoxButton = (TextView) rootView.findViewById(R.id.my_message_box);
		afterServiceButton = (TextView) rootView.findViewById(R.id.my_after_service);
		warrantyCardButton = (TextView) rootView.findViewById(R.id.my_warranty_card);
		aboutUsButton = (TextView) rootView.findViewById(R.id.my_about_us);
		integralDetailsLayout = (LinearLayout) rootView.findViewById(R.id.Integral_details_lay);
		integralAllText = (TextView) rootView.findViewById(R.id.Integral_all);
		integralDetailsButton = (TextView) rootView.findViewById(R.id.Integral_details);
		gameCenterButton = (TextView) rootView.findViewById(R.id.my_game_center);
		convenienceServiceButton = (TextView) rootView.findViewById(R.id.my_convenience_services);
		indianaRecordsButton = (TextView) rootView
				.findViewById(R.id.my_indiana_records);
		goldLayout = (LinearLayout) rootView.findViewById(R.id.the_gold_lay);
		goldText = (TextView) rootView.findViewById(R.id.the_gold);
		gotoRechargeButton = (TextView) rootView.findViewById(R.id.goto_recharge);
		rechargeRecordButton = (TextView) rootView
				.findViewById(R.id.recharge_record);
		shakeButton = (TextView) rootView
				.findViewById(R.id.my_shake);

		// Every registered view is sent to this fragment's onClick, which dispatches on the view
		// id; a view left out here never reaches that switch.
		shakeButton.setOnClickListener(this);
		editorButton.setOnClickListener(this);
		addressButton.setOnClickListener(this);
		integralDetailsButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		messageBoxButton.setOnClickListener(this);
		afterServiceButton.setOnClickListener(this);
		warrantyCardButton.setOnClickListener(this);
		aboutUsButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		gameCenterButton.setOnClickListener(this);
		convenienceServiceButton.setOnClickListener(this);
		indianaRecordsButton.setOnClickListener(this);
		gotoRechargeButton.setOnClickListener(this);
		rechargeRecordButton.setOnClickListener(this);
		
		// Logged in means a non-null loginInfo with a non-empty "token"; every method here uses
		// this same test.
		if (AppState.loginInfo != null
				&& AppState.loginInfo.get("token") != null
				&& AppState.loginInfo.get("token").length() != 0) {
    		if(isJfActive){
    			integralDetailsLayout.setVisibility(View.VISIBLE);
    			// onResume also calls loadIntegral under the same conditions, so the first display
    			// can send two points requests.
    			loadIntegral();
    		}else{
    			integralDetailsLayout.setVisibility(View.GONE);
    		}
		}

	}
	/** 摇一摇 */
	private TextView shakeButton;
	/**
	 * Opened as a drop-down under the editor button, only for a logged-in user.
	 */
	private EditorPopup popupMenu;
	private Handler handler;
	/**
	 * The host activity, set in onAttach; it is null until the fragment is attached.
	 */
	Context context;
	/**
	 * Filled by RechargeCallback from the server's "paytype" and passed to GotoRechargeActivity as
	 * "pay_type"; it stays empty until a balance request succeeds.
	 */
	String payType = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity() returns the activity being attached.
		context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			args.getString("index");
		}
		super.onCreate(savedInstanceState);

	}


	/**
	 * Set in onCreateView and onResume and also read by MyCenterHandler.
	 */
	boolean isJfActive = false;

	/**
	 * 加载积分
	 */
	public void loadIntegral() {

		// loadIntegral requires AppState.loginInfo to be non-null; every caller checks the token
		// first. It sends {"request":"CJFD","param":{token, uid}} as JSON.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", AppState.loginInfo.get("token"));
		param.put("uid", UserInfo.uid);


		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "CJFD");
		map.put("param", param);

		String json = JsonUtil
				.toJson(map);
		// The callback gets this same request object because onSuccess takes no arguments; the
		// result is read from request.resultList.
		ListRequest request = new ListRequest("", context,	json);
		request.execute(new IntegralCallback(this, request));
	}

	/**
	 * The pattern "0.00" always gives two decimals and at least one integer digit, so 0.5 shows as
	 * "0.50".
	 */
	DecimalFormat moneyFormat = new DecimalFormat("0.00");

	/**
	 * loadMoney builds the same shape with "MONEY" and filter "1". RechargeCallback then reads
	 * code and resultMap from the MoneyRequest it is given.
	 */
	public void loadMoney() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", AppState.loginInfo.get("token"));
		param.put("uid", UserInfo.uid);
		param.put("filter", "1");

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "MONEY");
		map.put("param", param);

		String json = JsonUtil
				.toJson(map);
		MoneyRequest request = new MoneyRequest("", context, null, json);
		request.execute(new RechargeCallback(this, request));
	}

	/**
	 * Runs each time the page becomes visible, so a login finished in LoginActivity shows up when
	 * the user comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// "JF" may arrive (SERVICE) after the view was built, as on the first run.
		String strJF = PrefsManager.getInstance().getPreferences().getString("JF", "");
		// Like onCreateView, this only ever turns the flag on; a later value other than 1000 does
		// not turn it off.
		if (strJF.length() != 0 && Double.valueOf(strJF).intValue() == 1000) isJfActive = true;
		if (AppState.loginInfo != null
				&& AppState.loginInfo.get("token") != null
				&& AppState.loginInfo.get("token").length() != 0) {
			editorButtonText.setText(getResources().getString(R.string.set_up));
			membersText.setVisibility(View.VISIBLE);
			// Shows the stored phone account, or an empty string if none is saved.
			String userName = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
			accountNumText.setText(userName);
			// The logo is loaded only when it is non-empty; otherwise the head image keeps what it
			// already shows.
			if(AppState.loginInfo.get("logo")!=null && !AppState.loginInfo.get("logo").equals("")){
				ViewHelper.loadImage(AppState.loginInfo.get("logo"), headImage, ImageView.ScaleType.CENTER_CROP);
			}
    		if(isJfActive){
    			integralDetailsLayout.setVisibility(View.VISIBLE);
    			loadIntegral();
    		}else{
    			integralDetailsLayout.setVisibility(View.GONE);
    		}
			goldLayout.setVisibility(View.VISIBLE);
			// The balance is requested again on every resume while logged in.
			loadMoney();
		} else {
			// Logged out: restore the default head, the login label and the tourist text, and hide
			// the members, points and balance rows.
			headImage.setImageDrawable(getResources().getDrawable(R.drawable.head));
			editorButtonText.setText(getResources().getString(R.string.login));
			membersText.setVisibility(View.GONE);
			integralDetailsLayout.setVisibility(View.GONE);
			goldLayout.setVisibility(View.GONE);
			accountNumText.setText(getResources().getString(R.string.tourists));
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}



	/**
	 * Each case first plays a press animation with its own scale, such as 0.95f. Entries that need
	 * an account open LoginActivity when there is no token. Message box, after-sales, game center,
	 * convenience services and about-us open without any check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycenter_head_image:
			PressAnimUtil.animateClick(headImage, 0.95f);
			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				// The negative button uses the camera and the positive button the gallery; both
				// open ShearPicturesActivity through their listeners.
				new AlertDialog.Builder(context)
						.setTitle(getResources().getString(R.string.modify_the_picture)+"...")
						.setNegativeButton(getResources().getString(R.string.camera_picture), new CameraDialogListener(this))
						.setPositiveButton(	getResources().getString(R.string.photo_picture), new PhotoDialogListener(this)).show();
			} else {
				Intent intent = new Intent();
				// Only this login path passes "from" = "home".
				intent.putExtra("from", "home");
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.mall_mycenter_head_address_lay:// 地址
			PressAnimUtil.animateClick(addressButton, 0.95f);
			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				startActivity(new Intent(context,
						AddressActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.Integral_details:// 积分明细

			PressAnimUtil.animateClick(integralDetailsButton, 0.95f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				// There is no else branch, so without a token this tap only plays the animation.
				startActivity(new Intent(context, IntegralDetailsActivity.class));
			}
			break;
		case R.id.goto_recharge:// 去充值

			PressAnimUtil.animateClick(gotoRechargeButton, 0.85f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				Intent intent = new Intent(context, GotoRechargeActivity.class);
				// payType may still be empty here if no balance request has succeeded yet.
				intent.putExtra("pay_type", payType);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.recharge_record:// 充值记录
			PressAnimUtil.animateClick(rechargeRecordButton, 0.75f);
			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				startActivity(new Intent(context, IRechargeRecordListActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.my_order:// 我的订单

			PressAnimUtil.animateClick(orderButton, 0.95f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				startActivity(new Intent(context,
						MyOrderActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_indiana_records:// 云购记录

			PressAnimUtil.animateClick(indianaRecordsButton, 0.95f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				startActivity(new Intent(context,
						IndianaRecordsListActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_message_box:// 消息盒

			PressAnimUtil.animateClick(messageBoxButton, 0.95f);

			startActivity(new Intent(context, MessageBoxActivity.class));
			break;
		case R.id.my_after_service:// 售后服务

			PressAnimUtil.animateClick(afterServiceButton, 0.95f);

			startActivity(new Intent(context, AfterServiceActivity.class));
			break;
		case R.id.my_warranty_card:// 我的保修卡

			PressAnimUtil.animateClick(warrantyCardButton, 0.95f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				Intent intent = new Intent(context, WarrantyCardActivity.class);
				// Passes "from" = "myactivity" to WarrantyCardActivity.
				intent.putExtra("from", "myactivity");
				startActivity(intent);
				
				
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_shake:// 摇一摇

			PressAnimUtil.animateClick(shakeButton, 0.75f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				startActivity(new Intent(context, ShakeActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_game_center://游戏区域

			PressAnimUtil.animateClick(gameCenterButton, 0.95f);
			
			startActivity(new Intent(context,
					GameActivtiy.class));
			
			break;
		case R.id.my_convenience_services:

			PressAnimUtil.animateClick(convenienceServiceButton, 0.95f);
			
			String title = getResources().getString(R.string.convenience_services);
			
			String dataURL = AppConfig.convenienceServicesUrl;
			Intent intent1 = new Intent();
			intent1.setClass(context, HtmlGraphicDetailsActivity.class);
			intent1.putExtra("title", title);
			intent1.putExtra("strUrl", dataURL);
			startActivity(intent1);
			
			break;
		case R.id.my_about_us:// 关于我们

			PressAnimUtil.animateClick(aboutUsButton, 0.95f);

			startActivity(new Intent(context,
					AboutOurActivity.class));
			break;
		case R.id.my_collection:// 我的收藏
			PressAnimUtil.animateClick(collectionButton, 0.95f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				startActivity(new Intent(context,
						MyCollectionActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.editor_btn://编辑

			PressAnimUtil.animateClick(editorButton, 0.8f);

			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				// Anchored under the editor button, shifted 100 pixels to the right.
				popupMenu.showAsDropDown(editorButton, 100, 0);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Set in onCreateView and used by initViews for every findViewById.
	 */
	private View rootView;

}
