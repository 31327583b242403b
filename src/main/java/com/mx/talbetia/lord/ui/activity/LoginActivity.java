/*
 * Shows a login form, checks the account, password and captcha on the device, and sends a login
 * request only when all three pass. initViews wires the views, loads the captcha image and its
 * expected code from CaptchaHolder, and restores the auto-login checkbox from preferences. onClick
 * then runs the checks in a fixed order and hands a JSON request to LoginTask, whose outcome goes
 * to LoginResponseCallback. onStart closes the screen whenever AppState already holds a non-empty
 * token.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.CipherUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.common.util.ValidationUtils;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import java.util.HashMap;

import data.AppState;
import data.DeviceInfo;
import data.UserInfo;
import session.CaptchaHolder;
import task.LoginTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	EditText passwordInput;
	/**
	 * Expected captcha answer, copied from CaptchaHolder in initViews; it is compared with the
	 * user's input each time login is pressed.
	 */
	String captchaCode = null;
	boolean rememberLogin;
	private View topBar;
	private RelativeLayout returnButton;
	private TextView titleText;
	private EditText accountInput;
	private EditText captchaInput;
	ImageView captchaImage;
	private CheckBox autoLoginBox;
	private CheckBox showPasswordBox;
	private Button loginButton;
	private Button registerButton;
	/**
	 * Reset to false at each login press and set by the first check that fails, so later checks
	 * are skipped and no request is sent.
	 */
	private boolean loginError;
	
	private void initViews(){
		topBar = this.findViewById(R.id.top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		returnButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.login));
		accountInput = (EditText)findViewById(R.id.account);
		passwordInput = (EditText)findViewById(R.id.password);	
		captchaInput = (EditText)findViewById(R.id.input_vc_code);
		captchaImage = (ImageView)findViewById(R.id.vc_image);
		autoLoginBox = (CheckBox)findViewById(R.id.check_login);
		showPasswordBox = (CheckBox)findViewById(R.id.show_password);
		loginButton = (Button)findViewById(R.id.login);
		registerButton = (Button)findViewById(R.id.register);
				
		// The image and the code are both read from the same CaptchaHolder instance, so the shown
		// picture and the expected answer match; tapping the image goes to CaptchaRefreshListener,
		// which receives this activity.
		captchaImage.setImageBitmap(CaptchaHolder.getInstance().getImage());
        captchaCode = CaptchaHolder.getInstance().getCode();
        Log.e("info", captchaCode+"----");
        captchaImage.setOnClickListener(new CaptchaRefreshListener(this));

		// The preference defaults to true, so on first run the box starts checked and true is
		// written back; when the stored value is false nothing is written and the box keeps its
		// layout state.
		rememberLogin = PrefsManager.getInstance().getPreferences().getBoolean("check_box_login", true);
		if(rememberLogin){
			autoLoginBox.setChecked(true);
			PrefsManager.getInstance().getEditor().putBoolean("check_box_login",true).commit();
		}		
		
		autoLoginBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));			
		showPasswordBox.setOnCheckedChangeListener(new ShowPasswordListener(this));
		returnButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);			
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			PressAnimUtil.animateClick(loginButton, 0.85f);
			loginError = false;	
			String account = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			String captcha = captchaInput.getText().toString().trim();
			
			// Account checks stop at the first failure: empty, then shorter than 11 characters (a
			// 10-character entry such as 1380013800 is rejected), then illegal characters as
			// judged by ValidationUtils. The account is not trimmed, so spaces count toward the
			// length.
			if (account.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT).show();
				loginError = true;
			} else if (account.length() < 11 ) {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
				loginError = true;
			} else if (ValidationUtils.hasIllegalChars(account)) {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT).show();
				loginError = true;
			} 
			
			if (!loginError) {
				// Reached only when the account passed. The password must be 6 to 20 characters,
				// so a 5- or 21-character password is rejected before the character check runs.
				if (password.length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14), Toast.LENGTH_SHORT).show();
					loginError = true;
				} else if (password.length() < 6 || password.length() > 20) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15), Toast.LENGTH_SHORT).show();
					loginError = true;
				} else if (ValidationUtils.hasIllegalChars(password)) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful16), Toast.LENGTH_SHORT).show();
					loginError = true;
				}
			}

			// The captcha input is trimmed and compared ignoring case, so "AbC" matches "abc"; if
			// no code was held, captchaCode is null and the comparison fails, which blocks the
			// login.
			if (!loginError && !captcha.equalsIgnoreCase(captchaCode)) {
				Toast.makeText(this, getResources().getString(R.string.captcha_wrong), Toast.LENGTH_SHORT).show();
				loginError = true;
			}

			if (!loginError) {				
				// The request body is {request: ULOGIN, param: {phone, pwd, uid, phoneInfo}},
				// serialised by JsonUtil; pwd carries the CipherUtil.encrypt result, not the typed
				// text.
				HashMap<String, String> userInfo = new HashMap<String, String>();
				userInfo.put("phone", account);
				userInfo.put("pwd",CipherUtil.encrypt(password));
				userInfo.put("uid", UserInfo.uid);
				userInfo.put("phoneInfo",DeviceInfo.getPhoneInfo(this).toString());
				
				HashMap<String, Object> request = new HashMap<String, Object>();
				request.put("request", "ULOGIN");				
				request.put("param", userInfo);
				String json = JsonUtil.toJson(request);
				
                LoginTask task = new LoginTask(getResources().getString(R.string.in_the_login), this, null, json);
                // The callback receives the task together with the plain account and password as
                // typed.
                task.execute(new LoginResponseCallback(this,task,account,password));					
			}			
			break;

		case R.id.left_return_btn:
			PressAnimUtil.animateClick(returnButton, 0.75f);
			finish();
			break;
			
		case R.id.register:
			PressAnimUtil.animateClick(registerButton, 0.85f);
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		default:
			break;
		}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initViews();	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to this screen, so once a non-empty token is stored in
		// AppState.loginInfo the activity closes itself instead of showing the form again.
		if(AppState.loginInfo != null){
			if(AppState.loginInfo.get("token")!=null && AppState.loginInfo.get("token").length() != 0){
				finish();
			}
		}		
	}


}
