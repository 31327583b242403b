/*
 * Fills the three recommendation sections of HomeFragment from a HomeResponse: today's
 * recommendations, this week's hot list, and guess-you-like. Each section is handled on its own.
 * It is shown and filled through populateGallery when its list is non-null, and hidden when the
 * list is null. A non-1000 code or a request failure shows the failure toast and leaves the
 * sections as they were. Both paths clear attributesLoading.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import callback.ResponseCallback;
import task.HomeResponse;

/**
 * 图片加载回调 - 处理推荐图片数据加载结果
 */
class ImageLoadCallback implements ResponseCallback {

    final HomeFragment activity;
    private final HomeResponse result;

    ImageLoadCallback(HomeFragment activity, HomeResponse result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess() {
        if (result.code == 1000) {
            // A null list hides only its own section. The other two are still checked.
            if (result.recommendList != null && !result.recommendList.equals("")) {
                activity.todaysRecommendationLay.setVisibility(View.VISIBLE);
                activity.populateGallery(activity.context, result.recommendList, activity.todaysRecommendationGallery);
            } else {
                activity.todaysRecommendationLay.setVisibility(View.GONE);
            }

            if (result.hotList != null && !result.hotList.equals("")) {
                activity.hotThisWeekLay.setVisibility(View.VISIBLE);
                activity.populateGallery(activity.context, result.hotList, activity.hotThisWeekGallery);
            } else {
                activity.hotThisWeekLay.setVisibility(View.GONE);
            }

            if (result.likeList != null && !result.likeList.equals("")) {
                activity.guessYouLikeLay.setVisibility(View.VISIBLE);
                activity.populateGallery(activity.context, result.likeList, activity.guessYouLikeGallery);
            } else {
                activity.guessYouLikeLay.setVisibility(View.GONE);
            }
        } else {
            // With a non-1000 code the three sections keep their previous visibility and content.
            Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
        // Reset on every result code so the fragment can request the attributes again.
        activity.attributesLoading = false;
    }

    @Override
    public void onFailure() {
        activity.attributesLoading = false;
        Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
