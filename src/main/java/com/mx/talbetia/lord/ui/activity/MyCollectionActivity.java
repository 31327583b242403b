/*
 * Shows the user's saved collection list. onCreate wires the title bar, the list and the
 * empty-state button, then sends a UFL request through CollectionLoadTask. The result goes to
 * CollectionCallback, which receives this activity and the task. This class only looks up
 * collectionListView and emptyButton and never sets collectionAdapter itself.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.store53071.R;

import java.util.HashMap;

import adapter.CollectionAdapter;
import collectiontask.CollectionLoadTask;
import data.AppState;
import data.UserInfo;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener{

	private View topBar;
	private RelativeLayout returnButton;
	private TextView titleText;
	private TextView titleNameText;
	Button emptyButton;
	ListView collectionListView;	
	CollectionAdapter collectionAdapter;
	
	private void initViews(){
		topBar = this.findViewById(R.id.top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		returnButton = (RelativeLayout)this.findViewById(R.id.left_return_btn);
		returnButton.setVisibility(View.VISIBLE);
		titleText = (TextView)this.findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.my_collection));
		titleNameText = (TextView)this.findViewById(R.id.title_name);
		titleNameText.setVisibility(View.GONE);
		returnButton.setOnClickListener(this);
		collectionListView = (ListView)this.findViewById(R.id.colleciton_listview);
		// Found here but given no listener or visibility in this class.
		emptyButton = (Button)this.findViewById(R.id.no_book_goods);			
	}
	
	public void loadCollection(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		// Reads the token with no null check, so AppState.loginInfo must be set before this screen
		// opens.
		param.put("token", AppState.loginInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "UFL");				
		request.put("param", param);
		String json = JsonUtil.toJson(request);
		// The task gets colleciton_layout as its root view, the id spelled as in the layout.
		CollectionLoadTask task = new CollectionLoadTask("",this,(ViewGroup)findViewById(R.id.colleciton_layout),json);
		task.execute(new CollectionCallback(this, task));					
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			PressAnimUtil.animateClick(returnButton, 0.75f);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_layout);
		// initViews runs first, so the list and button fields are set before the request starts.
		initViews();
		loadCollection();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
