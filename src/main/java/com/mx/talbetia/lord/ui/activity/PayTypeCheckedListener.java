/*
 * Stores on MyPBCheckOrderActivity the pay type matching the checked button. Any other id, such as
 * -1 when the group is cleared, keeps the previous payType.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.store53071.R;

/**
 * Pay type of the order form: button 0 pays from the balance ("3"), buttons 1 and 2 through
 * Alipay ("1", "2").
 */
class PayTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MyPBCheckOrderActivity activity;

	PayTypeCheckedListener(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radioGroupButton0) {
			activity.payType = "3";
		} else if (checkedId == R.id.radioGroupButton1) {
			activity.payType = "1";
		} else if (checkedId == R.id.radioGroupButton2) {
			activity.payType = "2";
		}
	}
}
