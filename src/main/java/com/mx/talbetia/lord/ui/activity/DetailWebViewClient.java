/*
 * WebViewClient for GoodsDetailActivity: every requested URL is loaded into the same view, and
 * returning true tells the WebView that the load is already handled.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the goods' detail page inside its WebView.
 */
class DetailWebViewClient extends WebViewClient {

	final GoodsDetailActivity activity;

	DetailWebViewClient(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
