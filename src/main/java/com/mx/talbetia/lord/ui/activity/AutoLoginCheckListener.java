/*
 * Copies each change of the login screen's remember checkbox into LoginActivity.rememberLogin and
 * into the stored "check_box_login" flag.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.CompoundButton;

import com.mx.talbetia.lord.common.util.PrefsManager;

/**
 * "Remember me": the splash (WelcomeActivity) logs in by itself only when "check_box_login" is set.
 */
class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity owner;

	AutoLoginCheckListener(LoginActivity a) {
		this.owner = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.rememberLogin = isChecked;
		// commit writes the preference synchronously on the calling thread.
		PrefsManager.getInstance().getEditor().putBoolean("check_box_login", isChecked).commit();
	}
}
