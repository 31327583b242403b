/*
 * Shows the events list: onCreateView resets AppState.eventList, builds the views and sends the
 * first ACTIVITY request. loadEvents also serves the paging and refresh requests from
 * EventScrollListener and EventRefreshListener, giving each request a fresh EventLoadCallback that
 * fills or notifies eventAdapter and updates the layout through helper. loadingMore and hasMore
 * are the state shared with those listeners and the callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.ListHelper;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store53071.R;

import java.util.HashMap;
import java.util.Map;

import adapter.EventAdapter;
import data.AppState;
import data.UserInfo;
import task.EventListResponse;

public class EventFragment extends Fragment {

    View rootView;
    private View loadingView;
    NewPullToRefreshView eventRefreshView;
    LinearLayout loadingLayout;
    TextView emptyText;
    ListView eventListView;
    EventAdapter eventAdapter;
    Context context;
    ListHelper helper;
    /**
     * loadingMore is true while a paging or refresh request is pending; hasMore turns false after
     * a failure or a code other than 1000, which stops scroll paging.
     */
    boolean loadingMore = false, hasMore = true;
    private RelativeLayout leftReturnLayout;
    private TextView centerTitleView;
    private TextView titleView;

    public EventFragment() {
    }

    /**
     * Needs rootView and loadingView inflated first; loadingView becomes the list footer holding
     * both the spinner and the empty-text label.
     */
    private void initViews() {
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        emptyText = (TextView) loadingView.findViewById(R.id.noGoods);
        emptyText.setText(getResources().getString(R.string.event_hasbeen_loaded));

        leftReturnLayout = (RelativeLayout) rootView.findViewById(R.id.left_return_btn);
        leftReturnLayout.setVisibility(View.GONE);
        centerTitleView = (TextView) rootView.findViewById(R.id.the_title);
        centerTitleView.setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.title_name);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.event));

        eventRefreshView = (NewPullToRefreshView) rootView.findViewById(R.id.home_event_refresh_view);
        eventListView = (ListView) rootView.findViewById(R.id.event_listview);
        eventListView.addFooterView(loadingView);
        eventListView.setOnScrollListener(new EventScrollListener(this));
    }

    public static EventFragment newInstance(int sectionNumber) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putInt("index", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the list and adapter makes the first callback build a new adapter instead of
        // notifying one bound to an earlier view.
        AppState.eventList = null;
        eventAdapter = null;
        rootView = inflater.inflate(R.layout.home_event, null);
        loadingView = inflater.inflate(R.layout.loading_lay, null);
        initViews();
        // This loader's arguments run id, uid, text, action, unlike HomeDiscountFragment's; the
        // first load passes a waiting message and the root view with refresh false.
        loadEvents("", UserInfo.uid, getResources().getString(R.string.please_later), "", (ViewGroup) rootView, false);
        eventRefreshView.setOnHeaderRefreshListener(new EventRefreshListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    public void loadEvents(String id, String uid, String text, String action, ViewGroup root, boolean refresh) {
        // Created lazily here, so helper always exists before any EventLoadCallback calls
        // helper.update.
        if (helper == null)
            helper = new ListHelper();

        // The body is {"request":"ACTIVITY","param":{id, uid, action}} as JSON; the first load and
        // refresh send an empty id, the scroll listener the last row's id with "DOWN".
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("uid", uid);
        map.put("action", action);
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("request", "ACTIVITY");
        requestMap.put("param", map);
        String json = JsonUtil.toJson(requestMap);

        // The callback keeps this task so it can read task.code once the response arrives.
        EventListResponse task = new EventListResponse(text, context, root, json, refresh);
        task.execute(new EventLoadCallback(EventFragment.this, task));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
