package com.mx.talbetia.lord.ui.activity;

import android.view.View;

/**
 * Keeps the banner adapter and the page position. onClick reads neither field.
 */
class IndexClickListener implements View.OnClickListener {
	final HomePanicBuyingFragment.BannerPagerAdapter holder;
	private final int position;

	IndexClickListener(HomePanicBuyingFragment.BannerPagerAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
    }

	@Override
	public void onClick(View v) {
		// No position has a click action.
		switch (position) {
		}
		
	}

}
