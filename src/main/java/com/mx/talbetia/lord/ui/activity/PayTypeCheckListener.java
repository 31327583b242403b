/*
 * Serves two screens. The constructor used decides which field is set, since only that activity
 * reference is non-null.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.store53071.R;

/**
 * The pay type radio group of the checkout (button 0: balance "3", button 1: Alipay "1") and of
 * the recharge (button 0: "1", button 1: "2").
 */
class PayTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	private MyCheckOrderActivity checkOrder;
	private GotoRechargeActivity recharge;

	PayTypeCheckListener(MyCheckOrderActivity checkOrder) {
		this.checkOrder = checkOrder;
	}

	PayTypeCheckListener(GotoRechargeActivity recharge) {
		this.recharge = recharge;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkOrder != null) {
			// For the checkout, every id other than button 1, button 0 included, selects "3".
			checkOrder.payType = checkedId == R.id.radioGroupButton1 ? "1" : "3";
		} else if (checkedId == R.id.radioGroupButton0) {
			recharge.payType = "1";
		} else if (checkedId == R.id.radioGroupButton1) {
			recharge.payType = "2";
		}
	}
}
