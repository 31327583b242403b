/*
 * Runs server text through Html.fromHtml, so tags disappear and entities such as &amp; become
 * their characters.
 */
package com.mx.talbetia.lord.common.util;

import android.text.Html;

/**
 * Plain text from the server's HTML-ish fields.
 */
public class TextUtil {

	/** Drops HTML tags, decodes entities and trims. */
	@SuppressWarnings("deprecation")
	public static String format(String text) {
		return Html.fromHtml(text).toString().trim();
	}
}
