/*
 * Applies a shop-info result to the HomeFragment. On code 1000 it stores the returned map as
 * eventInfo, saves the sharing id and secret to preferences, and loads the header and event
 * images. It also records the picture URL in AppState and chooses between the video player and the
 * static header image. Any other code shows the failure toast. Both onSuccess and onFailure clear
 * shopInfoLoading, so the fragment's loading flag is reset whichever path runs.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.common.util.ValidationUtils;
import com.mx.talbetia.lord.ui.view.videoview.VideoPlayer;
import com.mx.store53071.R;

import callback.ResponseCallback;
import data.AppState;
import task.ShopInfoResponse;

/**
 * 详情加载回调 - 处理活动详情数据加载结果
 */
class DetailLoadCallback implements ResponseCallback {

    final HomeFragment activity;
    private final ShopInfoResponse result;
    /**
     * When true, onSuccess clears videoPlaying before the video branch runs.
     */
    private final boolean refresh;

    DetailLoadCallback(HomeFragment activity, ShopInfoResponse result, boolean refresh) {
        this.activity = activity;
        this.result = result;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess() {
        // Only code 1000 counts as success. A null or empty data map leaves every view as it was,
        // but the loading flag is still cleared below.
        if (result.code == 1000) {
            activity.eventInfo = result.data;
            if (activity.eventInfo != null) {
                if (activity.eventInfo.size() != 0) {
                    if (activity.eventInfo.get("wechatshareid") != null
                            && !activity.eventInfo.get("wechatshareid").equals("")
                            && activity.eventInfo.get("wechatshareid").length() != 0) {
                        // The id is written only when it is non-empty, so a response without it
                        // keeps the stored value. commit writes to disk synchronously before
                        // returning.
                        PrefsManager.getInstance().getEditor().putString("wxappid",
                                activity.eventInfo.get("wechatshareid")).commit();
                    }

                    if (activity.eventInfo.get("wechatsharesecret") != null
                            && !activity.eventInfo.get("wechatsharesecret").equals("")
                            && activity.eventInfo.get("wechatsharesecret").length() != 0) {
                        // The secret follows the same rule as the id: an empty or missing value
                        // leaves the saved secret untouched.
                        PrefsManager.getInstance().getEditor().putString("wxappsecret",
                                activity.eventInfo.get("wechatsharesecret")).commit();
                    }

                    if (activity.eventInfo.get("brand") != null
                            && activity.eventInfo.get("brand").length() != 0
                            && !activity.eventInfo.get("brand").equals("")) {
                        // Without a brand URL the header image keeps whatever it showed before.
                        activity.loadImage(activity.eventInfo.get("brand"), activity.headerImage,
                                ImageView.ScaleType.CENTER_CROP);
                    }

                    if (activity.eventInfo.get("pic") != null
                            && activity.eventInfo.get("pic").length() != 0
                            && !activity.eventInfo.get("pic").equals("")) {
                        // AppState.picUrl is shared app-wide and keeps its earlier value when this
                        // response has no pic.
                        AppState.picUrl = activity.eventInfo.get("pic");
                    }

                    if (activity.eventInfo.get("indexpic") != null
                            && activity.eventInfo.get("indexpic").length() != 0
                            && !activity.eventInfo.get("indexpic").equals("")) {
                        // The event picture title is shown only when there is an index picture.
                        // Otherwise it is hidden, so no stale section stays on screen.
                        activity.eventPicTitle.setVisibility(View.VISIBLE);
                        activity.loadImage(activity.eventInfo.get("indexpic"), activity.eventPic,
                                ImageView.ScaleType.CENTER_CROP);
                    } else {
                        activity.eventPicTitle.setVisibility(View.GONE);
                    }

                    if (activity.eventInfo.get("videopic") != null && activity.eventInfo.get("videopic").length() != 0
                            && !activity.eventInfo.get("videopic").equals("")) {
                        // This must be set before the video branch below, which passes it to
                        // playVideo and setCoverImage. Without videopic, the previous cover URL stays.
                        activity.videoImageUrl = activity.eventInfo.get("videopic");
                    }

                    if (refresh) {
                        // Clearing the flag lets the Wi-Fi check below start playback again after
                        // a refresh. A non-refresh load keeps the current playing state.
                        activity.videoPlaying = false;
                    }

                    // A video URL swaps the header image for the player. With no video the player
                    // and its button are hidden and the header image comes back.
                    if (activity.eventInfo.get("video") != null && !activity.eventInfo.get("video").equals("")) {
                        if (activity.eventInfo.get("video").length() != 0) {
                            activity.videoUrl = activity.eventInfo.get("video");
                            activity.headerImage.setVisibility(View.GONE);
                            activity.videoPlayer.setVisibility(View.VISIBLE);
                            // Playback starts automatically only on Wi-Fi and only when nothing is
                            // playing. For example, on mobile data, or with videoPlaying already
                            // true, the cover and play button are shown instead.
                            if (ValidationUtils.isWifiConnected() && !activity.videoPlaying) {
                                activity.videoPlayButton.setVisibility(View.GONE);
                                activity.playVideo(activity.videoUrl, activity.videoImageUrl);
                            } else {
                                activity.videoPlayButton.setVisibility(View.VISIBLE);
                                activity.videoPlayer.setCoverImage(activity.videoImageUrl, true);
                                // Called statically on VideoPlayer, so it does not depend on this
                                // fragment's player instance.
                                VideoPlayer.stopPlayback();
                            }
                        }
                    } else {
                        activity.videoPlayer.setVisibility(View.GONE);
                        activity.videoPlayButton.setVisibility(View.GONE);
                        activity.headerImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {

            // Non-1000 codes change no views; they only show the failure toast.
            Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
        // Cleared after all view updates, whatever the result code.
        activity.shopInfoLoading = false;
    }

    @Override
    public void onFailure() {
        // On failure nothing from the response is applied; only the flag and the toast change.
        activity.shopInfoLoading = false;
        Toast.makeText(activity.context, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
