/*
 * Click listener that starts HtmlActivity with the ad link in the "addressUrl" extra, using the
 * owning HomeActivity both as the context and to start it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the ad's link in HtmlActivity.
 */
class AdLinkClickListener implements View.OnClickListener {

    final HomeActivity activity;
    private final String link;

    AdLinkClickListener(HomeActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HtmlActivity.class);
        // The extra name must match the key the receiving screen reads.
        intent.putExtra("addressUrl", link);
        activity.startActivity(intent);
    }
}
