/*
 * Bridges a LauncherWebView's page and the platform: a page request for a new window becomes an
 * Intent, built from an action decoded out of the byte table and the wrapped view's current URL,
 * which the LauncherWebView starts. Load progress drives that view's progress indicator.
 */
package com.pririra.launcher.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LauncherChromeClient extends WebChromeClient {
	private static final byte[] encodedStrings = {
			108, 43, -83, 29, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11,
			-65, 56, 7, 22, -6, 11, 4, -59, 45, -8, 1, 23
	};
	private LauncherWebView webView;

	LauncherChromeClient(LauncherWebView webview) {
		webView = webview;
	}

	/**
	 * Builds length * 2 + 26 bytes. The first byte is offset * 4 + 97, and each next byte is the
	 * previous one plus a table entry minus 5, reading from entry 4 - 3 * i upward. With all three
	 * arguments zero, it fills 26 bytes from entries 4 through 28, the last one.
	 */
	private static String decodeString(int i, int offset, int length) {
		byte[] encoded = encodedStrings;
		byte[] buffer = new byte[length * 2 + 26];
		byte decoder = (byte) (offset * 4 + 97);
		int index = 3 - i * 3;
		for (int pos = 0;;) {
			buffer[pos] = decoder;
			pos++;
			if (pos == buffer.length) {
				return new String(buffer, 0);
			}
			decoder = (byte) ((encoded[++index] + decoder) - 5);
		}
	}

	@Override
	public final boolean onCreateWindow(WebView webview, boolean flag, boolean flag1, Message message)
	{
		byte byte0 = encodedStrings[9];
		// The URL comes from the view held by the LauncherWebView, not from the webview argument.
		// The caller's Message goes to super unchanged.
		Intent intent = new Intent(decodeString(byte0, byte0, byte0).intern(), Uri.parse(webView.webView.getUrl()));
		webView.startActivity(intent);
		return super.onCreateWindow(webview, flag, flag1, message);
	}

	@Override
	public final void onProgressChanged(WebView webview, int i)
	{
		// A value of 100 hides the indicator. Exactly 10 shows it and then updates it. Any other
		// value, for example 50, only updates it.
		if(i > 99) {
			LauncherWebView.showProgress(webView, false);
		} else {
			if(i == 10) {
				LauncherWebView.showProgress(webView, true);
			}
			LauncherWebView.updateProgress(webView, i);
		}
	}
}
