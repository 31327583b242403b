/*
 * Runs after the INFO request and reads everything from the shared AppState.goodsDetail map rather
 * than from a task. A lastCode other than 1000, or a missing map, shows lastMessage and stops. The
 * private helpers turn missing values into "" or 0 and hide a row whose text is empty. It sets the
 * activity's pid, prices, supplyAmount, inventory, serviceAddress, specList and share fields, then
 * builds the picture pager and the inline detail page for gid.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store53071.R;

import java.util.ArrayList;

import callback.ResponseCallback;
import config.AppConfig;
import data.AppState;
import model.AddressMap;

/**
 * Fills the goods detail from the INFO answer (AppState.goodsDetail and goodsImages): texts,
 * gallery with dots, specs, shop address, share text and the inline detail page; then shows
 * collect and add to cart. A goods with no price is not supplied; its stock is its inventory.
 */
class GoodsInfoCallback implements ResponseCallback {

	final GoodsDetailActivity activity;
	private final String gid;

	GoodsInfoCallback(GoodsDetailActivity activity, String gid) {
		this.activity = activity;
		this.gid = gid;
	}

	/**
	 * A missing key gives ""; any other value gives its toString, so values stored as numbers also
	 * work.
	 */
	private String text(String key) {
		Object value = AppState.goodsDetail.get(key);
		return value == null ? "" : value.toString();
	}

	private float number(String key) {
		// Empty text gives 0; other text is parsed, so "12.5" gives 12.5 and non-numeric text
		// throws NumberFormatException.
		return text(key).length() == 0 ? 0 : Float.parseFloat(text(key));
	}

	private void show(View layout, TextView textView, String value) {
		// An empty value hides the whole row; the text is still set.
		layout.setVisibility(value.length() == 0 ? View.GONE : View.VISIBLE);
		textView.setText(value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		if (AppState.lastCode != 1000 || AppState.goodsDetail == null) {
			Toast.makeText(activity, AppState.lastMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		Resources res = activity.getResources();
		String currency = res.getString(R.string.currency_symbol);
		// proM is the spec shown (the one asked for, else the first); it sets pid and the price.
		AddressMap<String, String> spec = AppState.goodsDetail.get("proM") instanceof AddressMap
				? (AddressMap<String, String>) AppState.goodsDetail.get("proM") : null;
		if (spec != null) activity.pid = spec.get("id");
		activity.goodsNameView.setText(text("name"));
		float price = number("price");
		// jifen is compared as a float, so both "1" and "1.0" pick the points branch.
		if (number("jifen") == 1) {
			// Points goods: the points price has its own row, the cash part stays in the price.
			activity.priceView.setText(currency + activity.priceFormat.format(price));
			show(activity.theIntegralPriceLayout, activity.integralPriceView, text("balance") + "\t" + res.getString(R.string.the_integral));
			activity.sendIntegralLayout.setVisibility(View.GONE);
			// For points goods supplyAmount takes the balance value; for money goods it takes the
			// shown price.
			activity.supplyAmount = number("balance");
		} else {
			// Money goods: the spec's price, else the discount price with the market price struck through.
			float now = spec != null ? Float.parseFloat(spec.get("price")) : number("dprice") != 0 ? number("dprice") : price;
			activity.priceView.setText(currency + activity.priceFormat.format(now));
			// A spec price at or above the market price leaves the original price view untouched.
			if (now < price) {
				activity.originalPriceView.setText(currency + activity.priceFormat.format(price));
				activity.originalPriceView.setPaintFlags(activity.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			activity.theIntegralPriceLayout.setVisibility(View.GONE);
			// A zero or missing balance hides the sendIntegral row; otherwise its raw text is
			// shown.
			show(activity.sendIntegralLayout, activity.sendIntegralView, number("balance") == 0 ? "" : text("balance"));
			activity.supplyAmount = now;
		}
		// stock is truncated to int, so "3.7" gives 3; a missing stock gives 0, which shows the
		// sold label while amountView shows empty text.
		activity.inventory = (int) number("stock");
		activity.amountView.setText(text("stock"));
		activity.salesView.setText(text("sales"));
		activity.soldLabels.setVisibility(activity.inventory <= 0 ? View.VISIBLE : View.GONE);
		// A warranty of 0 or missing hides the warranty row.
		show(activity.warrantyLayout, activity.warrantyDateView, number("warranty") == 0 ? "" : text("warranty"));
		activity.serviceAddress = text("address");
		show(activity.shopAddressLayout, activity.shopAddressView, activity.serviceAddress);
		activity.detailInfoView.setText(text("info"));
		// specs must be an ArrayList; any other type, or no entry, gives an empty list.
		activity.specList = AppState.goodsDetail.get("specs") instanceof ArrayList
				? (ArrayList<AddressMap<String, String>>) AppState.goodsDetail.get("specs") : new ArrayList<AddressMap<String, String>>();
		show(activity.shopAttributesLayout, activity.shopAttributesView, spec == null ? "" : spec.get("name"));

		activity.shareTitle = text("name");
		activity.shareContent = text("info");
		// The share link is the configured base URL with gid appended directly.
		activity.shareUrl = AppConfig.baseUrl + gid;

		// The pager and dots are set up only when there are pictures; with none, the ViewPager
		// gets no adapter here.
		if (AppState.goodsImages != null && !AppState.goodsImages.isEmpty()) {
			activity.loadAdImages();
			activity.initDots();
			activity.viewPager.setAdapter(activity.pagerAdapter);
			// activity.new creates an inner PageChangeListener bound to that activity instance.
			activity.viewPager.setOnPageChangeListener(activity.new PageChangeListener());
		}
		activity.loadWebView("goods", gid);
		// These two rows are made visible only on this success path.
		activity.collectionLayout.setVisibility(View.VISIBLE);
		activity.addToCartLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
