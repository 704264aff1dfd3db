package com.pririra.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririra.util.PririraLog;
import com.pririra.util.PririraResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the launcher configuration that PririraDownloadTask fetched, keeps it, and reports the
 * outcome to the linker's listener with the launcher result codes.
 */
public class LaunchHandler implements PririraResultCallback {

	/** network error */
	public static final int RESULT_NETWORK_ERROR = -201;
	/** the launcher configuration file could not be read */
	public static final int RESULT_CONFIG_FAIL = -211;

	static final String PREFS = "pririra_launcher";
	static final String KEY_CONFIG = "config";
	private static final String TAG = "LaunchHandler";

	private Context context;
	private PririraResultCallback listener;

	LaunchHandler(Context context, PririraResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * A value of the kept launcher configuration (a server address, for example), or null when no
	 * configuration is kept or it has no such value.
	 */
	public static String getConfig(Context context, String name) {
		String text = prefs(context).getString(KEY_CONFIG, null);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text).optString(name, null);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void onError(int errorType) {
		PririraLog.e(TAG, "configuration download failed: " + errorType);
		if (listener != null) {
			listener.onError(RESULT_NETWORK_ERROR);
		}
	}

	@Override
	public void onResult(String result) {
		try {
			new JSONObject(result);
		} catch (JSONException e) {
			PririraLog.e(TAG, "configuration unreadable: " + e.getMessage());
			if (listener != null) {
				listener.onError(RESULT_CONFIG_FAIL);
			}
			return;
		}
		prefs(context).edit().putString(KEY_CONFIG, result).commit();
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
