package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.ui.view.ViewHelper;
import com.mx.store53071.R;

import data.AppState;

/**
 * Redraws MyCenterFragment's account area on request. EditorPopup is built with this handler.
 */
class MyCenterHandler extends Handler {
	final MyCenterFragment fragment;

	MyCenterHandler(MyCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 0 picks the logged-in or guest view and, when logged in, re-requests points and
		// balance. Other codes are ignored.
		switch (msg.what) {
		case 0:
			if (AppState.userInfo != null
					&& AppState.userInfo.get("token") != null
					&& AppState.userInfo.get("token").length() != 0) {
				fragment.editorButtonText.setText(fragment.r().getString(R.string.set_up));
				fragment.membersText.setVisibility(View.VISIBLE);
				String userName = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
				fragment.accountNumText.setText(userName);
				if(AppState.userInfo.get("logo")!=null && !AppState.userInfo.get("logo").equals("")){
				    ViewHelper.loadImage(AppState.userInfo.get("logo"), fragment.headImage, ImageView.ScaleType.CENTER_CROP);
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
				fragment.headImage.setImageDrawable(fragment.r().getDrawable(R.drawable.head));
				fragment.editorButtonText.setText(fragment.r().getString(R.string.login));
				fragment.membersText.setVisibility(View.GONE);
				fragment.integralDetailsLayout.setVisibility(View.GONE);
				fragment.goldLayout.setVisibility(View.GONE);
				fragment.accountNumText.setText(fragment.r().getString(R.string.tourists));
			}
			break;
		default:
			break;
		}
	}
}
