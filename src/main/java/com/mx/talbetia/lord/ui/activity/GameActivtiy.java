/*
 * Shows the page at AppConfig.gameCenterUrl in a WebView with JavaScript on. The title bar's
 * return button steps back through the WebView's history first and finishes only when there is
 * nothing left to go back to.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mx.store53071.R;

import config.AppConfig;

/**
 * The game centre: the server's game page in a WebView.
 */
public class GameActivtiy extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_game);
		((TextView) findViewById(R.id.the_title)).setText(R.string.centre_game);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.game_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links in this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(AppConfig.gameCenterUrl);
	}

	@Override
	public void onClick(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so it is released together with the
		// screen.
		webView.destroy();
		super.onDestroy();
	}
}
