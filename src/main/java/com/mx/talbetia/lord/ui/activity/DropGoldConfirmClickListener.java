/*
 * Counterpart of DropGoldKnowClickListener for HomeActivity's dropPopup that stops after
 * dismissing and starts no further screen; the layout to empty comes from the constructor.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Empties the animation container and closes the popup.
 */
class DropGoldConfirmClickListener implements View.OnClickListener {

    private final LinearLayout layout;
    final HomeActivity activity;

    DropGoldConfirmClickListener(HomeActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.removeAllViews();
        activity.dropPopup.dismiss();
    }
}
