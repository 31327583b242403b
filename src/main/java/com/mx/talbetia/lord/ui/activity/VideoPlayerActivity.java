/*
 * Drives the shared, static VideoPlayer for one video. It releases any earlier playback, loads and
 * starts video_url from position 0, pauses in onPause and releases in onDestroy. All three player
 * callbacks end the activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.mx.store53071.R;
import com.mx.talbetia.lord.ui.view.videoview.VideoPlayer;
import com.mx.talbetia.lord.ui.view.videoview.VideoSuperPlayer;

/**
 * Plays "video_url" full screen in landscape, with "img_url" as its cover. Closing, leaving full
 * screen or the end of the video returns to the caller.
 */
public class VideoPlayerActivity extends BaseActivity implements VideoSuperPlayer.VideoPlayCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.video_player_lay);
		VideoSuperPlayer player = (VideoSuperPlayer) findViewById(R.id.video);
		player.setCoverImage(getIntent().getStringExtra("img_url"), true);
		// VideoPlayer is static and shared, so any playback started elsewhere is released before
		// this video loads.
		VideoPlayer.release();
		player.loadAndPlay(VideoPlayer.getMediaPlayer(), getIntent().getStringExtra("video_url"), 0, false);
		player.setVideoPlayCallback(this);
	}

	@Override
	protected void onPause() {
		// Only pauses here; the player is released in onDestroy.
		VideoPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		VideoPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onClose() {
		finish();
	}

	@Override
	public void onFullScreen() {
		finish();
	}

	@Override
	public void onComplete() {
		finish();
	}
}
