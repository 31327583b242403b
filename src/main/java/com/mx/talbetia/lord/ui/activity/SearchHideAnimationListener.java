/*
 * Runs during the slide-down that leaves search. The search bar is hidden as it starts. When it
 * ends, the field loses focusability, the keyboard is hidden, and the unfiltered store list is
 * reloaded unless a request is already running.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import data.UserInfo;

class SearchHideAnimationListener implements Animation.AnimationListener
{
	final AroundStoreFragment fragment;

	SearchHideAnimationListener(AroundStoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.searchEdit.setFocusable(false); 
		fragment.searchEdit.setFocusableInTouchMode(false);

		//隐藏输入框
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);   
		
		//退出搜索状态时刷新
		if (!fragment.isLoading)
		{
			// The reload passes an empty name, so the list returns to all nearby stores.
			fragment.isLoading = true;
			fragment.requestStores("", "", UserInfo.uid, "", "", null, true);
		}		
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		//do nothing

	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		//隐藏搜索栏
		fragment.searchBarLayout.setVisibility(View.GONE);
	}


}
