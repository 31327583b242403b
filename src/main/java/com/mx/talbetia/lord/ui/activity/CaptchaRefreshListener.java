/*
 * Click listener that makes a new shared captcha, then copies its image and code into
 * LoginActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import session.CaptchaHolder;

/**
 * A tap on the captcha image draws a new captcha.
 */
class CaptchaRefreshListener implements View.OnClickListener {
	final LoginActivity owner;

	CaptchaRefreshListener(LoginActivity a) {
		this.owner = a;
	}

	@Override
	public void onClick(View v) {
		// refresh must run first, so the image and code read next belong to the same captcha.
		CaptchaHolder.getInstance().refresh();
		owner.captchaImage.setImageBitmap(CaptchaHolder.getInstance().getImage());
		owner.captchaCode = CaptchaHolder.getInstance().getCode();
	}
}
