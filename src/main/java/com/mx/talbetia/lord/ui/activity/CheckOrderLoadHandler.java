/*
 * Handler that draws the fields set by the load callbacks onto MyPBCheckOrderActivity's views. Any
 * message redraws everything, so it also serves as the refresh after a purchase.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.mx.talbetia.lord.ui.view.ViewHelper;
import com.mx.store53071.R;

/**
 * Shows the loaded item on the form: picture, description, unit price, shares left, the
 * balance next to its pay button and the quantity with its total.
 */
class CheckOrderLoadHandler extends Handler {
	final MyPBCheckOrderActivity activity;

	CheckOrderLoadHandler(MyPBCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ViewHelper.loadImage(activity.goodsImageUrl, activity.goodsImage, ImageView.ScaleType.CENTER_CROP);
		activity.goodsDescribe.setText(activity.goodsDescription);
		activity.goodsPrice.setText(activity.goodsPriceText);
		// Adding "" turns the int into text; setText with a bare int would be read as a resource
		// id.
		activity.remainingNumber.setText(activity.remainingCount + "");
		activity.radioButton0.setText(activity.getString(R.string.tabs_pay_balance) + " ("
				+ activity.getString(R.string.tabs_balance, activity.goldCount) + ")");
		activity.updateCount(activity.count);
	}
}
