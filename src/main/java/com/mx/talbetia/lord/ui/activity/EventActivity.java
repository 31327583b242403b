/*
 * Shows one event. onCreate sets up a ListView whose header holds the event's title, time, text
 * and picture and whose rows are goods, then sends an EVENTINFO request for the intent's "id". The
 * answer goes to an EventDetailCallback that is given both this activity and the task. The fields
 * not set here are package-visible, within reach of that callback. loadImage is the shared way to
 * show a picture through the application's image loader with an AdjustBoundsImageListener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.GoodsAdapter;
import data.UserInfo;
import task.EventDetailResponse;

/**
 * One event (EVENTINFO by the "id" extra): title, date, picture, text and the event's goods.
 */
public class EventActivity extends BaseActivity {

	Map<String, Object> eventMap;
	ArrayList goodsList;
	View goodsHeader, goodsFooter;
	GoodsAdapter goodsAdapter;
	ListView goodsListView;
	TextView titleText, timeText, infoText;
	ImageView imageView;
	String pictureUrl, infoSummary, shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail_lay);
		((TextView) findViewById(R.id.the_title)).setText(R.string.event);
		findViewById(R.id.left_return_btn).setOnClickListener(v -> handleBackKey());

		// The event itself is the list header; the goods rows follow it.
		View header = getLayoutInflater().inflate(R.layout.event_detail_header, null);
		titleText = (TextView) header.findViewById(R.id.event_title);
		timeText = (TextView) header.findViewById(R.id.event_time);
		infoText = (TextView) header.findViewById(R.id.event_info);
		imageView = (ImageView) header.findViewById(R.id.event_image);
		goodsHeader = header.findViewById(R.id.event_goods_header);
		goodsFooter = new View(this);
		// An empty footer with a minimum height of 20 pixels leaves a gap below the last goods
		// row.
		goodsFooter.setMinimumHeight(20);
		goodsListView = (ListView) findViewById(R.id.event_goods_list);
		// Header and footer are added before any adapter is set; on older platform versions
		// addHeaderView after setAdapter throws.
		goodsListView.addHeaderView(header);
		goodsListView.addFooterView(goodsFooter);

		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		// A missing "id" extra puts null into the param map.
		param.put("id", getIntent().getStringExtra("id"));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request", "EVENTINFO");
		map.put("param", param);
		EventDetailResponse task = new EventDetailResponse(getString(R.string.please_later), this,
				(ViewGroup) findViewById(R.id.event_detail), JsonUtil.toJson(map));
		// The callback gets both this activity and the task, so it can read the answer from the
		// task.
		task.execute(new EventDetailCallback(this, task));
	}

	/**
	 * Shows url in target with the application's shared loader and display options; scaleType is
	 * passed on to AdjustBoundsImageListener together with this activity.
	 */
	void loadImage(String url, ImageView target, ImageView.ScaleType scaleType) {
		MyApplication.getInstance().imageLoader.displayImage(url, target,
				MyApplication.getInstance().displayOptions, new AdjustBoundsImageListener(this, scaleType));
	}
}
