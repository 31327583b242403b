/*
 * Lets the user pick a recharge amount and a payment method, then submits an ADDREC request.
 * Tapping an amount calls updateAmountSelection, which restyles the six buttons and, through
 * applyButtonStyle, stores the chosen count and free amount in shared fields. The "pay_type"
 * intent extra decides in initViews whether the submit button and the two payment options show and
 * which payType starts selected. onCreate requests the free counts; submitRecharge and
 * requestAliPay build JSON requests whose callbacks and handlers carry on the flow.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ConfirmDialog;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;
import config.AppConfig;
import data.AppState;
import data.UserInfo;
import pay.FreeCountTask;
import request.MoneyRequest;
import task.AlipayTask;

import java.util.HashMap;
import java.util.Map;

public class GotoRechargeActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView theTitleView,titleNameView;
	private RadioGroup payTypeGroup;
	private RadioButton payOptionOne, payOptionTwo;
	TextView amount5View,amount10View,amount20View,amount50View,amount100View,amount200View;
	private RelativeLayout leftReturnBtn;
	private TextView rightOffInvolvedView;
	
	String rechargeData;
	
	/**
	 * Amount checked by onClick before the submit dialog opens; it starts at 5 to match the button
	 * styled as selected in initViews.
	 */
	int selectedCount = 5;
	int selectedFree = 0;
	/**
	 * "0" when no payment option is shown, "1" for the first option, "2" for the second.
	 */
	String payType = "0";
	/**
	 * Codes read from the "pay_type" extra; an empty value hides the submit button and both
	 * options.
	 */
	private String payTypes = "";//可用的支付类型
	String selectedId = "0";
	
	/**
	 * Count values passed for each amount button; each equals the amount shown on its button.
	 */
	int denomination5 = 5;
	int denomination10 = 10;
	int denomination20 = 20;
	int denomination50 = 50;
	int denomination100 = 100;
	int denomination200 = 200;
	
	/**
	 * Free amounts paired with each button; they start at 0, so until changed a choice carries no
	 * free amount.
	 */
	int freeCount5 = 0;
	int freeCount10 = 0;
	int freeCount20 = 0;
	int freeCount50 = 0;
	int freeCount100 = 0;
	int freeCount200 = 0;
	@SuppressLint("HandlerLeak")
	Handler freeCountHandler = new FreeCountHandler(this);
	@SuppressLint("HandlerLeak")
	Handler rechargeHandler = new RechargeHandler(this);
	
	View panicBuyingList;
	
	/**
	 * Every button is first reset to the plain style, which also sets selectedCount to 5 and
	 * selectedFree to 0; the matching case then overwrites them, e.g. amount 50 leaves
	 * selectedCount 50 and selectedFree freeCount50.
	 */
	private void updateAmountSelection(int amount, int count, int free){
		applyButtonStyle(amount5View, R.drawable.shape_corner_white_background, -8948618, 5, 0);
		applyButtonStyle(amount10View, R.drawable.shape_corner_white_background, -8948618, 5, 0);
		applyButtonStyle(amount20View, R.drawable.shape_corner_white_background, -8948618, 5, 0);
		applyButtonStyle(amount50View, R.drawable.shape_corner_white_background, -8948618, 5, 0);
		applyButtonStyle(amount100View, R.drawable.shape_corner_white_background, -8948618, 5, 0);
		applyButtonStyle(amount200View, R.drawable.shape_corner_white_background, -8948618, 5, 0);
		
		// An amount that matches no case leaves all buttons plain and the selection at count 5 and
		// free 0.
		switch(amount){
		case 5:
			applyButtonStyle(amount5View, R.drawable.shape_corner_redwhite_background, -514734, count, free);
			break;
		case 10:
			applyButtonStyle(amount10View, R.drawable.shape_corner_redwhite_background, -514734, count, free);
			break;
		case 20:
			applyButtonStyle(amount20View, R.drawable.shape_corner_redwhite_background, -514734, count, free);
			break;
		case 50:
			applyButtonStyle(amount50View, R.drawable.shape_corner_redwhite_background, -514734, count, free);
			break;
		case 100:
			applyButtonStyle(amount100View, R.drawable.shape_corner_redwhite_background, -514734, count, free);
			break;
		case 200:
			applyButtonStyle(amount200View, R.drawable.shape_corner_redwhite_background, -514734, count, free);
			break;
		}
	}
	
	/**
	 * Besides styling, each call overwrites the shared selection, so the last call in a sequence
	 * decides what gets submitted.
	 */
	private void applyButtonStyle(TextView tv, int shapeId, int color, int count, int free){
		tv.setBackgroundResource(shapeId);
		tv.setTextColor(color);
		selectedCount = count;
		selectedFree = free;
	}
	
	private void initViews(){
		panicBuyingList = findViewById(R.id.panicbuying_list);
		
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		theTitleView = (TextView)findViewById(R.id.the_title);
		titleNameView = (TextView)findViewById(R.id.title_name);
		amount5View = (TextView)findViewById(R.id.text5);
		amount10View = (TextView)findViewById(R.id.text10);
		amount20View = (TextView)findViewById(R.id.text20);
		amount50View = (TextView)findViewById(R.id.text50);
		amount100View = (TextView)findViewById(R.id.text100);
		amount200View = (TextView)findViewById(R.id.text200);
		payTypeGroup = (RadioGroup)findViewById(R.id.radioGroup);
		payOptionOne = (RadioButton)findViewById(R.id.radioGroupButton0);
		payOptionTwo = (RadioButton)findViewById(R.id.radioGroupButton1);
		rightOffInvolvedView = (TextView)findViewById(R.id.rightoff_involved_in);
		
		//titleBar
		theTitleView.setVisibility(View.GONE);
		titleNameView.setVisibility(View.VISIBLE);
		titleNameView.setText(getResources().getString(R.string.goto_recharge2));
		
		leftReturnBtn.setOnClickListener(this);
		amount5View.setOnClickListener(this);
		amount10View.setOnClickListener(this);
		amount20View.setOnClickListener(this);
		amount50View.setOnClickListener(this);
		amount100View.setOnClickListener(this);
		amount200View.setOnClickListener(this);
		rightOffInvolvedView.setOnClickListener(this);
		
		// Styles the 5 button as selected with the defaults, matching selectedCount's starting
		// value.
		applyButtonStyle(amount5View, R.drawable.shape_corner_redwhite_background, -514734, selectedCount, selectedFree);
		
		if(payTypes == null || payTypes.equals("") || payTypes.length() == 0){
			rightOffInvolvedView.setVisibility(View.GONE);
			
			payOptionTwo.setVisibility(View.GONE);
			payOptionOne.setVisibility(View.GONE);
			payType = "0";
		}else{
			rightOffInvolvedView.setVisibility(View.VISIBLE);
			
			//支付方式单选布局
			if(payTypes.indexOf("2") != -1 || payTypes.indexOf("3") != -1){
				payOptionOne.setVisibility(View.VISIBLE);
				payOptionOne.setChecked(true);
				payType = "1";
			}else{
				payOptionOne.setVisibility(View.GONE);
			}
			// Checked after the first option, so when both codes appear, e.g. "34", the second
			// option ends checked and payType is "2".
			if(payTypes.indexOf("4") != -1){
				payOptionTwo.setVisibility(View.VISIBLE);
				payOptionTwo.setChecked(true);
				payType = "2";
			}else{
				payOptionTwo.setVisibility(View.GONE);
			}
		}
			
		// The listener is attached after the initial check, so those setChecked calls do not pass
		// through it.
		payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckListener(this));//支付方式选择
	}
	
	/**
	 * ConfirmExitListener goes on the negative button and CancelExitListener on the positive one;
	 * the labels from order_dialog_btn2 and order_dialog_btn tell the user which is which.
	 */
	public void showExitDialog(){
		ConfirmDialog.Builder cDialog = new ConfirmDialog.Builder(this);
		cDialog.setMessage(getResources().getString(R.string.order_dialog_message));
		cDialog.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new ConfirmExitListener(this));
		cDialog.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new CancelExitListener(this));
		cDialog.create().show();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_recharge_layout);
		// The extra must be read before initViews, which decides button visibility from payTypes.
		if(getIntent().getStringExtra("pay_type") != null && !getIntent().getStringExtra("pay_type").equals("")){
			payTypes = getIntent().getStringExtra("pay_type");
		}
		initViews();
		
		// Requested after the views exist; the task gets no view group.
		requestFreeCount();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Sends {"request":"ADDREC","param":{uid,token,count,free,paytype}}; SubmitCallback gets the
	 * request object and the pay type.
	 */
	public void submitRecharge(int value,int free,String paytype,String hint,ViewGroup vg){
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("uid", UserInfo.uid);
		// Needs AppState.loginInfo to be non-null, since get is called on it directly.
		requestMap.put("token", AppState.loginInfo.get("token"));
		requestMap.put("count", value);
		requestMap.put("free", free);
		requestMap.put("paytype", paytype);
				
		Map<String, Object> requestContentMap = new HashMap<String, Object>();
		requestContentMap.put("request", "ADDREC");
		requestContentMap.put("param", requestMap);
		String requestFinal = JsonUtil.toJson(requestContentMap);
		
		MoneyRequest request = new MoneyRequest(hint,this, vg, requestFinal);
		request.execute(new SubmitCallback(this,request,paytype));
	}
	
	public void requestFreeCount(){
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("uid", UserInfo.uid);
		
		Map<String, Object> requestContentMap = new HashMap<String, Object>();
		requestContentMap.put("request", "FREE");
		requestContentMap.put("param", requestMap);
		String requestFinal = JsonUtil.toJson(requestContentMap);
		
		// Sends only the user id under "FREE"; FreeCountCallback receives the task itself.
		FreeCountTask task = new FreeCountTask("",this, null, requestFinal);
		task.execute(new FreeCountCallback(this,task));
	}
	
	/**
	 * Sends selectedId and rechargeData as they stand: selectedId starts at "0" and rechargeData
	 * is null until assigned.
	 */
	public void requestAliPay(){
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("uid", UserInfo.uid);
		requestMap.put("token", AppState.loginInfo.get("token"));
		requestMap.put("id", selectedId);
		requestMap.put("data", rechargeData);
				
		Map<String, Object> requestContentMap = new HashMap<String, Object>();
		requestContentMap.put("request", "RECALIPAY");
		requestContentMap.put("param", requestMap);
		String requestFinal = JsonUtil.toJson(requestContentMap);
		
		// AP_RECHARGE is passed to the task together with the request body.
		AlipayTask task = new AlipayTask("",this, null, requestFinal,AppConfig.AP_RECHARGE);
		task.execute(new AlipayCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_return_btn:
			PressAnimUtil.animateClick(leftReturnBtn,0.75f);
			// Back does not close the screen directly; it asks first through the exit dialog.
			showExitDialog();
			break;
		case R.id.rightoff_involved_in://确认提交充值
			PressAnimUtil.animateClick(rightOffInvolvedView,0.95f);
			// The dialog only opens while the selected count is positive; the Determine button
			// gets ConfirmSubmitListener.
			if(selectedCount > 0){
				ConfirmDialog.Builder cDialog = new ConfirmDialog.Builder(this);
				cDialog.setMessage(getResources().getString(R.string.sure_to_submit));
				cDialog.setNegativeButton(getResources().getString(R.string.cancel), new CancelSubmitListener(this));
				cDialog.setPositiveButton(getResources().getString(R.string.determine), new ConfirmSubmitListener(this));
				cDialog.create().show();
			}
			break;
		case R.id.text5:
			PressAnimUtil.animateClick(amount5View,0.95f);
			// E.g. tapping the 5 button gives selectedCount 5 and selectedFree freeCount5.
			updateAmountSelection(5, denomination5, freeCount5);
			break;
		case R.id.text10:
			PressAnimUtil.animateClick(amount10View,0.95f);
			updateAmountSelection(10, denomination10, freeCount10);
			break;
		case R.id.text20:
			PressAnimUtil.animateClick(amount20View,0.95f);
			updateAmountSelection(20, denomination20, freeCount20);
			break;
		case R.id.text50:
			PressAnimUtil.animateClick(amount50View,0.95f);
			updateAmountSelection(50, denomination50, freeCount50);
			break;
		case R.id.text100:
			PressAnimUtil.animateClick(amount100View,0.95f);
			updateAmountSelection(100, denomination100, freeCount100);
			break;
		case R.id.text200:
			PressAnimUtil.animateClick(amount200View,0.95f);
			// Tapping 200 makes that button the only one in the selected style, with count 200 and
			// freeCount200.
			updateAmountSelection(200, denomination200, freeCount200);
			break;
		default:
			break;
		}		
	}
	
}
