/*
 * shouldOverrideUrlLoading loads every URL into the same view and returns true, meaning the
 * WebView itself does nothing more with that navigation.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the graphic details page inside its WebView, so Back can walk them.
 */
class GraphicDetailsWebViewClient extends WebViewClient {

	final HtmlGraphicDetailsActivity activity;

	GraphicDetailsWebViewClient(HtmlGraphicDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
