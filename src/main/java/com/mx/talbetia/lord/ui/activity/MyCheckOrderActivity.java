/*
 * Runs the order confirmation screen: it builds the list of goods to buy, asks the server to check
 * them, lets the user pick an address and payment type, and then submits and pays. onCreate fills
 * goodsList either from the selected cart rows or from the single product in AppState.goodsDetail,
 * and sends it with checkOrderGoods. Server replies come back through callbacks, listeners and
 * handlers that receive this activity and share its fields, such as goodsSum, orderId, orderCode,
 * payType and alipayData. Every request method reads the token from AppState.loginInfo without a
 * null check, so the screen expects a logged-in user.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.talbetia.lord.ui.view.ConfirmDialog;
import com.mx.store53071.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.CheckOrderGoodsAdapter;
import config.AppConfig;
import data.AppState;
import data.UserInfo;
import model.AddressMap;
import ordertask.OrderCheckTask;
import ordertask.PayTask;
import ordertask.SubmitOrderTask;
import task.AlipayTask;

public class MyCheckOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Taken from the from extra; "2" builds the order from the cart, and any other value builds it
	 * from a single product.
	 */
	String source = "";
	private String goodsId;
	List<HashMap<String, String>> goodsList;
	
	/**
	 * Formats amounts to two decimals, so 12.5 becomes 12.50 and 3 becomes 3.00.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	String addressId;
	String freightMode;
	String remark;
	String payType;
	String alipayData;
	
	ArrayList<AddressMap<String, Object>> goodsItems = null;
	float goodsSum = 0;
	float freightSum = 0;	
	int usedIntegral = 0;
	int totalIntegral = 0;
	
	/**
	 * Both start as the string "0", and payWithAlipay sends these values until something replaces
	 * them.
	 */
	String orderId = "0";
	String orderCode = "0";
	String payMessage = "";
	AddressMap<String, String> address;
	
	private KeyboardListenRelativeLayout keyboardLayout;
	private View topBar;
	private RelativeLayout returnButton;
	private TextView titleText;
	
	TextView receiverName;
	TextView receiverPhone;
	TextView receiverAddress;
	private RelativeLayout editAddressButton;
	
	CheckOrderGoodsAdapter goodsAdapter;
	ListView goodsListView;
	TextView priceText;
	TextView freightText;
	TextView costIntegralText;
	TextView totalIntegralText;
	TextView totalSumText;
	private EditText remarkInput;
	private Button submitButton;

	private RadioGroup payTypeGroup;	
	
	RadioButton payTypeButton0;
	RadioButton payTypeButton1;
	RadioButton payTypeButton2;
	RadioButton payTypeButton3;
	RelativeLayout freeShippingLayout;
	TextView freeShippingText;

	
	Handler priceHandler;
	
	@SuppressLint("HandlerLeak")
	Handler orderPayHandler = new OrderPayHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler orderResultHandler = new OrderResultHandler(this);
	
	private void initViews() {
		keyboardLayout = (KeyboardListenRelativeLayout)findViewById(R.id.check_order_lay);
		topBar = this.findViewById(R.id.check_order_top);
		returnButton = (RelativeLayout)this.findViewById(R.id.left_return_btn);
		titleText = (TextView)this.findViewById(R.id.the_title);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		titleText.setText(getResources().getString(R.string.check_the_order));
		receiverName = (TextView)this.findViewById(R.id.name);
		receiverPhone = (TextView)this.findViewById(R.id.phone);
		receiverAddress = (TextView)this.findViewById(R.id.address);
		editAddressButton = (RelativeLayout)this.findViewById(R.id.edit_btn);
		goodsListView = (ListView)this.findViewById(R.id.order_ceck_listview);
		
		priceText = (TextView)this.findViewById(R.id.order_price_check);
		freightText = (TextView)this.findViewById(R.id.freight_check);
		costIntegralText = (TextView)this.findViewById(R.id.cost_total_integral);
		totalIntegralText = (TextView)this.findViewById(R.id.total_integral);
		remarkInput = (EditText)this.findViewById(R.id.editText);
		totalSumText = (TextView)this.findViewById(R.id.total_sum_check);
		submitButton = (Button)this.findViewById(R.id.submit_order);

		freeShippingLayout = (RelativeLayout)this.findViewById(R.id.free_shipping_title);
		freeShippingText = (TextView)this.findViewById(R.id.free_shipping);
		payTypeGroup = (RadioGroup)this.findViewById(R.id.radioGroup);
		payTypeButton0 = (RadioButton)this.findViewById(R.id.radioGroupButton0);
		payTypeButton1 = (RadioButton)this.findViewById(R.id.radioGroupButton1);
		payTypeButton2 = (RadioButton)this.findViewById(R.id.radioGroupButton2);
		payTypeButton3 = (RadioButton)this.findViewById(R.id.radioGroupButton3);
		// Sets the goods list to a fixed 180 pixels tall below content_lay, whatever the number of
		// items.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,180);
		params.addRule(RelativeLayout.BELOW, R.id.content_lay);
		goodsListView.setLayoutParams(params);
		payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckListener(this));
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
		editAddressButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Opened by the back button in place of finishing; what each button does is left to the two
	 * listeners, which receive this activity.
	 */
	public void showCancelDialog(){
		ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(this);
		dialogBuilder.setMessage(getResources().getString(R.string.order_dialog_message));
		dialogBuilder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new ConfirmCancelListener(this));
		dialogBuilder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new ConfirmOkListener(this));
		dialogBuilder.create().show();
	}
	
	/**
	 * Sends an MPAY request for the given order code to AppConfig.payUrl; the callback receives
	 * the task as well.
	 */
	public void payOrder(String ordercode) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("token",AppState.loginInfo.get("token"));
        param.put("ordercode", ordercode);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "MPAY");				
		request.put("param", param);
		String json = JsonUtil.toJson(request);		
		PayTask task=new PayTask("",this,null,json,AppConfig.payUrl);
		task.execute(new PayCallback(this, task));	
	}	
	
	/**
	 * Builds a UOA request in which several names change on the wire: offlineOrderId goes out as
	 * duid, addressId as aid, goodsSum as sum and integral as usejf. payType is passed both in the
	 * request and to the callback.
	 */
	public void submitOrder(String offlineOrderId,String description,List<HashMap<String, String>> goodsArray,String addressId,float goodsSum,int integral,String payType) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.uid);
		param.put("token",AppState.loginInfo.get("token"));
		param.put("duid", offlineOrderId);
		param.put("description", description);
		param.put("goods", goodsArray);
        param.put("aid", addressId);
        param.put("sum", goodsSum);
        param.put("usejf", integral);
        param.put("paytype", payType);  
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "UOA");				
		request.put("param", param);
		String json = JsonUtil.toJson(request);
		SubmitOrderTask task=new SubmitOrderTask(getResources().getString(R.string.in_order_to_submit),this,null,json);
		task.execute(new SubmitOrderCallback(this, task,payType));	
	}
	
	/**
	 * Sends a UOC request with filter set to "1"; the task is given check_order_lay as its root
	 * view.
	 */
	public void checkOrderGoods(List<HashMap<String, String>> goodsArray) {

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.uid);
		param.put("token",AppState.loginInfo.get("token"));
        param.put("goods", goodsArray);
        param.put("filter", "1");  
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "UOC");				
		request.put("param", param);
		String json = JsonUtil.toJson(request);		
		OrderCheckTask task=new OrderCheckTask("",this,(ViewGroup)findViewById(R.id.check_order_lay),json);
		task.execute(new OrderCheckCallback(this, task));				
	}

	/**
	 * Takes its values from fields rather than arguments, so orderId, orderCode, alipayData and
	 * payType must be set before this is called; alipayData stays null until something assigns it.
	 */
	public void payWithAlipay(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("token",AppState.loginInfo.get("token"));
		param.put("oid", orderId);
        param.put("ordercode", orderCode);
        param.put("data", alipayData);
        param.put("paytype", payType);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "ALIPAY");				
		request.put("param", param);
		String json = JsonUtil.toJson(request);
		AlipayTask task = new AlipayTask("", this, null, json,AppConfig.alipayUrl);
		task.execute(new AlipayCallback(this));	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			PressAnimUtil.animateClick(returnButton, 0.75f);
			// Back does not finish here; the confirm dialog decides.
			showCancelDialog();
			break;

		// When no address has been chosen yet, the id extra is the literal hascheckbox in place of
		// an aid.
		case R.id.edit_btn:
			PressAnimUtil.animateClick(editAddressButton, 0.75f);
			Intent intent = new Intent(this,AddressActivity.class);
			intent.putExtra("from", "0");
			if(address!=null)
			        intent.putExtra("id", address.get("aid"));
			else intent.putExtra("id", "hascheckbox");
			startActivity(intent);
			break;
		case R.id.submit_order:
			
			PressAnimUtil.animateClick(submitButton, 0.95f);			
						
			// The remark is read before the address check, so it is stored even when submission is
			// refused.
			remark = remarkInput.getText().toString();
			// Submission needs addressId, which onStart sets from a chosen address; the actual
			// submit is left to SubmitConfirmListener.
			if(addressId==null || addressId.equals("")){										
				Toast.makeText(this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
			}else{
				ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(this);
				dialogBuilder.setMessage(getResources().getString(R.string.sure_to_submit));
				dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),new SubmitCancelListener(this));
				dialogBuilder.setPositiveButton(getResources().getString(R.string.determine),new SubmitConfirmListener(this));
				dialogBuilder.create().show();
								
			}
									
			break;		
	    default: break;	
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_check); 
		// Cleared at creation so that onStart fills the address only after a new one is stored in
		// AppState.
		AppState.selectedAddress = null;
		// An absent or empty from extra leaves source as the empty string.
		if(getIntent().getExtras().get("from") == null || getIntent().getExtras().get("from").equals("")){}
        else source = getIntent().getExtras().get("from").toString();    
		// goodsId is set only from a non-empty id extra; otherwise it stays null.
		if(getIntent().getStringExtra("id")!= null && !getIntent().getStringExtra("id").equals("")){
			goodsId = getIntent().getStringExtra("id");
        }
        initViews();
        goodsItems = new ArrayList<AddressMap<String,Object>>();
        goodsList = new ArrayList<HashMap<String,String>>();
		// Cart mode: row i of cartGoods is included when selectedItems holds the string of i as a
		// value. With three cart rows and values {"0","2"}, rows 0 and 2 are sent and row 1 is
		// skipped.
		if(source.equals("2")){
        	for(int i=0;i<AppState.cartGoods.size();i++){
    			if(AppState.selectedItems.containsValue(String.valueOf(i))){
    				
    				HashMap<String, String> goodsValue = new HashMap<String, String>();
    				// Each entry copies gid, count and pid, writing "" when the value is empty;
    				// pid is also checked for a missing key.
    				if(AppState.cartGoods == null || AppState.cartGoods.get(i)==null || AppState.cartGoods.get(i).get("gid").equals(""))
    				    goodsValue.put("gid", "");
    				else goodsValue.put("gid", AppState.cartGoods.get(i).get("gid"));
					
					if(AppState.cartGoods == null || AppState.cartGoods.get(i)==null || AppState.cartGoods.get(i).get("count").equals(""))
						goodsValue.put("count", "");
    				else goodsValue.put("count", AppState.cartGoods.get(i).get("count"));
					
					if(AppState.cartGoods == null || AppState.cartGoods.get(i)==null || AppState.cartGoods.get(i).get("pid")==null || AppState.cartGoods.get(i).get("pid").equals(""))
						goodsValue.put("pid", "");
    				else goodsValue.put("pid", AppState.cartGoods.get(i).get("pid"));
					
					goodsList.add(goodsValue);		
    	        }
    		}
        } else {
        	// Single-product mode always orders a count of 1; pid is the id of the proM map in
        	// goodsDetail, or "" when either is missing or empty.
        	HashMap<String, String> goodsValue = new HashMap<String, String>();
			goodsValue.put("gid", goodsId);
			goodsValue.put("count", "1");	 
			if((AppState.goodsDetail==null)||(AppState.goodsDetail.get("proM")==null)||AppState.goodsDetail.get("proM").equals("")) 
				goodsValue.put("pid", "");
			else{
				AddressMap<String, String> specMap = (AddressMap<String, String>) AppState.goodsDetail.get("proM");
				if(specMap.get("id")==null||specMap.get("id").equals("")) goodsValue.put("pid", "");
				else goodsValue.put("pid",specMap.get("id"));
			}
        	goodsList.add(goodsValue);		
		}
		
    	// Created before checkOrderGoods sends the check request.
    	priceHandler = new OrderPriceHandler(this);	
		
		checkOrderGoods(goodsList);				
	}

	@Override
	protected void onStart() {		
		// Runs each time the screen becomes visible, including after returning from
		// AddressActivity, so a newly stored address replaces the one shown and sets addressId for
		// submission; name and phone are prefixed with a tab.
		if(AppState.selectedAddress != null && !AppState.selectedAddress.equals("")){
			address = AppState.selectedAddress;
			receiverName.setText("\t"+address.get("receiver"));
		    receiverPhone.setText("\t"+address.get("phone"));
		    receiverAddress.setText(address.get("address"));
		    addressId = address.get("aid");
		}
		super.onStart();
	}

}
