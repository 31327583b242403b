/*
 * Supplies what IRecordsAnnouncedListActivity needs for the SUN list: the title, the request, the
 * cursor key and the row text.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.store53071.R;

import java.util.HashMap;
import java.util.Map;

import data.UserInfo;

/**
 * Winners' posts (SUN), paged by id: who won which item and what they wrote.
 */
public class TheSunActivity extends IRecordsAnnouncedListActivity {

	@Override
	int titleText() {
		return R.string.tabs_the_sun;
	}

	@Override
	Map<String, Object> request(String cursor) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", UserInfo.uid);
		param.put("id", cursor);
		// An empty cursor asks for the first page with an empty action. Any other cursor, an
		// item's id, asks for the page after that item with DOWN. cursor must be non-null.
		param.put("action", cursor.length() == 0 ? "" : "DOWN");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "SUN");
		map.put("param", param);
		return map;
	}

	@Override
	String cursorKey() {
		return "id";
	}

	@Override
	void bindRow(Map<String, Object> item) {
		// Rows are filled in place: title and info are added to each item's own map.
		item.put("title", item.get("name") + "  " + getString(R.string.tabs_winner, item.get("phone")));
		item.put("info", item.get("content") + "\n" + item.get("addtime"));
	}
}
