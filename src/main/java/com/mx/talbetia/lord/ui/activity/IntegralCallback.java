/*
 * Applies the result of loadIntegral's ListRequest to MyCenterFragment. On success it keeps the
 * first row's "balance" and shows it in integralAllText with the points label; a failure leaves
 * the text unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.store53071.R;

import callback.ResponseCallback;
import task.ListRequest;

class IntegralCallback implements ResponseCallback {
	final MyCenterFragment fragment;
	private final ListRequest request;

	IntegralCallback(MyCenterFragment fragment, ListRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		// An empty or missing list shows "0" instead. For example, a first row with balance "120"
		// gives "120", a tab and the label.
		if (request.resultList != null && request.resultList.size() != 0) {
			fragment.balance = request.resultList.get(0).get("balance");
			fragment.integralAllText.setText(fragment.balance+"\t"+fragment.getResources().getString(R.string.the_integral));
		}else{
			fragment.integralAllText.setText("0"+"\t"+fragment.getResources().getString(R.string.the_integral));
		}
	}

	@Override
	public void onFailure() {

	}
}
