/*
 * Popup button that empties the animation container, dismisses the popup and opens
 * IndianaRecordsListActivity. popupWindow must already be set by showDropPopup.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

class RecordsClickListener implements View.OnClickListener{
	private final LinearLayout layout;
    final HomePanicBuyingFragment owner;
    
    RecordsClickListener(HomePanicBuyingFragment f, LinearLayout layout){
    	this.owner = f;
        this.layout=layout;
    }
    
	@Override
	public void onClick(View v) {
		if (layout != null) {
			layout.removeAllViews();
		}
		owner.popupWindow.dismiss();
		Intent intent = new Intent(owner.context, IndianaRecordsListActivity.class);
	    owner.startActivity(intent);
	}
}
