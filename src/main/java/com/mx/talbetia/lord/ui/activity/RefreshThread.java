/*
 * Background thread that only posts a RefreshRunnable to the host activity's UI thread.
 * owner.context must already be set.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

class RefreshThread extends Thread {
    final HomePanicBuyingFragment owner;
    RefreshThread(HomePanicBuyingFragment f){
        this.owner=f;
    }
    public void run() {
        ((Activity) owner.context).runOnUiThread(new RefreshRunnable(this));
    }
}
