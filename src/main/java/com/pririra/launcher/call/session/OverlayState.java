package com.pririra.launcher.call.session;

/**
 * Holds the callback that LauncherWebView tells when its web screen closes.
 */
public final class OverlayState {

	/**
	 * Only one watcher is held. Setting replaces the previous one, and null clears it.
	 */
	private static WebCallback screenWatcher = null;

	private OverlayState() {
	}

	public static WebCallback getScreenWatcher() {
		return screenWatcher;
	}

	public static void setScreenWatcher(WebCallback watcher) {
		screenWatcher = watcher;
	}
}
