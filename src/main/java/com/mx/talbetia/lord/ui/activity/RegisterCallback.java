/*
 * Adds no behaviour of its own: LoginResponseCallback handles the answer, with the RegisterTask,
 * account and password passed through unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import request.RegisterTask;

/**
 * On 1000 the new account is logged in (RegisterTask has filled AppState.loginInfo and UserInfo.uid);
 * the account is kept as after a login and the screen closes. A refusal shows the server's message.
 */
class RegisterCallback extends LoginResponseCallback {

	RegisterCallback(RegisterActivity a, RegisterTask task, String account, String password) {
		super(a, task, account, password);
	}
}
