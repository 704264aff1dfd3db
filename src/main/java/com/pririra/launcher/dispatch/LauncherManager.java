package com.pririra.launcher.dispatch;

import android.content.Intent;

/**
 * Holds the launch intent that waits for the user's answer in PririraWebDialog.
 */
public final class LauncherManager {

	private static Intent launchIntent = null;

	private LauncherManager() {
	}

	/**
	 * Synchronized so a set on one thread is seen by a get on another. Null means no intent waits.
	 */
	public static synchronized Intent getLaunchIntent() {
		return launchIntent;
	}

	public static synchronized void setLaunchIntent(Intent intent) {
		launchIntent = intent;
	}
}
