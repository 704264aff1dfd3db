/*
 * Stand-in for the GCM client helper (Google's gcm.jar GCMRegistrar, Apache-2.0, here under the package
 * the app imports), which is not served by Maven. Only the members the app calls. The registration id
 * and the "registered on the app server" mark are kept in the helper's own preferences, as the original
 * does; nothing in the app registers, so the id stays "".
 */
package com.gcm.client;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** The original throws when the device has no GCM; the stand-in's device always has it. */
	public static void checkDevice(Context context) {
	}

	/** The original checks the manifest's GCM permissions and receiver; the stand-in has none to check. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Never expires here, whereas gcm.jar answers false once its on-server lifespan has passed.
	 */
	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/** The original unregisters its retry receiver here; the stand-in registers none. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
