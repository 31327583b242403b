/*
 * The layout stacks a SurfaceView, a cover image over it and two text buttons at the top right and
 * bottom right. loadAndPlay() binds a MediaPlayer and starts asynchronous preparation; the player
 * gets the surface either there or later in surfaceCreated(), whichever happens last. The player
 * field links the two paths: close(), a failed load or a rejected setDisplay clear it, so the
 * surface callbacks stop touching that player.
 */
package com.mx.talbetia.lord.ui.view.videoview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.ui.view.ViewHelper;

/**
 * An inline video view: a surface for the shared MediaPlayer, a cover image shown until the video
 * starts, and close / full-screen buttons reported through VideoPlayCallback.
 */
public class VideoSuperPlayer extends RelativeLayout implements SurfaceHolder.Callback {

	public interface VideoPlayCallback {
		void onClose();

		void onFullScreen();

		void onComplete();
	}

	private final ImageView cover;
	private final TextView fullScreenButton;
	private SurfaceHolder holder;
	private MediaPlayer player;
	private VideoPlayCallback callback;

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		SurfaceView surface = new SurfaceView(context);
		surface.getHolder().addCallback(this);
		// The surface is added first and the cover second, so the cover paints over the video
		// until onPrepared hides it.
		LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(surface, full);
		cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(cover, full);
		addView(button(R.string.core_video_close, ALIGN_PARENT_TOP, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onClose();
				}
			}
		}));
		fullScreenButton = button(R.string.core_video_full_screen, ALIGN_PARENT_BOTTOM, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onFullScreen();
				}
			}
		});
		addView(fullScreenButton);
	}

	/**
	 * verb is a RelativeLayout rule such as ALIGN_PARENT_TOP, and every button also aligns to the
	 * right edge; the padding is in raw pixels.
	 */
	private TextView button(int text, int verb, OnClickListener listener) {
		TextView b = new TextView(getContext());
		b.setText(text);
		b.setTextColor(Color.WHITE);
		b.setGravity(Gravity.CENTER);
		b.setPadding(16, 8, 16, 8);
		b.setOnClickListener(listener);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(verb);
		lp.addRule(ALIGN_PARENT_RIGHT);
		b.setLayoutParams(lp);
		return b;
	}

	/** Loads the cover image and shows it or not. */
	public void setCoverImage(String url, boolean show) {
		if (url != null && url.length() != 0) {
			ViewHelper.loadImage(url, cover, ImageView.ScaleType.CENTER_CROP);
		}
		cover.setVisibility(show ? VISIBLE : GONE);
	}

	public void setVideoPlayCallback(VideoPlayCallback callback) {
		this.callback = callback;
	}

	/** Plays url on mp from pos ms; the cover stays until the video is ready. */
	public void loadAndPlay(MediaPlayer mp, String url, final int pos, boolean fullScreen) {
		player = mp;
		fullScreenButton.setVisibility(fullScreen ? GONE : VISIBLE);
		// Listeners are set before prepareAsync so that onPrepared cannot fire before one is
		// attached. A positive pos is sought first, so playback resumes there, while 0 starts from
		// the beginning.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer p) {
				if (pos > 0) {
					p.seekTo(pos);
				}
				cover.setVisibility(GONE);
				p.start();
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				if (callback != null) {
					callback.onComplete();
				}
			}
		});
		try {
			// setDataSource needs a player in its idle state, either new or reset; any other state
			// throws and lands in the catch below.
			mp.setDataSource(url);
			if (holder != null) {
				mp.setDisplay(holder);
			}
			mp.prepareAsync();
		} catch (Exception e) {
			// A bad URL or an unplayable source: the cover stays.
			player = null;
		}
	}

	/** Detaches from the player and shows the cover again. */
	public void close() {
		// The player itself keeps playing or stays stopped as it was; only this view forgets it.
		player = null;
		cover.setVisibility(VISIBLE);
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		holder = h;
		if (player != null) {
			try {
				player.setDisplay(h);
			} catch (IllegalStateException e) {
				// The shared player was released meanwhile.
				player = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		holder = null;
		if (player != null) {
			try {
				// Detaching the display keeps the player from drawing to a surface that is gone.
				player.setDisplay(null);
			} catch (IllegalStateException e) {
				player = null;
			}
		}
	}
}
