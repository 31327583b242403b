/*
 * Runs the order confirmation screen for one goods item, identified by the "bid" intent extra, in
 * one of two modes. When "from" is exactly "PBCOrder", it shows quantity and payment controls and
 * loads the order with CHECHORDER. For any other "from", it shows the delivery address panel and
 * loads with CHECKADDRESS. Each request method builds a {"request", "param"} map, serializes it
 * with JsonUtil and hands this activity to a callback object, and those callbacks, handlers and
 * listeners work on the shared fields such as count, remainingCount, price, payType, orderId and
 * orderCode. onStart copies AppState.selectedAddress into the address fields each time the screen
 * becomes visible, so an address picked in AddressActivity appears on return.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.ui.view.ConfirmDialog;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import callback.ResponseCallback;
import model.AddressMap;
import config.AppConfig;
import data.AppState;
import data.UserInfo;
import task.AlipayTask;
import request.MoneyRequest;

import java.util.HashMap;

public class MyPBCheckOrderActivity extends BaseActivity implements View.OnClickListener{

	private KeyboardListenRelativeLayout checkOrderLayout;//最顶层布局listen

	private RelativeLayout returnButton;//返回键

	private RelativeLayout addressTitle;//地址title

	private TextView titleText,nameText,phoneText,addressText;//标题名称，姓名，电话，地址

	private RelativeLayout editButton;//编辑键

	private RelativeLayout payLayout;//支付方式布局

	private RadioGroup payRadioGroup;
    
    RadioButton radioButton0;

    RadioButton radioButton1;

    RadioButton radioButton2;

	private RelativeLayout freeShippingTitle;
	
	RelativeLayout bottomBar;
	
	private Button submitOrderButton,submitAddressButton;//提交订单和提交地址按钮
	
	private RelativeLayout distributionLayout;//配送地址布局

	private RelativeLayout bottomBar2;
	
	public ImageView goodsImage;//图片
	
	public TextView goodsDescribe;//描述
	
	public TextView goodsPrice;//价格
	
	public TextView remainingNumber;//剩余份数
	
	public TextView remainingNumberTitle;//剩余份数标题
	
	public TextView goodsDecrease;//减1份
	
	public TextView goodsNum;//商品数量
	
	public TextView goodsAdd;//加1份
	
	public TextView packetTail;//包此尾
	
	private TextView freeShippingText;
	
	private TextView totalSumText;//合计

	private EditText remarkEdit;

	/**
	 * Gold balance checked at submit time: with payType "3" the order is refused when goldCount is
	 * below price * count.
	 */
	int goldCount = 0;//用户金币
	
	int freeShippingCount = 0;
	
	/**
	 * Upper limit for the plus button and the value the 包此尾 button jumps to.
	 */
	int remainingCount = 0;//剩余份数
	
	/**
	 * Starts at 0, and the minus button only acts while it is above 1, so once raised it never
	 * drops back below 1 through that button.
	 */
	int count = 0;//显示的实时份数
	
	/**
	 * Unit price multiplied by count in updateCount and in the gold check; it is an int, so totals
	 * are whole numbers.
	 */
	int price = 1;//商品价格
	
    /**
     * Sent as "oid" by alipay(); it has to be set before that call, as alipay takes no arguments.
     */
    String orderId = "0";

    String orderCode = "0";

    String payData;//支付宝支付的DATA

    /**
     * Sent as "paytype" by alipay(). The value "3" also turns on the gold balance check in
     * onClick.
     */
    String payType = "0";//支付方式
    
    String postage = "";
    
    /**
     * Filled only in onStart from the selected address's "aid"; submit_address refuses to proceed
     * while it is null or empty.
     */
    String addressId;

    String remark;
    
    String bid;//传递过来的bid
    
    String type;

	String goodsDescription = "";
	
	String goodsImageUrl = "";
	
	String goodsPriceText = "";
	
	private String from;//传递过来的数据
	
	/**
	 * Latest address taken from AppState.selectedAddress; its "aid" entry becomes the "id" extra
	 * when opening AddressActivity.
	 */
	AddressMap<String, String> addressMap;//一个用户地址传递数据的HashMap

	@SuppressLint("HandlerLeak")
	Handler orderHandler = new CheckOrderResultHandler(this);

	@SuppressLint("HandlerLeak")
	Handler loadHandler = new CheckOrderLoadHandler(this);
    
    /**
     * Looks up every view in the mypb_order_check layout, so it must run after setContentView.
     * Every clickable view here reports to this activity's onClick, which dispatches on view id.
     */
    private void initView(){
    	
    	checkOrderLayout = (KeyboardListenRelativeLayout) findViewById(R.id.check_order_lay);

		returnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		
		titleText = (TextView) findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.check_the_order));

		addressTitle = (RelativeLayout) findViewById(R.id.the_address_title);
		
		nameText = (TextView) findViewById(R.id.name);
		
		phoneText = (TextView) findViewById(R.id.phone);
		
		addressText = (TextView) findViewById(R.id.address);
		
		editButton = (RelativeLayout) findViewById(R.id.edit_btn);
		
		goodsImage = (ImageView) findViewById(R.id.goods_image);
		
		goodsDescribe = (TextView) findViewById(R.id.goods_describe);
		
		goodsPrice = (TextView) findViewById(R.id.goods_price);
		
		remainingNumber = (TextView) findViewById(R.id.remaining_number);
		
		remainingNumberTitle = (TextView) findViewById(R.id.remaining_number_title);
		
		goodsDecrease = (TextView) findViewById(R.id.goods_decrease);
		
		goodsNum = (TextView) findViewById(R.id.goods_num);
		
		goodsAdd = (TextView) findViewById(R.id.goods_add);
		
		packetTail = (TextView) findViewById(R.id.the_packet_tail);
		
		payLayout = (RelativeLayout) findViewById(R.id.the_pay_lay);
		
		payRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		
		radioButton0 = (RadioButton) findViewById(R.id.radioGroupButton0);
		
		radioButton1 = (RadioButton) findViewById(R.id.radioGroupButton1);
		
		radioButton2 = (RadioButton) findViewById(R.id.radioGroupButton2);
		
		distributionLayout = (RelativeLayout) findViewById(R.id.the_distribution_lay);
		
		freeShippingTitle = (RelativeLayout) findViewById(R.id.free_shipping_title);
		
		freeShippingText = (TextView) findViewById(R.id.free_shipping);
		
		remarkEdit = (EditText) findViewById(R.id.editText);
		
		totalSumText = (TextView) findViewById(R.id.total_sum_check);
		
		submitOrderButton = (Button) findViewById(R.id.submit_order);
		
		submitAddressButton = (Button) findViewById(R.id.submit_address);
		
		bottomBar2 = (RelativeLayout) findViewById(R.id.bottom_bar2);
		
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		
    	// The remark box starts hidden, yet submit_address still reads its text into remark.
    	remarkEdit.setVisibility(View.GONE);
    	
    	// The pay type and keyboard listeners get this activity, so they can update its fields
    	// such as payType.
    	payRadioGroup.setOnCheckedChangeListener(new PayTypeCheckedListener(this));//按钮选择切换监听
    	
    	checkOrderLayout.setOnKeyboardStateChangedListener(new CheckOrderKeyboardListener(this));//键盘
    	
    	goodsDecrease.setOnClickListener(this);
		goodsAdd.setOnClickListener(this);
		packetTail.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		submitOrderButton.setOnClickListener(this);
		submitAddressButton.setOnClickListener(this);
    }
    
    /**
     * Back press asks for confirmation through a dialog instead of closing directly; the two
     * listeners receive this activity to act on the choice.
     */
    public void showReturnDialog() {
		ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(this);
		dialog.setMessage(getResources().getString(R.string.order_dialog_message));
		dialog.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new ReturnDialogNegativeListener(this));
		dialog.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new ReturnDialogPositiveListener(this));

		dialog.create().show();
	}
    
    /**
     * 显示份数并按单价计算合计
     */
    public void updateCount(int number) {
    	goodsNum.setText(number + "");
    	// The total is the currency symbol followed by the integer product, e.g. price 5 and
    	// number 3 give the symbol plus "15".
    	totalSumText.setText(getResources().getString(R.string.currency_symbol) + price * number);
	}
    
    /**
     * 
     * 加载数据
     * 
     * **/
    public void checkOrder(String id){
    	// Every request here has the same shape: {"request": name, "param": {...}}, with uid and
    	// the token from AppState.loginInfo. If there is no token, the token entry is null.
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", UserInfo.uid);
    	param.put("token", AppState.loginInfo.get("token"));
    	param.put("bid", id);
    	// The filter value is always "1" for this request.
    	param.put("filter", "1");
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "CHECHORDER");
		map.put("param", param);
		
		final String json = JsonUtil.toJson(map);
		// The request is tied to the screen's root layout, which is passed as its view group.
		final MoneyRequest request = new MoneyRequest("", this, (ViewGroup) findViewById(R.id.check_order_lay), json);
		request.execute(new ResponseCallback[]{new CheckOrderCallback(this, request)});
	}
    
    /**
     * 
     * 
     * 提交订单
     * action :ADDORDER
     * 
     * */
    public void addOrder(String bids, int num, String paytype) {
    	
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", UserInfo.uid);
    	param.put("token", AppState.loginInfo.get("token"));
    	param.put("bid", bids);
    	// count is the quantity chosen with the plus, minus and 包此尾 buttons.
    	param.put("count", num);
    	param.put("paytype", paytype);
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ADDORDER");
		map.put("param", param);
    	
		final String json = JsonUtil.toJson(map);
		final MoneyRequest request = new MoneyRequest("", this, (ViewGroup) findViewById(R.id.check_order_lay), json);
		// paytype is handed to the callback too, so the response is handled knowing which payment
		// type the order was placed with.
		request.execute(new ResponseCallback[]{new AddOrderCallback(this, request, paytype)});
	}
    
    /**
     * 
     * 提交地址信息
     * 
     * **/
    public void addAddress(String description, String bid, String id, String aid){
    	
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", UserInfo.uid);
    	param.put("token", AppState.loginInfo.get("token"));
    	param.put("bid", bid);
    	param.put("id", id);
    	param.put("aid", aid);
    	// The address is identified by both id and aid alongside the goods bid and a free-text
    	// description.
    	param.put("description", description);
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ADDADDRESS");
		map.put("param", param);
    	
		final String json = JsonUtil.toJson(map);
		final MoneyRequest request = new MoneyRequest("", this, (ViewGroup) findViewById(R.id.check_order_lay), json);
		request.execute(new ResponseCallback[]{new AddAddressCallback(this, request)});
	}
    
    /**
     * 支付订单
     * @param code 订单编号
     * action :PAYBYM
     * 
     * */
    public void payOrder(String code){
    	
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", UserInfo.uid);
    	param.put("token", AppState.loginInfo.get("token"));
    	// Pays an existing order by its code only; no amount or pay type is sent.
    	param.put("ordercode", code);
    	
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "PAYBYM");
		map.put("param", param);
		
		final String json = JsonUtil.toJson(map);
		final MoneyRequest request = new MoneyRequest("", this, (ViewGroup) findViewById(R.id.check_order_lay), json);
		request.execute(new ResponseCallback[]{new PayOrderCallback(this, request)});
	}
    
    /**
     * Unlike the other requests, this one reads orderId, orderCode, payData and payType from
     * fields. It goes through AlipayTask to AppConfig.apiUrl with no view group, so those fields
     * must already hold the server's order data.
     */
    public void alipay(){
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", UserInfo.uid);
    	param.put("token", AppState.loginInfo.get("token"));
    	param.put("oid", orderId);
    	param.put("ordercode", orderCode);
    	param.put("data", payData);
    	param.put("paytype", payType);
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "ALIPAY");
		map.put("param", param);
    	
		final String json = JsonUtil.toJson(map);
		new AlipayTask("", this, null, json, AppConfig.apiUrl).execute(new ResponseCallback[]{new AlipayCallback(this)});
	}
    
    /**
     * 
     * 选择地址
     * 
     * **/
    public void checkAddress(String bid){
    	
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", UserInfo.uid);
    	param.put("token", AppState.loginInfo.get("token"));
    	param.put("bid", bid);
    	
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "CHECKADDRESS");
		map.put("param", param);
		
		final String json = JsonUtil.toJson(map);
		final MoneyRequest request = new MoneyRequest("", this, (ViewGroup) findViewById(R.id.check_order_lay), json);
		request.execute(new ResponseCallback[]{new CheckAddressCallback(this, request)});
	}
    
	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			
			case R.id.left_return_btn://返回键
				
				// Every button press plays a shrink animation first; 0.75 is the scale used for
				// the small buttons, 0.95 for the submit buttons.
				PressAnimUtil.animateClick(returnButton, 0.75f);
				
				showReturnDialog();
				
				break;
				
			case R.id.goods_decrease://减1份
				
				PressAnimUtil.animateClick(goodsDecrease, 0.75f);
				
				// Example: count 2 becomes 1 and the total is redrawn; at count 1 the press does
				// nothing.
				if(count -1 > 0){
					count--;
					updateCount(count);
				}
				
				break;
				
			case R.id.goods_add://加1份
				
				PressAnimUtil.animateClick(goodsAdd, 0.75f);
				
                // Example: with remainingCount 3, count 2 becomes 3, and a further press leaves it
                // at 3.
                if(count + 1 <= remainingCount){
					
					count++;
					
					updateCount(count);
				}
				
				break;
				
			case R.id.the_packet_tail://包此尾
				
				PressAnimUtil.animateClick(packetTail, 0.75f);
				
				// Jumps straight to everything that is left. If remainingCount is 0, count keeps
				// its value, as the minus button never goes below 1.
				if(remainingCount > 0){
					count = remainingCount;
				}
				
				// Called even when count is unchanged, so the count and total are redrawn either
				// way.
				updateCount(count);
				
				break;
				
			case R.id.edit_btn://地址编辑
				
				PressAnimUtil.animateClick(editButton, 0.75f);
				
				Intent intent = new Intent(this, AddressActivity.class);
				// AddressActivity gets "from" = "0" and, as "id", the current address's aid or the
				// literal "hascheckbox" when no address has been chosen yet.
				intent.putExtra("from", "0");
				
				if(addressMap != null){
					intent.putExtra("id", addressMap.get("aid"));
				}else{
		    		intent.putExtra("id", "hascheckbox");
				}
				
				startActivity(intent);
				
				break;
				
			case R.id.submit_address://提交地址
				
				PressAnimUtil.animateClick(submitAddressButton, 0.95f);
				
				// The remark is captured before the confirm dialog, so the dialog's listener sees
				// the text as it was at this press.
				remark = remarkEdit.getText().toString();
                // addressId is only filled by onStart from AppState.selectedAddress. Until an address has
                // been picked, submitting shows a toast instead.
                if(addressId != null && !addressId.equals("")){
                	
					ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(this);
					dialog.setMessage(getResources().getString(R.string.sure_to_submit));
					dialog.setNegativeButton(getResources().getString(R.string.cancel), new SubmitAddressCancelListener(this));
					dialog.setPositiveButton(getResources().getString(R.string.determine), new SubmitAddressConfirmListener(this));
					dialog.create().show();
				}else{
					Toast.makeText(this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			case R.id.submit_order://提交订单
				
				PressAnimUtil.animateClick(submitOrderButton, 0.95f);
				
				// Without a bid there is nothing to order, so the press is ignored silently.
				if(bid == null || bid.equals("")){
					break;
				}else if(payType.equals("3") && goldCount - price * count < 0){
					Toast.makeText(this, getResources().getString(R.string.havenot_gold), Toast.LENGTH_SHORT).show();
					
					break;
				}
				
				// The order is only placed once the user confirms; both dialog listeners receive
				// this activity.
				ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(this);
				dialog.setMessage(getResources().getString(R.string.sure_to_submit));
				dialog.setNegativeButton(getResources().getString(R.string.cancel), new SubmitOrderCancelListener(this));
				dialog.setPositiveButton(getResources().getString(R.string.determine), new SubmitOrderConfirmListener(this));
				dialog.create().show();
				
				break;

			default:
				break;
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypb_order_check);
		
		// Extras are taken only when non-empty, so from and bid stay null if the intent lacks
		// them.
		if(this.getIntent().getStringExtra("from") != null && !this.getIntent().getStringExtra("from").equals("")){
            from = this.getIntent().getStringExtra("from");
		}
		
		if(this.getIntent().getStringExtra("bid") != null && !this.getIntent().getStringExtra("bid").equals("")){
            bid = this.getIntent().getStringExtra("bid");
		}

		initView();
		
		// A null, empty or any other "from" value than "PBCOrder" selects address mode: quantity
		// and payment controls are hidden and the address panel and submit-address button are
		// shown.
		if(from == null || from.length() == 0 || !from.equals("PBCOrder")){
			addressTitle.setVisibility(View.VISIBLE);
			goodsPrice.setVisibility(View.INVISIBLE);
			remainingNumber.setVisibility(View.INVISIBLE);
			remainingNumberTitle.setVisibility(View.INVISIBLE);
			goodsDecrease.setVisibility(View.INVISIBLE);
			goodsNum.setVisibility(View.INVISIBLE);
			goodsAdd.setVisibility(View.INVISIBLE);
			packetTail.setVisibility(View.INVISIBLE);
			payLayout.setVisibility(View.GONE);
			distributionLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			submitAddressButton.setVisibility(View.VISIBLE);
			
			checkAddress(bid);
		}else{
			// Order mode: the address title and address panel are hidden and the quantity, payment
			// and bottom bar controls are shown before the order is loaded.
			addressTitle.setVisibility(View.GONE);
			goodsPrice.setVisibility(View.VISIBLE);
			remainingNumber.setVisibility(View.VISIBLE);
			remainingNumberTitle.setVisibility(View.VISIBLE);
			goodsDecrease.setVisibility(View.VISIBLE);
			goodsAdd.setVisibility(View.VISIBLE);
			packetTail.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.VISIBLE);
			distributionLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			submitAddressButton.setVisibility(View.GONE);
		
			checkOrder(bid);
		}
	}

	
	@Override
	protected void onStart() {
        // Runs on every start, including the return from AddressActivity, so the most recently
        // selected address replaces the shown name, phone and aid. The fields are filled before
        // super.onStart is called.
        if(AppState.selectedAddress != null && !AppState.selectedAddress.equals("")){
			addressMap = AppState.selectedAddress;
			
			// Name and phone are shown with a leading tab character.
			nameText.setText("\t" + addressMap.get("receiver"));
			
			phoneText.setText("\t" + addressMap.get("phone"));
			
			addressText.setText(addressMap.get("address"));
			
			addressId = addressMap.get("aid");
		}
		
		super.onStart();
	}
}
