/*
 * Stand-in for Google Play services' availability check (play-services-base, not on Maven Central).
 * The stand-in's Play services (GoogleCloudMessaging here) are always there.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
