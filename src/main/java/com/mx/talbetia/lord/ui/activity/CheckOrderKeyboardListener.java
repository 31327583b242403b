/*
 * Keyboard listener that hides MyPBCheckOrderActivity's bottom bar while the soft keyboard shows,
 * and shows the bar for any other state.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;

/**
 * Hides the bottom bar while the soft keyboard is up, so it does not ride on top of it.
 */
class CheckOrderKeyboardListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
	final MyPBCheckOrderActivity activity;

	CheckOrderKeyboardListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		// Any state other than KEYBOARD_STATE_SHOW counts as hidden.
		activity.bottomBar.setVisibility(state == KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW ? View.GONE : View.VISIBLE);
	}
}
