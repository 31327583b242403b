/*
 * Closes the drop popup. It empties the animation container when one was given, then dismisses
 * owner.popupWindow, which showDropPopup must already have set.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

class DismissClickListener implements View.OnClickListener{
	private final LinearLayout layout;
    final HomePanicBuyingFragment owner;
    
    DismissClickListener(HomePanicBuyingFragment f, LinearLayout layout){
        this.owner = f;
        this.layout=layout;
    }
    
	@Override
	public void onClick(View v) {
		if (layout != null) {
			layout.removeAllViews();
		}
		owner.popupWindow.dismiss();
	}
}
