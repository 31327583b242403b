/*
 * Handles sign-up: on the register button it checks the account, then the password, then the
 * confirmation, stopping at the first failed check with a toast. Only when all pass does it send a
 * UREG request with the phone, the password run through CipherUtil.encrypt and the current
 * UserInfo.uid. RegisterTask shows the "in registered" message and passes the result to
 * RegisterCallback, which also gets the plain account and password.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.CipherUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.ValidationUtils;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import callback.ResponseCallback;
import data.UserInfo;
import model.AddressMap;
import request.RegisterTask;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	private View topBar;

	private RelativeLayout returnButton;//返回键

	private TextView titleText;//标题

	private EditText accountEdit,passwordEdit,affirmPasswordEdit;//输入布局
	
	private Button registerButton;//注册按钮
    
    /**
     * Reset on every register press and set by the first failed check, so later groups of checks
     * are skipped.
     */
    private boolean hasError;
    
	AddressMap<String, String> addressMap = null;

	private void initView() {
		
		hasError = false;
		
		topBar = findViewById(R.id.top);

		// The top bar takes its color from the static HomeActivity.titleBarColor.
		topBar.setBackgroundColor(HomeActivity.titleBarColor);

		returnButton = (RelativeLayout) findViewById(R.id.left_return_btn);

		titleText = (TextView) findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.registered));
		
		accountEdit = (EditText) findViewById(R.id.account);
		
		passwordEdit = (EditText) findViewById(R.id.password);
		
		affirmPasswordEdit = (EditText) findViewById(R.id.affirm_password);
		
		registerButton = (Button) findViewById(R.id.register);

		returnButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			
			case R.id.left_return_btn:

				PressAnimUtil.animateClick(returnButton, 0.75f);
				finish();
				break;

			case R.id.register:

				PressAnimUtil.animateClick(registerButton, 0.9f);
				hasError = false;
				String account = accountEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				String affirmpassword = affirmPasswordEdit.getText().toString();
				
				// Account checks in order: empty, shorter than 11 characters, then illegal
				// characters; e.g. a 7-character account gets the too-short toast.
				if(account.length() == 0){
					Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT).show();
					hasError = true;
				}else if(account.length() < 11){
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
					hasError = true;
				}else if(ValidationUtils.hasIllegalChars(account)){
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT).show();
					hasError = true;
				}
				
				if(!hasError){
					// Password checks in order: empty, illegal characters, then length outside
					// 6..20; e.g. 5 or 21 characters are rejected.
					if(password.length() == 0){
						Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14), Toast.LENGTH_SHORT).show();
						hasError = true;
					}else if(ValidationUtils.hasIllegalChars(password)){
						Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful16), Toast.LENGTH_SHORT).show();
						hasError = true;
					}else if(password.length() < 6 || password.length() > 20){
						Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15), Toast.LENGTH_SHORT).show();
						hasError = true;
					}
				}
				
				if(!hasError){
					// The confirmation must be non-empty and equal to the password exactly, case
					// included.
					if(affirmpassword.length() == 0){
						Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful17), Toast.LENGTH_SHORT).show();
						hasError = true;
					}else if(!affirmpassword.equals(password)){
						Toast.makeText(this, getResources().getString(R.string.password_isnot_consistent), Toast.LENGTH_SHORT).show();
						hasError = true;
					}
				}
				
				if(!hasError){
					HashMap<String, Object> param = new HashMap<String, Object>();
			    	param.put("phone", account);
			    	// Only the encrypted password goes into the request.
			    	param.put("pwd", CipherUtil.encrypt(password));
			    	param.put("uid", UserInfo.uid);
			    	HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("request", "UREG");
					map.put("param", param);
					final String json = JsonUtil.toJson(map);
					final RegisterTask userRegister = new RegisterTask(getResources().getString(R.string.in_registered), this, null, json);
					// The callback receives the account and the unencrypted password as typed.
					userRegister.execute(new ResponseCallback[]{new RegisterCallback(this, userRegister, account, password)});
				}
				break;
				
			default:
				break;
			}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);

		initView();
	}


}
