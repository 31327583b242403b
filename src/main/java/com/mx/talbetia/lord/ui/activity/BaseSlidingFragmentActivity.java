/*
 * FragmentActivity base that creates a SlidingMenu in onCreate for subclasses to set up, lets them
 * toggle it, and makes back close the menu before leaving.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity with a left sliding menu (the subclass sets its view).
 */
public class BaseSlidingFragmentActivity extends FragmentActivity {
	protected SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate first, because toggleMenu and onBackPressed use this
		// field and fail while it is null.
		slidingMenu = new SlidingMenu(this);
	}

	public void toggleMenu() {
		slidingMenu.toggle();
	}

	/** Back closes an open menu first. */
	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
