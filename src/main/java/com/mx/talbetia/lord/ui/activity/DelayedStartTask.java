/*
 * Holds the WelcomeActivity whose handler field receives an empty START message each time the
 * timer runs this task.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.TimerTask;

/**
 * Runs on the timer's thread, so the start itself is handed to the splash handler (main thread).
 */
class DelayedStartTask extends TimerTask {
	final WelcomeActivity owner;

	DelayedStartTask(WelcomeActivity a) {
		this.owner = a;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(SplashHandler.START);
	}
}
