/*
 * Two static checks for forms: a per-character whitelist test over a string, and whether the
 * active network is a connected Wi-Fi link, read through the application's ConnectivityManager.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mx.talbetia.lord.common.exception.MyApplication;

/**
 * Input checks and the Wi-Fi check.
 */
public class ValidationUtils {
	/**
	 * Extra characters that hasIllegalChars accepts besides ASCII letters and digits; space is not
	 * among them, so "a b" counts as illegal.
	 */
	private static final String ALLOWED_PUNCTUATION = "_-.@!#$%^&*()+=?,~:";

	/** True when the text holds anything but ASCII letters, digits and common punctuation. */
	public static boolean hasIllegalChars(String text) {
		// Empty text returns false because the loop never runs, and any other character, such as
		// 'é', returns true at once; text must not be null.
		for (char c : text.toCharArray()) {
			boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| ALLOWED_PUNCTUATION.indexOf(c) >= 0;
			if (!ok) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
