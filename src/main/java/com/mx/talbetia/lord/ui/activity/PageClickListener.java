/*
 * Sends a tap on a gallery page to GoodsDetailActivity.onClick with the graphic_details view, so
 * both taps take the same path.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.store53071.R;

/**
 * A tap on any gallery image opens the graphic details, as the graphic details row does.
 */
class PageClickListener implements View.OnClickListener {

	PageClickListener(GoodsDetailActivity.ImagePagerAdapter adapter, int position) {
	}

	@Override
	public void onClick(View v) {
		// The view's context must be the GoodsDetailActivity itself, or this cast throws
		// ClassCastException.
		GoodsDetailActivity activity = (GoodsDetailActivity) v.getContext();
		activity.onClick(activity.findViewById(R.id.graphic_details));
	}
}
