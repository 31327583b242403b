/*
 * Plugs the PBREC records into the list screen it extends. request builds the body from the user
 * id and login token, and bindRow rewrites each returned row into the title and info keys the list
 * shows. A tap on a row whose status is "2" opens MyPBCheckOrderActivity in address mode.
 * onRestart calls load with an empty first argument so the list is asked for again.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mx.store53071.R;

import java.util.HashMap;
import java.util.Map;

import data.AppState;
import data.UserInfo;

/**
 * The user's panic-buying records (PBREC): item, shares bought and the outcome. A won record
 * opens the order screen in address mode to give its delivery address.
 */
public class IndianaRecordsListActivity extends IRecordsAnnouncedListActivity {

	@Override
	int titleText() {
		return R.string.tabs_my_records;
	}

	@Override
	Map<String, Object> request(String cursor) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.uid);
		param.put("token", AppState.loginInfo.get("token"));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "PBREC");
		map.put("param", param);
		return map;
	}

	@Override
	String cursorKey() {
		return null;
	}

	@Override
	void bindRow(Map<String, Object> item) {
		Object status = item.get("status");
		// Status "1" is selling, and any status other than "2" is lost. Status "2" with aid "" is
		// won with no address yet, and status "2" with any other aid is address set. For example,
		// status "2" and aid "" gives tabs_record_won.
		int state = "1".equals(status) ? R.string.tabs_record_selling : !"2".equals(status) ? R.string.tabs_record_lost
				: "".equals(item.get("aid")) ? R.string.tabs_record_won : R.string.tabs_address_set;
		item.put("title", item.get("name"));
		// The shares text and the state text are joined by two spaces, for example the
		// shares-bought text for count 3, then two spaces, then the lost text.
		item.put("info", getString(R.string.tabs_shares_bought, item.get("count")) + "  " + getString(state));
	}

	/** Back from the address form: the record may now have its address. */
	@Override
	protected void onRestart() {
		super.onRestart();
		load("", null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The size check keeps a position past the end of records from being read; only won
		// records (status "2") react to a tap.
		if (position < records.size() && "2".equals(records.get(position).get("status"))) {
			Intent intent = new Intent(this, MyPBCheckOrderActivity.class);
			intent.putExtra("from", "address");
			intent.putExtra("bid", (String) records.get(position).get("bid"));
			startActivity(intent);
		}
	}
}
