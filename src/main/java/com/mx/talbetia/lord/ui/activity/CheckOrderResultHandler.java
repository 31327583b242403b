/*
 * Handler that toasts the order result text in msg.obj and redraws the form through loadHandler
 * only when what is 1.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Reports an order result (msg.obj, the server's message); what 1 means shares were bought, so
 * the form is shown again with the new shares left and balance.
 */
class CheckOrderResultHandler extends Handler {
	final MyPBCheckOrderActivity activity;

	CheckOrderResultHandler(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must hold a String; any what other than 1 leaves the form as it is.
		Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		if (msg.what == 1) {
			activity.loadHandler.sendEmptyMessage(0);
		}
	}
}
