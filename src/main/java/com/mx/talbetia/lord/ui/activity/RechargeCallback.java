/*
 * Applies loadMoney's result to MyCenterFragment, only when code is 1000. It keeps "paytype" for
 * the recharge button and its intent, and shows "total" in goldText. A failure changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.ResponseCallback;
import request.MoneyRequest;

class RechargeCallback implements ResponseCallback {
	final MyCenterFragment fragment;
	private final MoneyRequest request;

	RechargeCallback(MyCenterFragment fragment, MoneyRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		if (request.code == 1000
				&& request.resultMap != null
				&& !request.resultMap
						.equals("")) {

			if (request.resultMap.get("paytype") != null&& !request.resultMap.get("paytype").equals("")) {
				fragment.payType = request.resultMap.get("paytype").toString();
				
				// A paytype of "1" hides the recharge button as INVISIBLE, which keeps its space;
				// a paytype of "2" shows it.
				if(fragment.payType == null || fragment.payType.equals("") ||  fragment.payType.length() == 0 || fragment.payType.equals("1")){
					fragment.gotoRechargeButton.setVisibility(View.INVISIBLE);
				}else{
					fragment.gotoRechargeButton.setVisibility(View.VISIBLE);
				}
			}
			
			if (request.resultMap.get("total") != null&& !request.resultMap.get("total").equals("")) {
				// A negative or NaN total returns early, so "-3" leaves the old text; a
				// non-numeric total makes parseFloat throw.
				if(!(Float.parseFloat(request.resultMap.get("total").toString()) >= 0)){
					return;
				}
				float money = Float.parseFloat(request.resultMap.get("total").toString());
				fragment.goldText
						.setText(fragment.moneyFormat.format(money)+"");
			}
		}
	}

	@Override
	public void onFailure() {

	}
}
