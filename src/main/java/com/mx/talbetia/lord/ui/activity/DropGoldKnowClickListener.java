/*
 * Click handler on HomeActivity's dropPopup; the layout it empties is fixed at construction, and
 * the popup is dismissed before the records screen is started.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Popup button that clears the animation container, closes the popup and opens the records list.
 */
class DropGoldKnowClickListener implements View.OnClickListener {

    private final LinearLayout layout;
    final HomeActivity activity;

    DropGoldKnowClickListener(HomeActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.removeAllViews();
        activity.dropPopup.dismiss();
        // The intent is started from the HomeActivity itself, so Back from the records list
        // returns to the home screen.
        activity.startActivity(new Intent(activity, IndianaRecordsListActivity.class));
    }
}
