package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONArray;

/**
 * What every API request has: its context, the API caller and the SDK database.
 */
public class BaseRequest {

	protected Context mContext;
	protected APIManager apiManager;
	protected PMSDB mDB;

	public BaseRequest(Context context) {
		mContext = context;
		apiManager = new APIManager(context);
		mDB = PMSDB.getInstance(context);
	}

	/** Adds the entries not yet in the pref_pms list under key, for DeviceCert to send again. */
	void keepForRetry(String key, JSONArray entries) {
		// An absent or broken list starts empty.
		JSONArray kept = PMSUtil.arrayFromPrefs(mContext, key);
		String text = kept.toString();
		for (int i = 0; i < entries.length(); i++) {
			Object entry = entries.opt(i);
			// An entry counts as kept when its text appears anywhere in the list's text, even
			// inside a longer entry.
			if (entry != null && !text.contains(String.valueOf(entry))) {
				kept.put(entry);
			}
		}
		new Prefs(mContext).putString(key, kept.toString());
	}
}
