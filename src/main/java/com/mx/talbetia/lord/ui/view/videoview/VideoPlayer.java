/*
 * A static holder of one MediaPlayer: getMediaPlayer() creates it lazily, and the paused flag
 * tells a pause(), which resume() can continue, apart from a stop or a fresh player.
 */
package com.mx.talbetia.lord.ui.view.videoview;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the video screens share. Every method is safe while nothing plays.
 */
public class VideoPlayer {
	private static MediaPlayer player;
	/**
	 * True only between pause() and the next resume(), stopPlayback() or release().
	 */
	private static boolean paused;

	/** The shared player, created on first use and after release(). */
	public static MediaPlayer getMediaPlayer() {
		if (player == null) {
			player = new MediaPlayer();
			paused = false;
		}
		return player;
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	/** Continues what pause() stopped. */
	public static void resume() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	public static void stopPlayback() {
		if (player != null && (paused || player.isPlaying())) {
			// A stopped MediaPlayer must be prepared again before it can start.
			player.stop();
			paused = false;
		}
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
			paused = false;
		}
	}
}
