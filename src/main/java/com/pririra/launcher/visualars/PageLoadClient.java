package com.pririra.launcher.visualars;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client to handle web page loads, specifically to start the timer
 * associated with a web page once it has been fully loaded.
 */
final class PageLoadClient extends WebViewClient {

	PageLoadClient() {}

	/**
	 * Starts the pending hide timer once the page has loaded. Calling start() again after a reload
	 * restarts the countdown.
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		if (VisualArsOverlay.hideTimer != null) {
			VisualArsOverlay.hideTimer.start();
		}
	}
}
