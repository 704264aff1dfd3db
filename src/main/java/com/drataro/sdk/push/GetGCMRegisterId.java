/*
 * Checks that Google Play services is usable and registers with GCM off the main thread, storing
 * the returned token under DB_GCM_TOKEN through DataKeyUtil. registerInBackground does not call
 * checkPlayServices itself.
 */
package com.drataro.sdk.push;

import android.content.Context;
import android.os.AsyncTask;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the device for GCM through Google Play services and keeps the token as
 * registration_id, which DeviceCert sends as pushToken.
 */
public class GetGCMRegisterId implements IPMSConsts {

	public static boolean checkPlayServices(Context context) {
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (result != ConnectionResult.SUCCESS) {
			// Any status other than SUCCESS counts as unavailable, and its code is logged.
			CLog.i("checkPlayServices:" + result);
			return false;
		}
		return true;
	}

	public static void registerInBackground(final Context context, final String projectId) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// register blocks on the network, which is why it runs in doInBackground.
					String regId = GoogleCloudMessaging.getInstance(context).register(projectId);
					// The token is stored only after register returns, so an exception leaves any
					// earlier stored token in place.
					DataKeyUtil.setDBKey(context, DB_GCM_TOKEN, regId);
					return regId;
				} catch (Exception e) {
					CLog.e("registerInBackground:" + e.getMessage());
					return null;
				}
			}
		}.execute();
	}
}
