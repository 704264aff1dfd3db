/*
 * Holds the screen and is registered as the page's JavaScript interface; no methods are declared
 * here.
 */
package com.pririra.launcher.view;

final class JsBridge {
	private LauncherWebView webView;

	JsBridge(LauncherWebView w) {
		this.webView = w;
	}

}
