/*
 * After-sales screen that shows the service phone from the stored "phone" preference and the shop
 * address from AppState.shopInfo, and shows the not-provided text in place of either one when it
 * is missing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.store53071.R;

import data.AppState;

/**
 * After-sales service: the service phone and the shop's address.
 */
public class AfterServiceActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_after_service);
		((TextView) findViewById(R.id.the_title)).setText(R.string.centre_after_service);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		// The empty default keeps phone non-null, so only its length needs checking.
		String phone = PrefsManager.getInstance().getPreferences().getString("phone", "");
		// shopInfo may not be loaded yet; a null map, a null address and an empty address all fall
		// back to the not-provided text.
		String address = AppState.shopInfo == null ? null : AppState.shopInfo.get("address");
		((TextView) findViewById(R.id.service_phone)).setText(phone.length() == 0 ? getString(R.string.not_provide) : phone);
		((TextView) findViewById(R.id.service_address)).setText(address == null || address.length() == 0 ? getString(R.string.not_provide) : address);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
