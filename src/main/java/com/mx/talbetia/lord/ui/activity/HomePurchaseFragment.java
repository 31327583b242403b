/*
 * Shows the purchase goods tab in two interchangeable views: a pull-to-refresh ListView and
 * GridView that share one GoodsAdapter over AppState.purchaseGoods. loadGoods sends a "PEOBUY"
 * request through GoodsLoadTask and PurchaseLoadCallback, which builds or refreshes the adapter
 * and resets the paging flags. View creation issues the first load. Pull listeners reload with a
 * blank id, and scroll listeners fetch the page after the last item's id with action "DOWN".
 * isLoadingMore and hasMoreData are shared with those listeners and the callback to keep loads
 * from overlapping and to stop paging.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import adapter.GoodsAdapter;
import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import purchase.GoodsLoadTask;

import java.util.HashMap;

/**
 * 主页中的抢购
 */
public class HomePurchaseFragment extends Fragment implements View.OnClickListener {
    private View rootView;                  //tab对应的view,即布局文件对应的view
    Context context;                        //tab对应的上下文
    private RelativeLayout leftReturnButton;//左上角的返回按钮
    /**
     * loadingLayout and noGoodsText live inside the footer view, not in rootView.
     */
    LinearLayout loadingLayout;             //显示"加载中"的布局中的父容器
    TextView noGoodsText;                   //没有更多商品
    private View loadingFooter;             //包含正在加载中loading布局的视图

    ListView goodsList;                     // 单列 ListView
    GridView goodsGrid;                     // 双列 GridView

    NewPullToRefreshView pullRefreshList;   // 下拉刷新 单列 View
    NewPullToRefreshView pullRefreshGrid;   // 双列 下拉刷新 双列 View

    GoodsAdapter goodsAdapter;              // 商品列表适配器

    private boolean isSingleRow = false;    // true - 显示双列，false - 显示单列
    private TextView theTitle;              // 标题
    private TextView titleName;             // 标题名
    private RelativeLayout singleDoubleRowSwitch;   // 布局

    private TextView singleDoubleRowButton;         // 双列单列按钮


    /**
     * Set to true by the pull and scroll listeners before they call loadGoods, and back to false
     * by PurchaseLoadCallback on both success and failure; while it is true, those listeners start
     * no new load.
     */
    boolean isLoadingMore = false;
    /**
     * Cleared when a load fails or returns a code other than 1000, and set again on code 1000.
     * Only the scroll listeners check it, so a pull refresh can still load.
     */
    boolean hasMoreData = true;


    private void initViews() {
        // Both lookups read loadingFooter, so it must be inflated before initViews runs, as
        // onCreateView does.
        loadingLayout = (LinearLayout)loadingFooter.findViewById(R.id.loading_lay);
        noGoodsText = (TextView)loadingFooter.findViewById(R.id.noGoods);

        leftReturnButton = (RelativeLayout)rootView.findViewById(R.id.left_return_btn);
        leftReturnButton.setVisibility(View.GONE);

        theTitle = (TextView)rootView.findViewById(R.id.the_title);
        theTitle.setVisibility(View.GONE);

        titleName = ((TextView)(rootView.findViewById(R.id.title_name)));
        titleName.setVisibility(View.VISIBLE);
        titleName.setText(getResources().getString(R.string.home_purchase_text));

        singleDoubleRowSwitch = ((RelativeLayout) rootView.findViewById(R.id.right_single_double_row));
        singleDoubleRowSwitch.setVisibility(View.VISIBLE);

        // 双列单列按钮
        singleDoubleRowButton = ((TextView) rootView.findViewById(R.id.single_double_row));

        // 抢购单列
        pullRefreshList = (NewPullToRefreshView)rootView.findViewById(R.id.purchase_PullToRefreshView);
        goodsList = (ListView) rootView.findViewById(R.id.purchase_goods_list);

        // 抢购双列
        pullRefreshGrid = (NewPullToRefreshView)rootView.findViewById(R.id.purchase_PullToRefreshView2);
        goodsGrid = (GridView) rootView.findViewById(R.id.purchase_goods_grid);

        // 给抢购list添加滑动监听
        goodsList.addFooterView(loadingFooter);
        // The footer added above belongs to the list only; the grid has no loading row of its own.
        goodsList.setOnScrollListener(new PurchaseListScrollListener(this));
        goodsGrid.setOnScrollListener(new PurchaseGridScrollListener(this));
    }

