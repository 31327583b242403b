/*
 * Handles a login answer for the screen that started it. Code 1000 stores the account and password
 * and finishes the owner. Any other code toasts task.message, and a failed request toasts the
 * generic failure text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.store53071.R;

import callback.ResponseCallback;
import task.LoginTask;

/**
 * On 1000 LoginTask has filled AppState.loginInfo; the account is kept for the splash's auto-login and
 * the screen closes. A refusal shows the server's message. RegisterCallback does the same after UREG.
 */
class LoginResponseCallback implements ResponseCallback {
	final Activity owner;
	private final LoginTask task;
	private final String account;
	private final String password;

	LoginResponseCallback(Activity a, LoginTask task, String account, String password) {
		this.owner = a;
		this.task = task;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			// Both keys go in one commit, so the splash finds account and password together;
			// pwd_account is the key LoginCallback empties when a login is refused.
			PrefsManager.getInstance().getEditor().putString("phone_account", account).putString("pwd_account", password).commit();
			owner.finish();
		} else {
			Toast.makeText(owner, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
