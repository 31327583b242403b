/*
 * Applies the ADURL response to the home fragment. Only on code 1000 with a result map does it
 * copy the "url" and "ad" values, rebuild the banner pages and dots, install the adapter and page
 * listener, and set bannerReady. Failure does nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.ArrayList;

import callback.ResponseCallback;
import model.AddressMap;
import request.AdUrlResponse;

class AdUrlCallback implements ResponseCallback
{
	private final AdUrlResponse task;

	final HomePanicBuyingFragment owner;

	AdUrlCallback(HomePanicBuyingFragment f, AdUrlResponse task)
	{
		this.owner=f;
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess()
	{
		if (task.code == 1000)
		{
			if (task.resultMap != null && !task.resultMap.equals(""))
			{
				if (task.resultMap.get("url") != null && !task.resultMap.get("url").equals(""))
				{
					owner.bannerUrl=task.resultMap.get("url").toString();
				}
				if (task.resultMap.get("ad") != null && !task.resultMap.get("ad").equals(""))
				{
					// If "ad" is missing, bannerList keeps its earlier value. When that is null,
					// buildBannerViews makes one placeholder page.
					owner.bannerList = (ArrayList<AddressMap<String, String>>) task.resultMap.get("ad");
				}

				owner.buildBannerViews();
				// buildDots sizes the dot array from bannerViews, so it must run after
				// buildBannerViews.
				owner.buildDots();
				owner.bannerPager.setAdapter(owner.bannerAdapter);
				owner.bannerPager.setOnPageChangeListener(owner.new BannerPageChangeListener());
				// Set last because the auto-scroll loop reads dotViews once this is true.
				owner.bannerReady = true;
			}
		}
	}

	@Override
	public void onFailure()
	{

	}
}
