/*
 * Refreshes MyCenterFragment's header, points row and balance row on message 0, with the same
 * token test and steps as the fragment's onResume; other messages are ignored. It writes straight
 * into the fragment's package-private views, so initViews must already have bound them; initViews
 * is also where this handler is created and handed to EditorPopup.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.ViewHelper;
import com.mx.store53071.R;

import data.AppState;

class MyCenterHandler extends Handler {
	final MyCenterFragment fragment;

	MyCenterHandler(MyCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Logged in: show the set-up label, the members line, the phone account and the logo, then
		// request points (only if isJfActive) and the balance. Logged out: reset to the default
		// head and tourist text.
		case 0:
			if (AppState.loginInfo != null
					&& AppState.loginInfo.get("token") != null
					&& AppState.loginInfo.get("token").length() != 0) {
				fragment.editorButtonText.setText(fragment.getResources().getString(R.string.set_up));
				fragment.membersText.setVisibility(View.VISIBLE);
				String userName = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
				fragment.accountNumText.setText(userName);
				if(AppState.loginInfo.get("logo")!=null && !AppState.loginInfo.get("logo").equals("")){
				    ViewHelper.loadImage(AppState.loginInfo.get("logo"), fragment.headImage, ImageView.ScaleType.CENTER_CROP);
				}
	    		if(fragment.isJfActive){
	    			fragment.integralDetailsLayout.setVisibility(View.VISIBLE);
	    			fragment.loadIntegral();
	    		}else{
	    			fragment.integralDetailsLayout.setVisibility(View.GONE);
	    		}
				fragment.goldLayout.setVisibility(View.VISIBLE);
				fragment.loadMoney();
			} else {
				fragment.headImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.head));
				fragment.editorButtonText.setText(fragment.getResources().getString(R.string.login));
				fragment.membersText.setVisibility(View.GONE);
				fragment.integralDetailsLayout.setVisibility(View.GONE);
				fragment.goldLayout.setVisibility(View.GONE);
				fragment.accountNumText.setText(fragment.getResources().getString(R.string.tourists));
			}
			break;
		default:
			break;
		}
	}
}
