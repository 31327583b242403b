/*
 * A Handler, bound to the looper of the thread that creates it, forwards message 4 to
 * owner.scheduleStart() and drops every other message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 4 comes after the screen opened with request code 2 returns: the start goes on.
 */
class WelcomeMessageHandler extends Handler {
	final WelcomeActivity owner;

	WelcomeMessageHandler(WelcomeActivity a) {
		this.owner = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			owner.scheduleStart();
		}
	}
}
