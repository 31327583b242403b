/*
 * Shows the shop's brand image, name, address and phone from AppState.shopInfo, and closes on the
 * back button.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.ui.view.ViewHelper;

import java.util.Map;

import data.AppState;

/**
 * The shop's brand picture, name, address and phone (the SHOP answer).
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_lay);
		((TextView) findViewById(R.id.the_title)).setText(R.string.home_brand);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		// There is no null check here, so shopInfo must be loaded before this screen opens; a
		// missing key gives a null that setText shows as empty text.
		Map<String, String> shop = AppState.shopInfo;
		// CENTER_CROP fills the image view and trims whatever part of the picture overflows.
		ViewHelper.loadImage(shop.get("brand"), (ImageView) findViewById(R.id.brand_image), ImageView.ScaleType.CENTER_CROP);
		((TextView) findViewById(R.id.brand_name)).setText(shop.get("name"));
		((TextView) findViewById(R.id.brand_address)).setText(shop.get("address"));
		((TextView) findViewById(R.id.brand_phone)).setText(shop.get("phone"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
