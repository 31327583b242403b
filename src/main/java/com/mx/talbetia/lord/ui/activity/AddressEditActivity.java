/*
 * Address form for one address. When the "id" extra is present, onCreate sends UAI for it and
 * AddressEditLoadCallback fills the fields; without it the form starts empty. Save builds a UAS
 * request from the fields, with an empty "aid" for a new address, and closes only on code 1000;
 * any other click closes at once. Both requests share the uid-and-token envelope built by
 * request().
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;

import java.util.HashMap;

import address.AddressInfoResponse;
import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import task.BaseTask;

/**
 * Edits the address "id" (loaded with UAI) or, without one, a new address; save sends UAS and
 * closes on success.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

	EditText receiverName;
	EditText receiverPhone;
	EditText receiverAddress;
	CheckBox defaultCheckBox;
	/**
	 * Null for a new address; it also decides the "aid" sent on save.
	 */
	private String addressId;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit_lay);
		((TextView) findViewById(R.id.the_title)).setText(getResources().getString(R.string.goods_edit_address));
		receiverName = (EditText) findViewById(R.id.address_receiver);
		receiverPhone = (EditText) findViewById(R.id.address_phone);
		receiverAddress = (EditText) findViewById(R.id.address_text);
		defaultCheckBox = (CheckBox) findViewById(R.id.address_default);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.address_save).setOnClickListener(this);
		addressId = getIntent().getStringExtra("id");
		if (addressId != null) {
			// The cast matches the HashMap<String, String> that request() puts under "param".
			HashMap<String, Object> request = request("UAI");
			((HashMap<String, String>) request.get("param")).put("id", addressId);
			AddressInfoResponse task = new AddressInfoResponse("", this, (ViewGroup) findViewById(R.id.address_edit_layout), JsonUtil.toJson(request));
			task.execute(new AddressEditLoadCallback(this, task));
		}
	}

	/**
	 * Builds the shared envelope {request: name, param: {uid, token}}; callers add their own keys
	 * to the returned param map before it is serialised.
	 */
	private HashMap<String, Object> request(String name) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("token", AppState.loginInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", name);
		request.put("param", param);
		return request;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		PressAnimUtil.animateClick(v, 0.75f);
		if (v.getId() != R.id.address_save) {
			finish();
			return;
		}
		HashMap<String, Object> request = request("UAS");
		HashMap<String, String> param = (HashMap<String, String>) request.get("param");
		// An empty aid, not a missing key, marks a new address, so the server gets the same set of
		// keys either way.
		param.put("aid", addressId == null ? "" : addressId);
		param.put("receiver", receiverName.getText().toString());
		param.put("phone", receiverPhone.getText().toString());
		param.put("address", receiverAddress.getText().toString());
		// The default flag is sent as the string "1" or "0", like the other string params.
		param.put("isdefault", defaultCheckBox.isChecked() ? "1" : "0");
		// Unlike the load, no root view is given here, and the first argument is the wait text.
		// The task is final so the anonymous callback can read its code and message.
		final BaseTask task = new BaseTask(getResources().getString(R.string.please_later), this, null, JsonUtil.toJson(request));
		task.execute(new ResponseCallback() {
			@Override
			public void onSuccess() {
				// Only code 1000 closes the form; any other code keeps the input and toasts the
				// server message.
				if (task.code == 1000) {
					Toast.makeText(AddressEditActivity.this, getResources().getString(R.string.goods_address_saved), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(AddressEditActivity.this, task.message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(AddressEditActivity.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
