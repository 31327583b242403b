/*
 * Completes the slide-up that opens search. The search bar is revealed only when the animation
 * ends, then the field is made focusable and focused, and the soft keyboard is brought up for it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class SearchShowAnimationListener implements Animation.AnimationListener
{
	final AroundStoreFragment fragment;

	SearchShowAnimationListener(AroundStoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{					
		//显示搜索框
		fragment.searchBarLayout.setVisibility(View.VISIBLE);				
		
		// Focusability must come back before requestFocus, because initViews turned it off and a
		// view that cannot take focus ignores the request.
		fragment.searchEdit.setFocusable(true); 
		fragment.searchEdit.setFocusableInTouchMode(true);
		fragment.searchEdit.requestFocus();        
		fragment.searchEdit.findFocus(); 

		//显示输入框						
		fragment.inputMethodManager.showSoftInputFromInputMethod(fragment.searchEdit.getWindowToken(), 0);						
		// toggleSoftInputFromWindow flips the keyboard's state for the field's window;
		// HIDE_NOT_ALWAYS is its hide flag.
		fragment.inputMethodManager.toggleSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		//do nothing
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		//do nothing
	}
	
}
