/*
 * Opens GoodsDetailActivity for one entry of a list of AddressMap items when a view is clicked.
 * The list, the position and the view to animate are fixed at construction, so each list row needs
 * its own instance.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.mx.talbetia.lord.ui.view.PressAnimUtil;

import java.util.ArrayList;

import model.AddressMap;

/**
 * 商品点击监听器 - 处理商品项点击事件
 */
class GoodsClickListener implements android.view.View.OnClickListener {

    final HomeFragment fragment;
    private final ArrayList items;
    private final int position;
    private final android.view.View anchorView;
    private final Context context;

    GoodsClickListener(HomeFragment fragment, ArrayList items, int position,
                       android.view.View anchorView, Context context) {
        this.fragment = fragment;
        this.items = items;
        this.position = position;
        this.anchorView = anchorView;
        this.context = context;
    }

    @Override
    public void onClick(android.view.View v) {
        if (items != null && !items.equals("")) {
            // The entry must have a non-null, non-empty id. Otherwise the click does nothing, with
            // no animation and no navigation.
            if (((AddressMap) items.get(position)).get("id") != null
                    && !((AddressMap) items.get(position)).get("id").equals("")) {
                // The press animation runs on the anchor view, which may differ from the clicked
                // view v.
                PressAnimUtil.animateClick(anchorView, 0.9F);
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                intent.putExtra("id", ((AddressMap) items.get(position)).get("id").toString());// 填入一个项目id
                // pid is always sent as an empty string from this listener.
                intent.putExtra("pid", "");
                context.startActivity(intent);
            }
        }
    }
}
