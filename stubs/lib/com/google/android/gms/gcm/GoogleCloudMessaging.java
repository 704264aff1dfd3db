/*
 * Stand-in for Google Play services' GCM registration (play-services-gcm, not on Maven Central). A
 * registration gives a token at once, the same one each time for this app, device and sender ids; no
 * push ever comes through it (the push stand-in delivers over MQTT).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/**
	 * Unlike Play services, no IOException on the main thread or offline.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || senderIds[0] == null) {
			throw new IllegalArgumentException("No senderIds");
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String seed = context.getPackageName() + "|" + androidId + "|" + Arrays.toString(senderIds);
		return "gcm-" + UUID.nameUUIDFromBytes(seed.getBytes("UTF-8"));
	}
}
