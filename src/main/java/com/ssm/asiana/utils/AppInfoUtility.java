package com.ssm.asiana.utils;

import android.os.Build;

public class AppInfoUtility {

	/**
	 * Ice Cream Sandwich (API 14) or later: AsyncTask.executeOnExecutor and Dialog dim amounts exist.
	 */
	public static boolean isICSCompatibility() {
		return isAPILevel14();
	}

	public static boolean isAPILevel14() {
		// True from API 14, ICE_CREAM_SANDWICH, upwards.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
