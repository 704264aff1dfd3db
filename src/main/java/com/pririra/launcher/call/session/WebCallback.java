package com.pririra.launcher.call.session;

/**
 * Told when the LauncherWebView screen has closed.
 */
public interface WebCallback {
	void onClose();
}
