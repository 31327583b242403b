/*
 * Turns each message's what value into the banner page to show, running on the Looper the handler
 * was built on.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 开启定时刷新广告/自动轮播广告
 */
@SuppressLint("HandlerLeak")
class BannerSwitchHandler extends Handler {
    final HomePanicBuyingFragment owner;
    BannerSwitchHandler(HomePanicBuyingFragment f){
        this.owner=f;
    }
	public void handleMessage(Message msg) {
		owner.bannerPager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
}
