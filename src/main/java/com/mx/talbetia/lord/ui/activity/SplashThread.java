/*
 * Sleeps one second off the main thread, then posts WAITED to owner.handler. An interrupt during
 * the sleep ends the thread without posting.
 */
package com.mx.talbetia.lord.ui.activity;

/**
 * Keeps the splash on screen for a moment (the auto-login runs meanwhile), then tells the splash handler.
 */
class SplashThread extends Thread {
	final WelcomeActivity owner;

	SplashThread(WelcomeActivity a) {
		this.owner = a;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			return;
		}
		owner.handler.sendEmptyMessage(SplashHandler.WAITED);
	}
}
