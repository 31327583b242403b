/*
 * Hides MyCheckOrderActivity's goodsListView while KeyboardListenRelativeLayout reports the
 * keyboard shown, and shows it again for any other reported state.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;

/**
 * While the keyboard is up (typing the remark) the goods rows make room for the input.
 */
class KeyboardStateListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {

	final MyCheckOrderActivity activity;

	KeyboardStateListener(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		// Every state other than KEYBOARD_STATE_SHOW counts as not shown, so the list reappears
		// for all of them.
		activity.goodsListView.setVisibility(state == KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW ? View.GONE : View.VISIBLE);
	}
}
