package com.mx.talbetia.lord.ui.activity;

import java.util.TimerTask;

class DismissTask extends TimerTask {
    final GoodsListActivity2 fragment;

    DismissTask(GoodsListActivity2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
    }
}
