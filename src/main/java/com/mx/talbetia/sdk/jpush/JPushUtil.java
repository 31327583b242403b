/*
 * isEmpty() treats null, and any string that trims to length 0, as empty.
 */
package com.mx.talbetia.sdk.jpush;

/**
 * Helpers for push-message extras.
 */
public class JPushUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
