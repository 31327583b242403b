/*
 * Fills EventActivity from an event detail response. When code is 1000, data becomes eventMap and
 * its "good" list backs the goods adapter, with the goods header and footer shown only when that
 * list has items. Title, time, picture and info are set when present, and infoSummary, shareText
 * and pictureUrl are stored on the activity for use elsewhere. Other codes change nothing;
 * onFailure only shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mx.store53071.R;

import com.mx.talbetia.lord.common.util.TextUtil;
import adapter.GoodsAdapter;
import data.AppState;
import data.UserInfo;
import callback.ResponseCallback;
import config.AppConfig;
import task.EventDetailResponse;

import java.util.ArrayList;

class EventDetailCallback implements ResponseCallback {

	private final EventDetailResponse result;
	final EventActivity activity;

	EventDetailCallback(EventActivity activity, EventDetailResponse result)
	{
		this.activity = activity;
		this.result = result;

	}

	@Override
	public void onSuccess()
	{
		// Only code 1000 is handled; any other code leaves the screen as it was.
		if (result.code == 1000)
		{
			activity.eventMap = result.data;
			if (activity.eventMap != null && activity.eventMap.size() != 0 && !activity.eventMap.equals(""))
			{
				// Items under "good" back the goods adapter. When the map is null or empty,
				// goodsList keeps whatever it held before; a new list needs a new adapter.
				activity.goodsList = (ArrayList) activity.eventMap.get("good");
				activity.goodsAdapter = null;
			}

			// Header and footer follow the current goodsList, which may be the list kept from an
			// earlier response.
			if (activity.goodsList != null && activity.goodsList.size() != 0 && !activity.goodsList.equals(""))
			{
				//第一次请求到相关商品后，才显示
				activity.goodsHeader.setVisibility(View.VISIBLE);
				activity.goodsFooter.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.goodsHeader.setVisibility(View.GONE);
				activity.goodsFooter.setVisibility(View.GONE);

			}

			// The adapter is created over each new goodsList. Responses that keep the list just
			// notify it.
			if (activity.goodsAdapter == null)
			{
				activity.goodsAdapter = new GoodsAdapter(activity, activity.goodsList);
				activity.goodsListView.setAdapter(activity.goodsAdapter);
			}
			else
			{
				activity.goodsAdapter.notifyDataSetChanged();
			}

			// A missing or empty title leaves the previous title text as it was; otherwise the
			// text passes through TextUtil.format before display.
			if (activity.eventMap != null && activity.eventMap.size() != 0 && activity.eventMap.get("title") != null && activity.eventMap.get("title").toString().length() != 0)
			{
				String title = TextUtil.format(activity.eventMap.get("title").toString());

				//设置文字
				activity.titleText.setText(title);
			}			
			
			//活动时间			
			if (activity.eventMap != null && activity.eventMap.size() != 0 && activity.eventMap.get("addtime") != null && activity.eventMap.get("addtime").toString().length() != 0)
			{

				activity.timeText.setText(activity.eventMap.get("addtime").toString());
			}


			// picUrl stays empty when there is no picture. The image view is still given that
			// empty URL, while pictureUrl falls back to AppState.picUrl further down.
			String picUrl = "";

			if (activity.eventMap != null && activity.eventMap.size() != 0 && activity.eventMap.get("picture") != null && activity.eventMap.get("picture").toString().length() != 0)
			{
				picUrl = activity.eventMap.get("picture").toString();
				activity.pictureUrl = activity.eventMap.get("picture").toString();
			}

			activity.loadImage(picUrl, activity.imageView, ImageView.ScaleType.FIT_CENTER);		
			

			if (activity.eventMap != null && activity.eventMap.size() != 0 && activity.eventMap.get("info") != null && activity.eventMap.get("info").toString().length() != 0)
			{
				String info = TextUtil.format(activity.eventMap.get("info").toString());

				activity.infoText.setText(info);

				//简介最多保留30个字符
				if (activity.eventMap.get("info").toString().length() > 30)
				{
					activity.infoSummary = activity.eventMap.get("info").toString().substring(0, 30) + "...";
				}
				else
				{
					activity.infoSummary = activity.eventMap.get("info").toString();
				}
			}
			else
			{
				activity.infoSummary = "";
			}

			// The share text is AppConfig.baseUrl with the user id appended.
			activity.shareText = AppConfig.baseUrl + UserInfo.uid;

			if (picUrl == null || picUrl.equals(""))
			{
				activity.pictureUrl = AppState.picUrl;
			}

		}
	}

	@Override
	public void onFailure()
	{

		Toast.makeText(
				activity,
				activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
	}
}
