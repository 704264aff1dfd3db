package com.pririra.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pririra.util.PririraDownloadTask;
import com.pririra.util.PririraLog;
import com.pririra.util.PririraResultCallback;

/**
 * The launcher SDK's entry point: fetches and keeps the launcher configuration, runs a pending
 * launch intent and acknowledges the user's answer to the launcher server.
 */
public final class LauncherLinker {

	private static final String TAG = "LauncherLinker";
	private static final String KEY_LAUNCHER_ID = "launcher_id";
	private static final String KEY_SENDER_ID = "pns_sender_id";
	private static final String KEY_USE_PNS = "pns_use";
	private static final String KEY_GCM_PACKAGE = "gcm_package";
	/** the acknowledgement server's address in the launcher configuration */
	private static final String CONFIG_ACK_URL = "ackUrl";

	private Context context;
	private PririraResultCallback listener;

	/**
	 * @param listener told the outcome of initialize (onResult with the configuration, onError
	 *            with a launcher result code); may be null
	 */
	public LauncherLinker(Context context, PririraResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Keeps the push sender ids for the device's push registration. */
	public void setPNSSenderID(boolean usePns, String senderIds) {
		LaunchHandler.prefs(context).edit().putBoolean(KEY_USE_PNS, usePns).putString(KEY_SENDER_ID, senderIds).commit();
	}

	/** Keeps the package of the push service used for the registration. */
	public void setGCMPackage(String packageName) {
		LaunchHandler.prefs(context).edit().putString(KEY_GCM_PACKAGE, packageName).commit();
	}

	/**
	 * Downloads the launcher configuration from cfgUrl in the background and keeps it. A failure
	 * is reported to the listener, never thrown.
	 *
	 * @param refresh false keeps an already kept configuration without downloading and hands it to
	 *            the listener
	 * @param debug turns the SDK's log output on or off
	 */
	public void initialize(String launcherId, String cfgUrl, boolean refresh, boolean debug) {
		PririraLog.debugOn(debug);
		LaunchHandler.prefs(context).edit().putString(KEY_LAUNCHER_ID, launcherId).commit();
		if (!refresh && LaunchHandler.getConfig(context, CONFIG_ACK_URL) != null) {
			if (listener != null) {
				listener.onResult(LaunchHandler.prefs(context).getString(LaunchHandler.KEY_CONFIG, null));
			}
			return;
		}
		PririraDownloadTask task = new PririraDownloadTask();
		task.setListener(new LaunchHandler(context, listener));
		task.execute(new String[] { cfgUrl });
	}

	/** Starts the launch intent that waited for the user's consent. */
	public void runFCCService(Intent intent, String service) {
		PririraLog.d(TAG, "run " + service + ": " + intent);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Sends the acknowledgement to the server named in the kept configuration. */
	public void sendFCCAck(String lineCountry, String result) {
		String ackUrl = LaunchHandler.getConfig(context, CONFIG_ACK_URL);
		if (ackUrl == null) {
			PririraLog.e(TAG, "no acknowledgement server in the launcher configuration");
			return;
		}
		String url = Uri.parse(ackUrl).buildUpon()
				.appendQueryParameter("launcherId", LaunchHandler.prefs(context).getString(KEY_LAUNCHER_ID, ""))
				.appendQueryParameter("country", lineCountry)
				.appendQueryParameter("result", result)
				.appendQueryParameter("package", context.getPackageName())
				.build().toString();
		new PririraDownloadTask().execute(new String[] { url });
	}
}
