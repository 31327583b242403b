/*
 * Click handler for PanicBuyingActivity's popupWindow; unlike DropGoldCloseListener it opens no
 * screen, so the user stays on the panic-buying page after the container is cleared.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * "positiveButton" of the red-packet popup: empties the animation container and closes it.
 */
class DropGoldPositiveListener implements View.OnClickListener {
	private final LinearLayout layout;
	final PanicBuyingActivity activity;

	DropGoldPositiveListener(PanicBuyingActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.removeAllViews();
		activity.popupWindow.dismiss();
	}
}
