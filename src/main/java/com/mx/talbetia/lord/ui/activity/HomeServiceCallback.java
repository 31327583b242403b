/*
 * Serves as the SERVICE request's callback on HomeActivity and, once loaded, also as the click
 * listener of the category menu it builds. onSuccess returns quietly unless lastCode is 1000 and
 * serviceInfo is set. Otherwise it stores four values in shared preferences, fetches each ad
 * picture into the image cache, and replaces the sliding menu with a white ListView of category
 * names. The categories field is filled here and read by onItemClick, so a row position maps
 * straight to a name.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.ResponseCallback;
import data.AppState;
import model.AddressMap;

/**
 * SERVICE answer (kept by the task in AppState.serviceInfo): saves the service phone, the app
 * modules, the points switch and the ads, and lists the goods categories in the sliding menu.
 */
class HomeServiceCallback implements ResponseCallback, AdapterView.OnItemClickListener {

    final HomeActivity activity;
    private final ArrayList<String> categories = new ArrayList<String>();

    HomeServiceCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (AppState.lastCode != 1000 || AppState.serviceInfo == null) {
            return;
        }
        Map<String, Object> info = AppState.serviceInfo;
        // commit writes synchronously on this thread; a missing entry is passed as null, which
        // removes that key.
        PrefsManager.getInstance().getEditor()
                .putString("phone", (String) info.get("phone"))
                .putString("appmodule", (String) info.get("appmodule"))
                .putString("JF", (String) info.get("JF"))
                .putString("guang_gao", (String) info.get("guang_gao")).commit();
        // Each ad's picture goes into the image loader's disk cache, where the next start's banner finds it.
        String ads = (String) info.get("guang_gao");
        if (ads != null && ads.length() != 0) {
            // fromJson with AdResultType yields a map whose "result" entry is a list of ad maps;
            // the null listener means each image is only fetched, not shown.
            for (AddressMap<String, Object> ad : JsonUtil.fromJson(ads, new AdResultType(activity)).get("result")) {
                MyApplication.getInstance().imageLoader.loadImage((String) ad.get("iurl"), MyApplication.getInstance().displayOptions, null);
            }
        }

        // A missing "categories" entry makes this loop throw NullPointerException; names go
        // through String.valueOf, so a missing name is listed as "null".
        for (Object category : (List<?>) info.get("categories")) {
            categories.add(String.valueOf(((Map<?, ?>) category).get("name")));
        }
        ListView menuList = new ListView(activity);
        menuList.setBackgroundColor(Color.WHITE);
        menuList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, categories));
        menuList.setOnItemClickListener(this);
        activity.slidingMenu.setMenu(menuList);
    }

    @Override
    public void onFailure() {
    }

    /** A category opens the list of its goods. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.slidingMenu.showContent();
        Intent intent = new Intent(activity, CommonGoodsListActivity.class);
        intent.putExtra("name", categories.get(position));
        intent.putExtra("category", categories.get(position));
        activity.startActivity(intent);
    }
}
