/*
 * Click handler for PanicBuyingActivity's popup: it empties the given container, dismisses the
 * activity's popupWindow, then starts IndianaRecordsListActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * "btn_ikow" of the red-packet popup: closes it and opens the panic records, as
 * RecordsClickListener does on the tab.
 */
class DropGoldCloseListener implements View.OnClickListener {
	private final LinearLayout layout;
	final PanicBuyingActivity activity;

	DropGoldCloseListener(PanicBuyingActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Clearing the container first leaves no animation views behind once the popup closes.
		layout.removeAllViews();
		activity.popupWindow.dismiss();
		activity.startActivity(new Intent(activity, IndianaRecordsListActivity.class));
	}
}
