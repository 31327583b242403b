/*
 * Shows a web page from the "strUrl" extra below a title bar showing the "title" extra. The page
 * is loaded in onStart, so each start reloads it. onPause clears history, form data and cache, and
 * onDestroy detaches and destroys the WebView. The title-bar button and the hardware back key both
 * go back in page history, or finish when there is none.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

public class HtmlGraphicDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private RelativeLayout backButton;
	private String title;
	private TextView titleView;
	private View titleBar;
	private String url;
	private RelativeLayout detailLayout;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_graphic_details);
		// An empty extra is treated like a missing one, leaving title or url null.
		if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").equals("")) {
			title = getIntent().getStringExtra("title");
		}
		if (getIntent().getStringExtra("strUrl") != null && !getIntent().getStringExtra("strUrl").equals("")) {
			url = getIntent().getStringExtra("strUrl");
		}

		titleBar = findViewById(R.id.goods_detail_top);
		// Uses the colour shared by HomeActivity, so this title bar matches the app's other
		// screens.
		titleBar.setBackgroundColor(HomeActivity.titleBarColor);
		detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		backButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(String strUrl) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		// 加载要显示的页面
		webView.loadUrl(strUrl);
		webView.setWebViewClient(new GraphicDetailsWebViewClient(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_return_btn:
			// Plays the press animation before either going back in page history or closing the
			// screen.
			PressAnimUtil.animateClick(backButton, 0.75f);
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is removed from its parent before destroy, so the layout no longer holds
			// a destroyed view.
			detailLayout.removeView(webView);
			webView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (webView != null) {
			// Runs on every pause, so after a resume the reloaded page starts with no earlier
			// history, form data or cache.
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
		}

		super.onPause();
	}

	@Override
	protected void onStart() {
		// Called before super.onStart and on every start, so returning to this screen reloads url.
		loadPage(url);
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			webView.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) // 屏蔽音量键
			{
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
