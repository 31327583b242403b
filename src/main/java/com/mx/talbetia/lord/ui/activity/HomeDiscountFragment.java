/*
 * Builds a tabbed screen with a discount list and, when the stored JF preference allows, a points
 * list, each with its own footer, scroll listener, refresh listener and loader. loadDiscount and
 * loadIntegral send DGLIST and JLIST requests, and DiscountLoadCallback and IntegralLoadCallback
 * bind or notify adapters over the shared AppState lists. The package-private views, adapters and
 * paired HasMore/Loading flags are read and written by those listeners and callbacks. onAttach
 * must run before onCreateView because the tab labels are inflated from context.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store53071.R;

import java.util.HashMap;
import java.util.Map;

import adapter.DiscountAdapter;
import adapter.IntegralAdapter;
import data.AppState;
import data.UserInfo;
import task.DiscountTask;
import task.IntegralTask;

public class HomeDiscountFragment extends Fragment {

    private View rootView;
    private View loadingView;
    private View discountTabView;
    private View integralTabView;
    private View discountPage;
    private View integralPage;
    private View integralTitle;
    NewPullToRefreshView discountRefreshView, integralRefreshView;
    LinearLayout loadingLayout, integralLoadingLayout;
    TextView emptyText, integralEmptyText;
    ListView discountListView, integralListView;
    DiscountAdapter discountAdapter;
    IntegralAdapter integralAdapter;
    /**
     * True only when JF parses to 1000; it decides whether any points views, listeners or requests
     * exist, so the integral fields stay null otherwise.
     */
    private boolean hasIntegral = false;
    /**
     * Per list, HasMore turns false on a non-1000 response and gates scroll paging; Loading is
     * true while a page or refresh request is pending.
     */
    boolean discountHasMore = true, discountLoading = false;
    boolean integralHasMore = true, integralLoading = false;
    Context context;

    public HomeDiscountFragment() {
    }

    public static HomeDiscountFragment newInstance(int sectionNumber) {
        HomeDiscountFragment fragment = new HomeDiscountFragment();
        Bundle args = new Bundle();
        args.putInt("index", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting the shared lists and adapters makes the first callbacks build new adapters
        // instead of notifying ones bound to an earlier view.
        AppState.discountList = null;
        AppState.integralList = null;
        discountAdapter = null;
        integralAdapter = null;

        String intStr = PrefsManager.getInstance().getPreferences().getString("JF", "");
        // The value is parsed as a double and truncated, so "1000.0" and "1000.7" both enable
        // points while "999.9" gives 999; a non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        if (intStr != null && !intStr.equals("")) {
            Double dou = Double.valueOf(intStr);
            int it = dou.intValue();
            if (it == 1000) {
                hasIntegral = true;
            }
        }
        loadingView = inflater.inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        emptyText = (TextView) loadingView.findViewById(R.id.noGoods);

        rootView = inflater.inflate(R.layout.home_discount_lay, null);
        TabHost tabhost = (TabHost) rootView.findViewById(R.id.tabhost);
        tabhost.setup();

        // Uses context from onAttach; both tabs share the tabhost_title layout and differ only in
        // label text.
        discountTabView = LayoutInflater.from(context).inflate(R.layout.tabhost_title, null);
        TextView discountTextView = (TextView) discountTabView.findViewById(R.id.tab_label);
        discountTextView.setText(getResources().getString(R.string.home_discount_text));
        integralTabView = LayoutInflater.from(context).inflate(R.layout.tabhost_title, null);
        TextView integralTextView = (TextView) integralTabView.findViewById(R.id.tab_label);
        integralTextView.setText(getResources().getString(R.string.home_integral_text));
        // Inflated straight into the tab content frame so setContent can find home_discount by id.
        discountPage = inflater.inflate(R.layout.home_discount2, tabhost.getTabContentView());
        tabhost.addTab(tabhost.newTabSpec("tab1").setIndicator(discountTabView).setContent(R.id.home_discount));
        if (hasIntegral) {
            integralPage = inflater.inflate(R.layout.home_integral, tabhost.getTabContentView());
            tabhost.addTab(tabhost.newTabSpec("tab2").setIndicator(integralTabView).setContent(R.id.home_integral));
        } else {
            // With only one tab, the discount label is recolored with font_color.
            discountTextView.setTextColor(getResources().getColor(R.color.font_color));
        }
        discountListView = (ListView) discountPage.findViewById(R.id.old_goods_listview);
        discountRefreshView = (NewPullToRefreshView) discountPage.findViewById(R.id.main_pull_refresh_view2);
        if (hasIntegral) {
            integralTitle = integralPage.findViewById(R.id.home_integral_title);
            integralTitle.setVisibility(View.GONE);
            integralRefreshView = (NewPullToRefreshView) integralPage.findViewById(R.id.main_pull_refresh_view_integral);
            integralListView = (ListView) integralPage.findViewById(R.id.integral_goods_listview);
            // The points list gets its own footer: a view can have one parent only.
            View integralLoadingView = inflater.inflate(R.layout.loading_lay, null);
            integralLoadingLayout = (LinearLayout) integralLoadingView.findViewById(R.id.loading_lay);
            integralEmptyText = (TextView) integralLoadingView.findViewById(R.id.noGoods);
            integralListView.addFooterView(integralLoadingView);
            integralListView.setOnScrollListener(new IntegralScrollListener(this));
        }
        // Added before the asynchronous first load sets an adapter; older Android versions require
        // addFooterView before setAdapter.
        discountListView.addFooterView(loadingView);
        discountListView.setOnScrollListener(new DiscountScrollListener(this));
        // Discount arguments run id, uid, action, text: the first load sends an empty id and
        // action, a waiting message and the tab page as root, with refresh false.
        loadDiscount("", UserInfo.uid, "", getResources().getString(R.string.please_later), (ViewGroup) discountPage, false);
        discountRefreshView.setOnHeaderRefreshListener(new DiscountRefreshListener(this));
        if (hasIntegral) {
            loadIntegral("", UserInfo.uid, "", getResources().getString(R.string.please_later), (ViewGroup) integralPage, false);
            integralRefreshView.setOnHeaderRefreshListener(new IntegralRefreshListener(this));
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    public void loadDiscount(String id, String uid, String action, String text, ViewGroup root, boolean refresh) {
        // The body is {"request":"DGLIST","param":{id, uid, action}} as JSON; the callback gets
        // the task so it can read its result code.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("uid", uid);
        map.put("action", action);
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("request", "DGLIST");
        requestMap.put("param", map);
        String json = JsonUtil.toJson(requestMap);

        DiscountTask task = new DiscountTask(text, context, root, json, refresh);
        task.execute(new DiscountLoadCallback(HomeDiscountFragment.this, task));
    }

    /**
     * Same shape as loadDiscount with JLIST and IntegralLoadCallback; it is only called when
     * hasIntegral, because the callback touches the points views.
     */
    public void loadIntegral(String id, String uid, String action, String text, ViewGroup root, boolean refresh) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("uid", uid);
        map.put("action", action);
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("request", "JLIST");
        requestMap.put("param", map);
        String json = JsonUtil.toJson(requestMap);

        IntegralTask task = new IntegralTask(text, context, root, json, refresh);
        task.execute(new IntegralLoadCallback(HomeDiscountFragment.this, task));
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
