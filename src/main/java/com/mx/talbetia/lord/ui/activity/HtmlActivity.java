/*
 * Shows one full-screen WebView that loads the "addressUrl" intent extra with JavaScript on. The
 * back key steps through the page history first and closes the screen when none is left.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HtmlActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("addressUrl"));
		setContentView(webView);
		webView.setWebViewClient(new HtmlWebViewClient(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down with page history is used up here.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			webView.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) // 屏蔽音量键
			{
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back with no history closes the activity before the superclass also handles the
				// key.
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
