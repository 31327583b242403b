/*
 * Shows one product's detail screen. onCreate clears the shared product state in AppState, reads
 * the goods id and pid from the intent, wires the views and sends an INFO request that
 * GoodsInfoCallback receives. loadAdImages, initDots and loadWebView build the image pages, their
 * indicator dots and the web description; the first reads AppState.goodsImages, so it can only run
 * once that list has been set again after onCreate clears it. A ViewPager listener keeps the dots
 * in step and opens the HTML detail page on a drag at the last image. onClick handles the title
 * and bottom buttons, and favourite, add to cart and buy check login state first.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cart.AddToCartTask;
import collect.CollectionTask;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;
import config.AppConfig;
import data.AppState;
import data.UserInfo;
import model.AddressMap;
import popup.SpecPopup;
import request.RequestTask;
import share.ShareHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener{
	ViewPager viewPager;
	 /**
	  * One indicator per image page, indexed like imageViews; initDots rebuilds the array and
	  * PageChangeListener.onPageSelected restyles it.
	  */
	 private ImageView[] dotViews;  
	 private ImageView dotView;
	
	TextView sendIntegralView,integralPriceView,originalPriceView;//赠送积分、商品积分价、市场原价
	RelativeLayout sendIntegralLayout,theIntegralPriceLayout,shopAddressLayout,warrantyLayout,shopAttributesLayout;
	
	private WebView webView;
	private TextView graphicDetailsView;//商品图文详情
	TextView shopAddressView,warrantyDateView,detailInfoView,shopAttributesView;//店铺地址、保修消息、商品详情、商品属性
	TextView goodsNameView,priceView,salesView,amountView;//商品名称、现价、销量、库存
	ImageView soldLabels;//已下架标签
	
	private View topBar;//标题栏
	private RelativeLayout leftReturnBtn,rightShareBtn;//返回按钮,分享按钮
	private TextView titleView;
	
	private RelativeLayout kefuLayout;//客服
	RelativeLayout collectionLayout,addToCartLayout,buyLayout;//收藏、加入购物车、购买按钮
	
	
	ImagePagerAdapter pagerAdapter;
	private List<View> imageViews = null;
	float startX = 0,midX = 0,endX = 0;
	/**
	 * Formats prices with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Spec entries for SpecPopup; while this is null or empty, tapping the spec-parameters row
	 * only plays the press animation.
	 */
	ArrayList<AddressMap<String,String>> specList = null;
	String goodsId;
	/**
	 * Taken from the intent in onCreate and sent with the INFO, favourite and add-to-cart
	 * requests, and also given to SpecPopup.
	 */
	String pid = "";
	String servicePhone = "";//客服电话
	String serviceAddress = "";//客服地址
	
	String shareTitle = "",shareContent = "" ,shareUrl = "";//要分享的标题、文本、地址
	float supplyAmount = 0 ;//大于0时可供货
	int inventory = 0;//大于0时有库存
	
	/**
	 * Created in initViews and passed to SpecPopup, so it must exist before the spec row can be
	 * tapped.
	 */
	private Handler handler;
	
	private SpecPopup specPopup;
	
	/**
	 * Must run after setContentView, since every lookup here reads the goods_detail layout; it
	 * also registers this activity as the click listener that onClick dispatches on by view id.
	 */
	private void initViews(){
		//标题栏
		topBar = findViewById(R.id.goods_detail_top);
		// The title bar takes the colour held in HomeActivity's static field, not a colour from
		// this layout.
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		rightShareBtn = (RelativeLayout)findViewById(R.id.right_share_btn);
		rightShareBtn.setVisibility(View.VISIBLE);
		
		titleView = (TextView)findViewById(R.id.the_title);					
		titleView.setText(getResources().getString(R.string.goods_details));
		
		viewPager = (ViewPager) findViewById(R.id.viewpager2);  
        
        goodsNameView = (TextView)findViewById(R.id.detail_goods_name);
        priceView = (TextView)findViewById(R.id.detail_price);
        //赠送积分
        sendIntegralLayout = (RelativeLayout)findViewById(R.id.send_integral_title);
        sendIntegralView = (TextView)findViewById(R.id.detail_send_integral);
        //积分价
        theIntegralPriceLayout = (RelativeLayout)findViewById(R.id.the_integral_price);
        integralPriceView = (TextView)findViewById(R.id.integral_price);
        //市场原价
        originalPriceView = (TextView)findViewById(R.id.original_price);
        
        salesView = (TextView)findViewById(R.id.detail_saled);
        amountView = (TextView)findViewById(R.id.detail_amount);
        //店铺地址
        shopAddressLayout = (RelativeLayout)findViewById(R.id.shop_adress_lay);
        shopAddressView = (TextView)findViewById(R.id.shop_adress);
        //保修年限
        warrantyLayout = (RelativeLayout)findViewById(R.id.warranty_in);
        warrantyDateView = (TextView)findViewById(R.id.warranty_date);
        //商品详情
        detailInfoView = (TextView)findViewById(R.id.detail_info);
        //规格参数
        shopAttributesLayout = (RelativeLayout)findViewById(R.id.shop_attributes_lay);
        shopAttributesView = (TextView)findViewById(R.id.shop_attributes);
        //商品图文详情
        graphicDetailsView = (TextView)findViewById(R.id.graphic_details);
        
      //底部按钮
  		kefuLayout = (RelativeLayout)findViewById(R.id.kefu);//客服
  		collectionLayout = (RelativeLayout)findViewById(R.id.collection);
  		addToCartLayout = (RelativeLayout)findViewById(R.id.addto_cart);
  		buyLayout = (RelativeLayout)findViewById(R.id.buy);
  		soldLabels = (ImageView)findViewById(R.id.sold_labels);
  		
  		// The favourite and add-to-cart buttons start hidden; their click listeners are still
  		// registered below, so they work once something makes them visible.
  		collectionLayout.setVisibility(View.GONE);
  		addToCartLayout.setVisibility(View.GONE);
  		
  		leftReturnBtn.setOnClickListener(this);
  		rightShareBtn.setOnClickListener(this);
  		graphicDetailsView.setOnClickListener(this);
  		kefuLayout.setOnClickListener(this);
  		collectionLayout.setOnClickListener(this);
  		addToCartLayout.setOnClickListener(this);
  		buyLayout.setOnClickListener(this);
  		shopAttributesView.setOnClickListener(this);
  		
  		// The handler is created last, after all views exist.
  		handler = new GoodsDetailHandler(this);
	}
	
	/**
	 * Uses the app-wide image loader and its shared display options, and passes the requested
	 * scale type to a ScaleTypeImageListener bound to this activity.
	 */
	private void loadImage(String url,ImageView iv,ScaleType scale){
		MyApplication.getInstance().imageLoader.displayImage(url, iv, MyApplication.getInstance().displayOptions, new ScaleTypeImageListener(this, scale));
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	final void loadWebView(String path,String id){
		webView = (WebView)findViewById(R.id.gd_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(AppConfig.BASE_URL + path + "/id/" +id);
		webView.setWebViewClient(new DetailWebViewClient(this));
	}
	
	/**
	 * Builds one FIT_CENTER ImageView per entry of AppState.goodsImages and wraps them in a new
	 * adapter, replacing any earlier list.
	 */
	final void loadAdImages(){
		if(imageViews != null) imageViews = null;
		imageViews = new ArrayList<View>(); 
		// AppState.goodsImages must be non-null here: onCreate sets it to null, and calling size()
		// on null throws a NullPointerException.
		for(int i=0;i<AppState.goodsImages.size();i++){
        	ImageView iv = new ImageView(this);
        	iv.setScaleType(ScaleType.FIT_CENTER);
        	
        	loadImage(AppState.goodsImages.get(i), iv, ScaleType.FIT_CENTER);
        	imageViews.add(iv);
        }
		pagerAdapter = new ImagePagerAdapter(imageViews);
	}
	
	/**
	 * Sizes the dot array from imageViews, so it has to be called after loadAdImages has built the
	 * current page list.
	 */
	final void initDots(){
		ViewGroup viewGroup = (ViewGroup)findViewById(R.id.viewGroup);
		// Old dots are removed first so a repeated call does not leave extra indicators behind.
		if(viewGroup != null) viewGroup.removeAllViews();
		if(dotViews != null) dotViews = null;
		dotViews = new ImageView[imageViews.size()];  
		for(int i=0;i<imageViews.size();i++){
			dotView = new ImageView(this);
			// Each dot is 10 by 10 pixels with 5-pixel side margins; only the first starts in the
			// checked style.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(10, 10));
			lp.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(lp);
			dotViews[i] = dotView;
			if (i == 0) {  
				dotViews[i].setBackgroundResource(R.drawable.ad_radio_checked);//用作按钮背景,ad_radio_checked
	        } else {  
	            dotViews[i].setBackgroundResource(R.drawable.ad_radio_normal2);  //ad_radio_normal2
	        }
			viewGroup.addView(dotViews[i]);
		}
	}
	
	/**
	 * Serves a fixed list of prebuilt views; each page object is the view itself.
	 */
	final class ImagePagerAdapter extends PagerAdapter{  
	        
	        List<View> views = null;  
	  
	        public ImagePagerAdapter(List<View> views){  
	            this.views = views;  
	        }  
	        
	        
	  
	        @Override  
	        public int getCount() {  
	            return views.size();  
	        }  
	  
	        @Override  
	        public boolean isViewFromObject(View view, Object object) {  
	            // Identity comparison works because instantiateItem returns the very view it
	            // added.
	            return view == object;  
	        }  
	          
	        @Override  
	        public Object instantiateItem(View container, final int position) {  
	            ((ViewPager)container).addView(views.get(position), 0);  
	            views.get(position).setOnClickListener(new PageClickListener(this,position));
	            return views.get(position);  
	        }  
	          
	        @Override  
	        public void destroyItem(View container, int position, Object object) {  
	            ((ViewPager)container).removeView(views.get(position));  
	        }
		  
		}
	
	
	/**
	 * Keeps the dots in step with the visible page and opens the detail page when the user keeps
	 * dragging at the end.
	 */
	final class PageChangeListener implements OnPageChangeListener{

		int scrollState;
		
		@Override
		public void onPageSelected(int position) {
			for (int i=0; i < dotViews.length; i++) {  
                dotViews[position].setBackgroundResource(R.drawable.ad_radio_checked);  
                if (position != i) {  
                    dotViews[i].setBackgroundResource(R.drawable.ad_radio_normal2);  
                }  
            }
		}
		
		//在最后一页继续拖动时打开图文详情
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// State 1 is ViewPager's dragging state. With 3 images, being at position 2 while
			// dragging opens the page; with a single image, position 0 is excluded so a lone
			// picture never triggers it.
			if(position == (dotViews.length-1) && position != 0 && scrollState == 1){
		        Intent intent=new Intent();
				intent.setClass(GoodsDetailActivity.this, HtmlGraphicDetailsActivity.class);
				String title = getResources().getString(R.string.goods_details4);
				// Builds the same address as the graphic-details button in onClick: BASE_URL, the
				// user id, "/id/", then the goods id.
				String strUrl = AppConfig.BASE_URL + UserInfo.uid + "/id/" + goodsId;
				intent.putExtra("title", title);
				intent.putExtra("strUrl", strUrl);
				startActivity(intent);
				// Opens them once per drag: the next drag sets the state again.
				scrollState = 0;
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// Remembers the latest state so onPageScrolled can tell a user drag from settling.
			this.scrollState = state;
		}
		
	}
	
	/**
	 * Sends {"request":"INFO","param":{uid,id,pid,imei,phone}} as JSON; the RequestTask gets the
	 * detail layout, and GoodsInfoCallback gets the goods id.
	 */
	public void requestGoodsInfo(String gid,String uid,String pid){
		TelephonyManager tm= (TelephonyManager) MyApplication.getInstance().getSystemService(TELEPHONY_SERVICE); 
		Map<String,Object> childParam = new HashMap<String, Object>();
		childParam.put("uid", uid);
		childParam.put("id", gid);
		childParam.put("pid", pid);
		childParam.put("imei", tm.getDeviceId());
		// The phone entry is always present: the line number when the device reports one,
		// otherwise an empty string.
		if(tm.getLine1Number() != null && tm.getLine1Number() != ""){
			childParam.put("phone", tm.getLine1Number());
		}else{
			childParam.put("phone", "");
		}
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("request", "INFO");
		param.put("param", childParam);
		String reqContent = JsonUtil.toJson(param);
		RequestTask task = new RequestTask("",this,(ViewGroup)findViewById(R.id.detail_layout),reqContent);
	    task.execute(new GoodsInfoCallback(this,gid));
	}
	
	@Override
	public void onClick(View v) {
		// Each case plays a press animation on its own view before acting; the scale factor
		// differs per button.
		switch (v.getId()) {
		case R.id.left_return_btn://返回按钮
			PressAnimUtil.animateClick(leftReturnBtn,0.75f);
			finish();
			break;
		case R.id.shop_attributes://规格参数
			PressAnimUtil.animateClick(shopAttributesView,0.95f);
			if(specList == null || specList.size() == 0 || specList.equals("")){
				return;
			}
				
			// A new popup is created for each tap and shown at the bottom centre of the detail
			// layout.
			specPopup = new SpecPopup(this,handler,specList,pid);
			specPopup.showAtLocation((View) findViewById(R.id.detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.graphic_details://图文详情-->跳转至HTML网页View
			PressAnimUtil.animateClick(graphicDetailsView,0.75f);				
			Intent intent=new Intent();
			intent.setClass(this, HtmlGraphicDetailsActivity.class);
			String title = getResources().getString(R.string.goods_details4);
			String strUrl = AppConfig.BASE_URL + UserInfo.uid + "/id/" + goodsId;
			intent.putExtra("title", title);
			intent.putExtra("strUrl", strUrl);
			startActivity(intent);
			break;
		case R.id.kefu://客服
			PressAnimUtil.animateClick(kefuLayout,0.75f);
			String address;
			// Contact address falls back in order: this product's service address, then the shop
			// info's "address" entry, then an empty string.
			if(serviceAddress != null && !serviceAddress.equals("")){
				address = serviceAddress;
			}else if(AppState.shopInfo != null && AppState.shopInfo.size() != 0 && AppState.shopInfo.get("address") != null &&
					!AppState.shopInfo.get("address").equals("")){
				address = AppState.shopInfo.get("address");
			}else{
				address = "";
			}
			String phone;
			// Phone falls back to the "phone" value in saved preferences, which defaults to an
			// empty string.
			if(servicePhone != null && !servicePhone.equals("")){
				phone = servicePhone;
			}else{
				phone = PrefsManager.getInstance().getPreferences().getString("phone","");
			}
			PressAnimUtil.showContactDialog(this,phone,address);
			break;
		case R.id.collection://收藏-->要判断是否登录
			PressAnimUtil.animateClick(collectionLayout,0.75f);
			// Without a non-empty login token the user is sent to the login screen and no request
			// is made.
			if(AppState.loginInfo == null || AppState.loginInfo.get("token") == null || AppState.loginInfo.get("token").length() == 0){
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			Map<String,String> collectionMap = new HashMap<String,String>();
			collectionMap.put("uid", UserInfo.uid);
			collectionMap.put("gid", goodsId);
			collectionMap.put("pid", pid);
			collectionMap.put("token", AppState.loginInfo.get("token"));
			Map<String,Object> collectMapReq = new HashMap<String,Object>();
			// Sends {"request":"UFA","param":{uid,gid,pid,token}} through a CollectionTask that
			// reports to CollectionCallback.
			collectMapReq.put("request", "UFA");
			collectMapReq.put("param", collectionMap);
			String collectMapReqContent = JsonUtil.toJson(collectMapReq);
			CollectionTask cTask = new CollectionTask("",this,(ViewGroup)findViewById(R.id.detail_layout),collectMapReqContent);
			cTask.execute(new CollectionCallback(this));
			break;
		case R.id.addto_cart://加入购物车
			PressAnimUtil.animateClick(addToCartLayout,0.85f);
			// Checks run supply, then stock, then login, so a logged-out user sees the stock
			// messages before being sent to log in.
			if(supplyAmount <= 0){
				Toast.makeText(this, getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_LONG).show();
				return;
			}
			if(inventory <= 0){
				Toast.makeText(this, getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
				return;
			}
			if(AppState.loginInfo == null || AppState.loginInfo.get("token") == null || AppState.loginInfo.get("token").length() == 0){
				intent = new Intent();
				// Unlike the favourite case, this login intent carries "from" = "goodsDetail".
				intent.putExtra("from", "goodsDetail");
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			
			
			Map<String,String> addToCartMap = new HashMap<String,String>();
			addToCartMap.put("uid", UserInfo.uid);
			addToCartMap.put("gid", goodsId);
			addToCartMap.put("pid", pid);
			addToCartMap.put("token", AppState.loginInfo.get("token"));
			Map<String,Object> addToCartMapReq = new HashMap<String,Object>();
			// Sends {"request":"UCA","param":{uid,gid,pid,token}} through an AddToCartTask that
			// reports to AddToCartCallback.
			addToCartMapReq.put("request", "UCA");
			addToCartMapReq.put("param", addToCartMap);
			String addToCartMapReqContent = JsonUtil.toJson(addToCartMapReq);
			AddToCartTask tcTask = new AddToCartTask("",this,(ViewGroup)findViewById(R.id.detail_layout),addToCartMapReqContent);
			tcTask.execute(new AddToCartCallback(this));
			break;
		case R.id.buy://购买按钮
			PressAnimUtil.animateClick(buyLayout,0.85f);
			// Buying also needs loaded product details: a null AppState.goodsDetail sends the user
			// to login just as a missing token does.
			if(AppState.goodsDetail == null || AppState.loginInfo == null || AppState.loginInfo.get("token") == null || AppState.loginInfo.get("token").length() == 0){
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
	    		startActivity(intent);
				return;
			}
			if(supplyAmount <= 0){
				Toast.makeText(this, getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
				return;
			}
			if(inventory <= 0){
				Toast.makeText(this, getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
				return;
			}
			
			intent = new Intent(this, MyCheckOrderActivity.class);
			// The checkout screen receives only the entry marker and the goods id, not the price
			// or spec.
			intent.putExtra("from", "1");//表示从商品详情页进入
			intent.putExtra("id", goodsId);
			startActivity(intent);
			// This detail screen closes once checkout starts, so going back from checkout does not
			// return here.
			this.finish();
			break;
		case R.id.right_share_btn://分享
			PressAnimUtil.animateClick(rightShareBtn,0.75f);
			// Shares whatever the share fields hold at tap time; they start as empty strings.
			ShareHelper.share(this, shareTitle, shareContent, shareUrl);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);

		// Clears product data left from a previously viewed item so nothing here reads stale
		// details before the new response arrives.
		AppState.goodsDetail = null;
		AppState.goodsImages = null;
		
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("id");
		// pid is assigned from the intent even if that gives null, replacing the field's
		// empty-string default.
		pid = intent.getStringExtra("pid");	
		initViews();
		// Views must be built before the request, since the task is handed the detail layout.
		requestGoodsInfo(goodsId, UserInfo.uid, pid);
	}
	
}
