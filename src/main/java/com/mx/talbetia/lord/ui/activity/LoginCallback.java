/*
 * Empties the stored password when the splash's auto-login answers with a code other than 1000; a
 * failed request leaves the password stored.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.PrefsManager;

import callback.ResponseCallback;
import data.AppState;

/**
 * The splash's auto-login. LoginTask already keeps the login map; a refused login forgets the
 * remembered password so the next start does not try it again.
 */
class LoginCallback implements ResponseCallback {
	final WelcomeActivity owner;

	LoginCallback(WelcomeActivity a) {
		this.owner = a;
	}

	@Override
	public void onSuccess() {
		// The code is read from the shared AppState.lastCode, not from a task field.
		if (AppState.lastCode != 1000) {
			PrefsManager.getInstance().getEditor().putString("pwd_account", "").commit();
		}
	}

	@Override
	public void onFailure() {
	}
}
