/*
 * Handles the slide-down after a keyword is submitted. The search bar is hidden as it starts. At
 * the end, the field is disabled, the keyboard hidden, and the first page of stores matching the
 * keyword requested.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.mx.store53071.R;

import data.UserInfo;

class SearchSubmitAnimationListener implements Animation.AnimationListener 
{

	/**
	 * The trimmed, non-empty keyword from onClick, sent as the request's name.
	 */
	private final String keyword;
	final AroundStoreFragment fragment;

	SearchSubmitAnimationListener(AroundStoreFragment fragment, String keyword)
	{
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.searchEdit.setFocusable(false); 
		fragment.searchEdit.setFocusableInTouchMode(false);

		//隐藏输入框
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);   

		//请求搜索到的商家
		if (!fragment.isLoading)
		{
			fragment.isLoading = true;
			//请求第一页数据
			fragment.requestStores("", keyword, UserInfo.uid, fragment.getResources().getString(R.string.please_later), "", (ViewGroup)fragment.aroundStoreView, true);

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		//do nothing

	}

	@Override
	public void onAnimationStart(Animation animation) {
		//隐藏搜索栏
		fragment.searchBarLayout.setVisibility(View.GONE);
	}
}
