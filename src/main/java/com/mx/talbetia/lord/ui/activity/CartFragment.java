/*
 * Shows the shopping cart tab and keeps its selection state in AppState, where checkedItems maps
 * each row index string to its tick state and selectedItems maps each selected row index string to
 * itself. onResume checks for a login token and either shows the empty-cart layout or clears both
 * maps and calls loadCart, which sends a "UCL" request through CartLoadTask with a
 * CartLoadCallback. The select-all box, via CartSelectAllListener, and the editor button change
 * the maps and then send message 0 to CartTotalHandler, which recomputes the totals and the bottom
 * bar. The buy button opens MyCheckOrderActivity only when something is selected.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import adapter.CartAdapter;
import data.AppState;
import data.UserInfo;
import cart.CartLoadTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CartFragment extends Fragment implements View.OnClickListener {
    private View rootView;                                      //Fragment对应的view,即Fragment布局文件对应的view
    Context context;                                      //Fragment对应的上下文
    private RelativeLayout leftReturnButton;                  //左上角的返回按钮
    RelativeLayout editorButton;                              //编辑按钮,点击以切换编辑,确定完成的状态
    RelativeLayout noShoppingLayout;                          //无购物车的布局
    private TextView theTitle;                                //标题
    private TextView titleName;                               //跟标题在一行的小字
    private TextView editorButtonText;                        //编辑或确定的小字
    private TextView goShoppingText;                          //去购物小字，无购物车布局中的小字
    ListView cartList;                                        //购物车相应的ListView
    CheckBox selectAllBox;                                    //选择"全选"的复选框
    RelativeLayout bottomBar;                                 //条目底部的布局，含 "全选"的复选框, "去结算"布局, "合计"的布局
    RelativeLayout buyButton;                                 //去结算的布局
    TextView buyCountText;                                    //去结算中表示结算几个物品的文字
    RelativeLayout shopCarPriceRow;                           //结算中价格的那一行布局，因为有的购物车不需要价格，就只显示积分，此布局在有价金额时才显示
    RelativeLayout integralRow;                               //结算中积分的那一行布局，因为有的购物车不需要积分，就只显示价格，此布局在有积分时才显示
    TextView sumPriceTitle;                                   //价格文字
    TextView sumPriceText;                                    //具体价格
    TextView sumIntegralTitle;                                //积分文字
    TextView sumIntegralText;                                 //具体积分

    CartAdapter cartAdapter;                                  //购物车的内容适配器
    /**
     * Holds at most one of "but_List" and "no_but_List". It starts empty, so the first editor tap
     * takes the finishing branch and stores "but_List", and each later tap swaps the two.
     */
    ArrayList<String> editorModes = new ArrayList<String>();  //模式的数组，一个是"选择状态"，另一个是"编辑状态"
    Handler totalHandler;                                     //处理总计的handler
    float totalPrice;                                         //"我的购物车"中已经checked了的总价格
    int totalCount;                                           //"我的购物车"中已经checked了的总件数
    int totalIntegral;                                        //"我的购物车"中已经checked了的总积分
    int totalBalance;                                         //"我的购物车"中已经checked了的总balance
    DecimalFormat priceFormat = new DecimalFormat("0.00");    //精确小数点后多少位的格式化实例
    private TabSwitchListener tabSwitchListener;                      //切换Fragment的接口对象的引用

    /**
     * 初始化控件
     */
    @SuppressLint("HandlerLeak")
    private void initViews() {
        AppState.cartGoods = null;         //我的购物车总条目的list
        AppState.checkedItems = null;      //我的购物车中复选框是否被选中的hashmap
        AppState.selectedItems = null;     //我的购物车中被选中的条目序号的hashmap
        // Fresh empty maps, so ticks from an earlier view of the cart do not carry over; cartGoods
        // is left null here.
        AppState.checkedItems = new HashMap<String, Boolean>();
        AppState.selectedItems = new HashMap<String, String>();

        //leftbar
        leftReturnButton = (RelativeLayout)rootView.findViewById(R.id.left_return_btn);
        leftReturnButton.setVisibility(View.GONE);

        theTitle = (TextView)rootView.findViewById(R.id.the_title);
        theTitle.setVisibility(View.GONE);
        titleName = (TextView)(rootView.findViewById(R.id.title_name));    //标题名
        titleName.setVisibility(View.VISIBLE);
        titleName.setText(getResources().getString(R.string.shopping_cart));

        editorButton = (RelativeLayout)rootView.findViewById(R.id.editor_btn); //编辑删除按钮
        editorButton.setVisibility(View.VISIBLE);

        editorButtonText = (TextView)rootView.findViewById(R.id.editor_btn_text); //编辑删除按钮文字

        noShoppingLayout = (RelativeLayout)rootView.findViewById(R.id.shopcar_noshoping); //无购物车

        goShoppingText = (TextView)rootView.findViewById(R.id.go_shopping); //去购物

        //shopcar list
        cartList = (ListView)rootView.findViewById(R.id.shop_car_listview);

        //bottom
        bottomBar = (RelativeLayout)rootView.findViewById(R.id.shopcar_bottom_lay);
        selectAllBox = (CheckBox)rootView.findViewById(R.id.shopcar_select_all);
        buyButton = (RelativeLayout)rootView.findViewById(R.id.shopcar_buy);
        buyCountText = (TextView)rootView.findViewById(R.id.shopcar_buy_num);
        shopCarPriceRow = (RelativeLayout)rootView.findViewById(R.id.shopcar_price_title);
        sumPriceTitle = (TextView)rootView.findViewById(R.id.shopcar_sum_price_title);
        sumPriceText = (TextView)rootView.findViewById(R.id.shopcar_sum_price);
        integralRow = (RelativeLayout)rootView.findViewById(R.id.shopcar_integral_title);
        sumIntegralTitle = (TextView)rootView.findViewById(R.id.shopcar_sum_price_title2);
        sumIntegralText = (TextView)rootView.findViewById(R.id.shopcar_sum_integral);

        // Ticked before the select-all listener is attached, so this starting state fires no
        // CartSelectAllListener call while cartGoods is still null.
        selectAllBox.setChecked(true);
        goShoppingText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        editorButton.setOnClickListener(this);

        //选择 全选按钮 的监听
        selectAllBox.setOnCheckedChangeListener(new CartSelectAllListener(this));

        //handler处理内容
        totalHandler = new CartTotalHandler(this);
    }

    /**
     * 实例化购物车,把index放入参数
     */
    public static CartFragment newInstance(int index) {
        // The index is only stored in the arguments bundle under "index".
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared on each view creation, so the editor button ignores taps until a new adapter is
        // assigned for this view.
        cartAdapter = null;

        //找寻tab对应的布局文件
        rootView = inflater.inflate(R.layout.shopping_cart_layout, null);
        // The layout is inflated without a parent into rootView just above, and initViews must run
        // after that because every lookup goes through rootView.
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is taken here and used by loadCart and by the toasts and intent in onClick, so
        // those need the fragment to be attached.
        context = getActivity();
    }

    /**
     * 实例化切换Fragment的接口对象
     */
    public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
    }

    /**
     * 加载购物车
     */
    public void loadCart(String text, ViewGroup container, boolean block) {
        // Builds {"request":"UCL","param":{"uid","token"}}. The token is read from
        // AppState.loginInfo, so callers must first make sure a login exists, as onResume() does.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfo.uid);
        params.put("token", AppState.loginInfo.get("token"));

        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("request", "UCL");
        jsonMap.put("param", params);
        String json = JsonUtil.toJson(jsonMap);

        // The request runs with rootView as its container, and CartLoadCallback, bound to this
        // fragment and this task, handles the outcome.
        CartLoadTask task = new CartLoadTask("", context, (ViewGroup)rootView, json);
        task.execute(new CartLoadCallback(this, task));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing login map, a missing token or an empty token all count as logged out. In that
        // case loadCart is not reached, which matters because it reads the token.
        if (AppState.loginInfo == null || null == AppState.loginInfo.get("token")
                || AppState.loginInfo.get("token").length() == 0) {
            this.editorButton.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
            this.cartList.setVisibility(View.GONE);
            this.noShoppingLayout.setVisibility(View.VISIBLE);
        } else {
            // Each resume discards the previous cart and selection before reloading, so returning
            // to this tab starts with nothing selected until the load and handler fill the maps.
            AppState.cartGoods = null;         //我的购物车总条目的list
            AppState.checkedItems = null;      //我的购物车中复选框是否被选中的hashmap,true被选
            AppState.selectedItems = null;     //我的购物车中被选中的条目序号的hashmap
            AppState.checkedItems = new HashMap<String, Boolean>();
            AppState.selectedItems = new HashMap<String, String>();
            loadCart("", (ViewGroup)rootView, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcar_buy:
                PressAnimUtil.animateClick(buyButton,
                        0.9F);

                // selectedItems, not checkedItems, decides whether checkout may start; a null or
                // empty map gives the hasnot_been toast instead.
                if (AppState.selectedItems != null && AppState.selectedItems.size() != 0) {
                    Intent intent = new Intent(context,
                            MyCheckOrderActivity.class);// 我的购物车选择的购物项
                    intent.putExtra("from", "2"); // 表示来自我的购物车
                    startActivity(intent);
                } else {  //显示您必须选中一件商品
                    Toast.makeText(context,
                            getResources().getString(R.string.hasnot_been), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.go_shopping:
                // With no listener set, the tap does nothing, not even the press animation.
                if (tabSwitchListener != null) {
                    PressAnimUtil.animateClick(goShoppingText,
                            0.9F);
                    // Asks the host to show tab 0.
                    tabSwitchListener.showTab(0);
                }
                break;
            case R.id.editor_btn:
                // Until the cart has loaded there are no rows to edit.
                if (cartAdapter == null) break;
                // In "but_List" mode this tap returns to selection mode: the label becomes
                // the_editor, the bottom bar appears and every row is selected again.
                if (editorModes.contains("but_List")) { //编辑
                    editorButtonText.setText(getResources().getString(R.string.the_editor));
                    bottomBar.setVisibility(View.VISIBLE);
                    editorModes.add("no_but_List");
                    editorModes.remove("but_List");

                    // 判断全选状态，便于以后计算
                    for (int j = 0; j < AppState.cartGoods.size(); j++) {
                        // Keys and values are the row positions as strings, from 0 to size minus
                        // 1. This is the same form that CartTotalHandler and CartSelectAllListener
                        // use.
                        AppState.checkedItems.put(String.valueOf(j), true);
                        AppState.selectedItems.put(String.valueOf(j), String.valueOf(j));
                    }

                    // If the box was already ticked, setChecked fires no listener, so the handler
                    // message below is what refreshes the totals.
                    selectAllBox.setChecked(true);

                    // Code 0 is the only one CartTotalHandler acts on.
                    totalHandler.sendEmptyMessage(0);     //处理总计信息
                } else { //完成
                    // This branch hides the bottom bar and stores "but_List", so the next tap goes
                    // back to the first branch.
                    editorButtonText.setText(getResources().getString(R.string.the_confirm));
                    bottomBar.setVisibility(View.GONE);
                    editorModes.add("but_List");
                    editorModes.remove("no_but_List");
                }
                // Redraws the rows for the new mode and selection.
                cartAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 切换Fragment的接口
     */
    public interface TabSwitchListener {
        void showTab(int index);
    }
}
