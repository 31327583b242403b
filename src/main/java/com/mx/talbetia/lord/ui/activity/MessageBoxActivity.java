/*
 * Shows the user's message list and lets a logged-in user send a consultation. onCreate wires the
 * views and then requests the list with an MLIST request through MessageListTask, whose result
 * goes to MessageListCallback. The list view, adapter, handler and message fields are shared with
 * the callbacks and MessageHandler, which receive this activity. The title-bar button either opens
 * the consult input dialog or, when there is no token, sends the user to LoginActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.InputDialog.InputDialogBuilder;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.MessageAdapter;
import model.AddressMap;
import data.AppState;
import data.UserInfo;
import task.MessageListTask;

public class MessageBoxActivity extends BaseActivity implements View.OnClickListener{

	private View topBar;
	private RelativeLayout returnButton;
	private RelativeLayout editorButton;
	private TextView titleText;
	private TextView titleNameText;
	private TextView editorButtonText;
	ListView messageListView;
	MessageListTask messageTask;
	MessageAdapter messageAdapter;
	Handler handler;
	/**
	 * Starts empty, while messages stays null until something assigns it.
	 */
	ArrayList<String> messageIds = new ArrayList<String>();	
	ArrayList<AddressMap<String, String>> messages = null;
	
	@SuppressLint("HandlerLeak")
	private void initViews(){
		topBar = this.findViewById(R.id.top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		returnButton = (RelativeLayout)this.findViewById(R.id.left_return_btn);
		returnButton.setVisibility(View.VISIBLE);
		editorButton = (RelativeLayout)this.findViewById(R.id.editor_btn);
		editorButton.setVisibility(View.VISIBLE);
		editorButtonText = (TextView)this.findViewById(R.id.editor_btn_text);
		editorButtonText.setText(getResources().getString(R.string.consulting));
		titleText = (TextView)this.findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.the_message_box));
		titleNameText = (TextView)this.findViewById(R.id.title_name);
		titleNameText.setVisibility(View.GONE);
		messageListView = (ListView)this.findViewById(R.id.have_message);		
		returnButton.setOnClickListener(this);
		editorButton.setOnClickListener(this);	
		// Created in initViews, so it exists before onCreate calls loadMessages and the request
		// starts.
		handler = new MessageHandler(this);
	}
	
	public void showConsultDialog(){
		// Both dialog listeners receive this activity; the submit listener is also given the
		// builder itself.
		InputDialogBuilder dialogBuilder = new InputDialogBuilder(this);
		dialogBuilder.setTitle(getResources().getString(R.string.input_consult_content));
		dialogBuilder.setPositiveButton(getResources().getString(R.string.submit), new ConsultSubmitListener(this,dialogBuilder));
		dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new ConsultCancelListener(this));
		dialogBuilder.create().show();
	}
	
	public void loadMessages(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		// The token is added only when present and non-empty, so a user with no token still gets
		// an MLIST request carrying just uid.
		if(AppState.loginInfo != null) if(AppState.loginInfo.get("token")!=null && AppState.loginInfo.get("token").length() != 0)
		    param.put("token",AppState.loginInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "MLIST");				
		request.put("param", param);
		String json = JsonUtil.toJson(request);
		// The root passed to the task is message_box_layout, the same layout set in onCreate.
		messageTask = new MessageListTask("",this,(ViewGroup)findViewById(R.id.message_box_layout),json);
		messageTask.execute(new MessageListCallback(this));							
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			PressAnimUtil.animateClick(returnButton, 0.75f);
			finish();
			break;		
		case R.id.editor_btn:
			PressAnimUtil.animateClick(editorButton, 0.75f);
			// A missing map, a missing token or an empty token all count as logged out; the Intent
			// marks its origin with from=home.
			if(AppState.loginInfo == null || AppState.loginInfo.get("token")==null || AppState.loginInfo.get("token").length() == 0){
				Intent intent = new Intent();
				intent.putExtra("from", "home");						
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);						
			}else{
				showConsultDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_box_layout);
		initViews();
		loadMessages();		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
