/*
 * Handles link clicks in a WebView by loading each requested URL into that same view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every followed link inside the HtmlActivity WebView.
 */
class HtmlWebViewClient extends WebViewClient {

    final HtmlActivity activity;

    HtmlWebViewClient(HtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView this method handled the URL, since the load already
        // started above.
        return true;
    }
}
