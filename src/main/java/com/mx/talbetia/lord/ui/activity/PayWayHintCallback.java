/*
 * Serves two screens. Each constructor sets one of home and panicBuying and leaves the other null.
 * onSuccess uses whichever is set to show the drop popup on view, through the static
 * HomeActivity.openDropPopup or through panicBuying.showDropGoldPopup.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.ResponseCallback;
import task.AlipayTask;

/**
 * 显示投宝红包 (HINT answer) on the home screen or on the panic-buying screen.
 */
class PayWayHintCallback implements ResponseCallback {

    private final AlipayTask task;
    private final View view;
    final HomeActivity home;
    final PanicBuyingActivity panicBuying;

    PayWayHintCallback(HomeActivity activity, AlipayTask task, View view) {
        this.home = activity;
        this.panicBuying = null;
        this.task = task;
        this.view = view;
    }

    PayWayHintCallback(PanicBuyingActivity activity, AlipayTask task, View view) {
        this.home = null;
        this.panicBuying = activity;
        this.task = task;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        // Only code 1000 shows the drop popup. Other codes and failures show nothing.
        if (task.code == 1000) {
            if (home != null) {
                // openDropPopup is static, so the HomeActivity is passed in as its first argument.
                HomeActivity.openDropPopup(home, view, true);
            } else {
                panicBuying.showDropGoldPopup(view, true);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
