/*
 * Stores and reads string values in one private preferences file, opened once per instance.
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drataro.sdk.IPMSConsts;

/**
 * The SDK's shared preferences file (pref_pms).
 */
public class Prefs implements IPMSConsts {

	private final SharedPreferences mPrefs;

	public Prefs(Context context) {
		mPrefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// commit saves the change to disk on the calling thread before returning.
		mPrefs.edit().putString(key, value).commit();
	}

	/** "" when the key is absent */
	public String getString(String key) {
		return mPrefs.getString(key, "");
	}
}
