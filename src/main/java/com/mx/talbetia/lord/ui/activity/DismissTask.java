/*
 * Timer task that closes AroundStoreFragment's progress dialog when its scheduled time comes.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.TimerTask;

class DismissTask extends TimerTask {
    final AroundStoreFragment fragment;

    DismissTask(AroundStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
    }
}
