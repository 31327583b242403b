/*
 * Plain Activity base whose handleBackKey just finishes the current screen, for subclasses' back
 * buttons.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

/**
 * Base of the plain screens.
 */
public class BaseActivity extends Activity {

	/** Back leaves the screen. */
	public void handleBackKey() {
		finish();
	}
}
