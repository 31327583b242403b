/*
 * Lets other code post message 0 so that MessageBoxActivity reloads its messages on the thread
 * that created this handler; other message codes are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 reloads MessageBoxActivity's list (sent after a consultation was added).
 */
class MessageHandler extends Handler {
	final MessageBoxActivity activity;

	MessageHandler(MessageBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.loadMessages();
		}
	}
}