    /**
     * 实例化主页Fragment,把index放入参数
     */
    public static HomePurchaseFragment newInstance(int index) {
        HomePurchaseFragment homePurchase = new HomePurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        homePurchase.setArguments(bundle);
        return homePurchase;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so that PurchaseLoadCallback builds a new adapter and attaches it to this view's
        // list and grid.
        AppState.purchaseGoods = null;
        goodsAdapter = null;

        //找寻tab对应的布局文件
        rootView = inflater.inflate(R.layout.home_purchase_lay, null); //设置主页的布局
        loadingFooter = inflater.inflate(R.layout.loading_lay, null); //设置加载中的布局

        initViews();

        // The first page uses an empty id and action, the please_later text as content and
        // rootView as the container. Refreshes differ: they pass a null container and block true.
        loadGoods("", UserInfo.uid, "",
                getResources().getString(R.string.please_later), (ViewGroup) rootView, false);

        // Each view has its own refresh listener, but both run the same full reload.
        pullRefreshList.setOnHeaderRefreshListener(new PurchasePullRefreshListener(this)); // 设置单列监听
        pullRefreshGrid.setOnHeaderRefreshListener(new PurchaseGridRefreshListener(this)); // 设置双列监听

        singleDoubleRowSwitch.setOnClickListener(this); // 双列单列切换监听

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    /**
     * 加载抢购商品
     */
    public void loadGoods(String id, String uid, String action, String content, ViewGroup container, boolean block) {
        // Builds {"request":"PEOBUY","param":{"id","uid","action"}}. The id is the last loaded
        // item when paging and empty for a full load.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("action", action);

        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("request", "PEOBUY");
        jsonMap.put("param", params);
        String json = JsonUtil.toJson(jsonMap);

        GoodsLoadTask task = new GoodsLoadTask(
                content, context, container, json, block);
        // The callback keeps the task so it can read code once the request finishes.
        ResponseCallback callback = new PurchaseLoadCallback(this, task);
        task.execute(callback);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_single_double_row: // 双列单列切换
                PressAnimUtil.animateClick(singleDoubleRowSwitch,
                        0.85F); // 关联单列双列按钮的动态效果

                // When isSingleRow is true the grid is shown. Each tap flips the flag and sets the
                // button icon for the other mode.
                if (!isSingleRow) { // 切换为双列
                    isSingleRow = true;
                    singleDoubleRowButton.setBackgroundResource(R.drawable.single_pic);
                    // Without an adapter, that is before the first load with code 1000, only the
                    // flag and the icon change and neither view is switched.
                    if (null != goodsAdapter) {
                        // Mode 2 goes with the grid and mode 1 with the list; the same adapter
                        // serves both.
                        goodsAdapter.setDisplayMode(2);
                        pullRefreshList.setVisibility(View.GONE); // 单列布局消失
                        pullRefreshGrid.setVisibility(View.VISIBLE); // 双列布局显示
                    }
                } else { // 切换为单列
                    isSingleRow = false;
                    singleDoubleRowButton.setBackgroundResource(R.drawable.double_row_pic);
                    if (null != goodsAdapter) {
                        goodsAdapter.setDisplayMode(1);
                        pullRefreshList.setVisibility(View.VISIBLE); // 单列布局显示
                        pullRefreshGrid.setVisibility(View.GONE); // 双列布局消失
                    }
                }

                if (null != goodsAdapter)
                    goodsAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
