/*
 * Handles the HINT response. On code 1000 it shows the drop-gold popup over the view given to
 * requestHint.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.ResponseCallback;
import task.AlipayTask;

/**
 * 显示投宝红包
 */
class HintCallback implements ResponseCallback
{
	private final AlipayTask task;
	
	private final View view;

	final HomePanicBuyingFragment owner;

	HintCallback(HomePanicBuyingFragment f, AlipayTask task,View view)
	{
		this.owner=f;
		this.task = task;
		this.view = view;
	}

	@Override
	public void onSuccess()
	{
		if (task.code == 1000) {
			owner.showDropPopup(view, true);
		}
	}

	@Override
	public void onFailure()
	{

	}
}
