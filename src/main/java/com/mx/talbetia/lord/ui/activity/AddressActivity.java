/*
 * Lists the user's saved addresses. onStart, not onCreate, sends the UAL request with uid and
 * login token, so coming back from the editor reloads the list; AddressLoadCallback fills the
 * views kept in the fields. The "from" extra is kept in mode, and selectHandler closes the screen
 * when it gets any message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;

import java.util.HashMap;

import adapter.AddressAdapter;
import address.AddressResponse;
import data.AppState;
import data.UserInfo;

/**
 * The user's addresses (UAL), reloaded on every show. Opened with "from"="0" it is a picker: a
 * tapped row becomes AppState.selectedAddress and the screen closes. Otherwise a row opens its
 * editor. The add button opens an empty editor.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {

	View noDataLayout;
	ListView addressListView;
	/**
	 * The raw "from" extra; null when the screen was opened without one.
	 */
	String mode;
	AddressAdapter addressAdapter;

	/**
	 * Any message finishes the activity, whatever its what or obj.
	 */
	@SuppressLint("HandlerLeak")
	Handler selectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_lay);
		mode = getIntent().getStringExtra("from");
		((TextView) findViewById(R.id.the_title)).setText(getResources().getString(R.string.goods_addresses));
		noDataLayout = findViewById(R.id.address_no_data);
		addressListView = (ListView) findViewById(R.id.address_list);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.address_add).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		// AppState.loginInfo must already hold a login, because every address request carries its
		// token.
		param.put("token", AppState.loginInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "UAL");
		request.put("param", param);
		// The task gets the JSON body and the layout root; the callback is handed the same task so
		// it can read the parsed answer.
		AddressResponse task = new AddressResponse("", this, (ViewGroup) findViewById(R.id.address_layout), JsonUtil.toJson(request));
		task.execute(new AddressLoadCallback(this, task));
	}

	@Override
	public void onClick(View v) {
		// Every click runs the press animation first. The add button opens the editor without an
		// "id" extra, which AddressEditActivity treats as a new address; any other click closes
		// the screen.
		PressAnimUtil.animateClick(v, 0.75f);
		if (v.getId() == R.id.address_add) {
			startActivity(new Intent(this, AddressEditActivity.class));
		} else {
			finish();
		}
	}
}
