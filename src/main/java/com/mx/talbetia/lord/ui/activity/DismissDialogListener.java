/*
 * Closes the dialog it is attached to, whichever button index is passed.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * 取消按钮监听器 - 关闭弹窗
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final HomeFragment.ItemClickListener owner;

    DismissDialogListener(HomeFragment.ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
