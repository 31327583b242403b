/*
 * Hands out the private "shop" preferences through MyApplication's instance, so it works only
 * after the application's onCreate has run.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;

/**
 * The app's preferences.
 */
public class PrefsManager {
	private static final PrefsManager INSTANCE = new PrefsManager();

	public static PrefsManager getInstance() {
		return INSTANCE;
	}

	public SharedPreferences getPreferences() {
		return MyApplication.getInstance().getSharedPreferences("shop", Context.MODE_PRIVATE);
	}

	/**
	 * Each call gives a new editor, whose changes take effect only after commit or apply.
	 */
	public SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}
}
