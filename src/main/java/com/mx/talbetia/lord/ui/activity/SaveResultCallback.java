/*
 * Stores a successful headline result (code 1000 and non-empty) in
 * HomePanicBuyingFragment.headlineList. Unless silent, it also clears headlinePaused and sends
 * message 1 to headlineHandler.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.ResponseCallback;
import task.StringResponse;

class SaveResultCallback implements ResponseCallback {
	final HomePanicBuyingFragment fragment;
	private final StringResponse response;
	private final boolean silent;

	SaveResultCallback(HomePanicBuyingFragment fragment, StringResponse response,
			boolean silent) {
		this.fragment = fragment;
		this.response = response;
		this.silent = silent;
	}

	@Override
	public void onSuccess() {
		if (response.code == 1000) {
			if (response.result != null && !response.result.equals("")) {
				fragment.headlineList = response.result;
				// With silent set, the new list is stored without messaging the handler.
				if (!silent) {
					fragment.headlinePaused = false;
					fragment.headlineHandler.sendEmptyMessage(1);
				}
			}
		}

	}

	@Override
	public void onFailure() {
		
	}

}
