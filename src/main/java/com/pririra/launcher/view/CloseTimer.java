/*
 * Counts down for a given number of seconds and then closes the LauncherWebView; ticks do nothing.
 */
package com.pririra.launcher.view;

import android.os.CountDownTimer;

final class CloseTimer extends CountDownTimer {

	private LauncherWebView activity;

	public CloseTimer(LauncherWebView webView, long totalSeconds, long intervalSeconds) {
		// Seconds become the milliseconds CountDownTimer expects, e.g. 30 becomes 30000.
		super(totalSeconds * 1000, intervalSeconds * 1000);
		activity = webView;
	}

	@Override
	public final void onFinish() {
		activity.close();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
