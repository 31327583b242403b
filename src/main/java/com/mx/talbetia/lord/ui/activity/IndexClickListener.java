package com.mx.talbetia.lord.ui.activity;

import android.view.View;

/**
 * Keeps a row holder and its position. onClick reads neither field.
 */
class IndexClickListener implements View.OnClickListener {
	final GoodsListActivity.ItemHolder holder;
	private final int position;

	IndexClickListener(GoodsListActivity.ItemHolder holder, int position) {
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
