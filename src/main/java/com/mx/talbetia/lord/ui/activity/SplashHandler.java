/*
 * Runs two steps of the splash on the handler's thread. WAITED lets WelcomeActivity.scheduleStart
 * decide when START arrives. START checks isFinishing, so a splash that is already closing opens
 * no home screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * WAITED (from SplashThread) schedules the start; START (from DelayedStartTask) opens the home screen
 * and closes the splash.
 */
class SplashHandler extends Handler {
	static final int WAITED = 1;
	static final int START = 2;

	final WelcomeActivity owner;

	SplashHandler(WelcomeActivity a) {
		this.owner = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WAITED:
			owner.scheduleStart();
			break;
		case START:
			if (!owner.isFinishing()) {
				owner.startActivity(new Intent(owner, HomeActivity.class));
				owner.finish();
			}
			break;
		default:
			break;
		}
	}
}
