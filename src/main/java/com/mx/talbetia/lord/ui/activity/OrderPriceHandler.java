/*
 * Redraws the checkout's price texts from the numeric fields on MyCheckOrderActivity. The
 * callbacks must assign those fields before posting, because the handler reads them only when the
 * message runs. It does this for any message, whatever its what.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mx.store53071.R;

/**
 * Message 0 writes the checkout's price rows from goodsSum, freightSum, usedIntegral and
 * totalIntegral; the free-shipping row shows when there is no freight.
 */
class OrderPriceHandler extends Handler {

	final MyCheckOrderActivity activity;

	OrderPriceHandler(MyCheckOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String currency = activity.getResources().getString(R.string.currency_symbol);
		// All three money texts use the activity's priceFormat after the currency symbol.
		activity.priceText.setText(currency + activity.priceFormat.format(activity.goodsSum));
		activity.freightText.setText(currency + activity.priceFormat.format(activity.freightSum));
		activity.costIntegralText.setText(String.valueOf(activity.usedIntegral));
		activity.totalIntegralText.setText(String.valueOf(activity.totalIntegral));
		// The total is goodsSum plus freightSum, for example 20 plus 5 is formatted as 25; the
		// points are shown apart and not taken off.
		activity.totalSumText.setText(currency + activity.priceFormat.format(activity.goodsSum + activity.freightSum));
		// Exact float comparison: only a freightSum of exactly zero shows the free-shipping row.
		activity.freeShippingLayout.setVisibility(activity.freightSum == 0 ? View.VISIBLE : View.GONE);
	}
}
