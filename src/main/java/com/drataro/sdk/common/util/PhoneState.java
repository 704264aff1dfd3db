package com.drataro.sdk.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Facts about the device and the app that the SDK reports to the push server.
 */
public class PhoneState {

	/** Push (GCM) needs Android 2.2 or later. */
	public static boolean isAvailablePush() {
		// FROYO is API level 8.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/** Big picture and big text notifications exist from Android 4.1. */
	public static boolean isNotificationNewStyle() {
		// JELLY_BEAN is API level 16.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * The device's id for the push server: a UUID made from the phone's device id (READ_PHONE_STATE)
	 * and the Android id, so it stays the same across installs.
	 */
	@SuppressWarnings("deprecation")
	public static String getGlobalDeviceToken(Context context) {
		String deviceId = "";
		try {
			// Without the permission, deviceId stays "". A null id is joined as the text "null".
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			CLog.e("getGlobalDeviceToken:" + e.getMessage());
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// nameUUIDFromBytes makes a name-based MD5 UUID, so the same two ids always give the same
		// token.
		return UUID.nameUUIDFromBytes((deviceId + "|" + androidId).getBytes()).toString();
	}

	public static String getAppVersion(Context context) {
		try {
			// Any lookup failure gives "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}
}
