/*
 * Decides where each navigation in the launcher's WebView goes. shouldOverrideUrlLoading logs the
 * URL and loads it in the same WebView when isWebLoadable accepts it; otherwise it hands the URL
 * to other apps through Intents chosen by URL prefix. onReceivedError hands the failing URL to
 * another activity, with the launcher's package name as an extra. Every literal string, including
 * log tags, schemes, actions and blocked fragments, is rebuilt at run time by decodeString from
 * the shared byte table.
 */
package com.pririra.launcher.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririra.util.PririraLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Iterator;

final class LauncherWebViewClient extends WebViewClient {
	private static final byte[] encodedStrings = {
			88, 33, -68, -99, -59, 1, 15, 2, -8, 4, 8, 1, -59, 1, 13, -59, 1, 15, 
			-59, 2, -3, 10, -2, 61, 6, -6, 57, -8, 4, 8, 58, -47, -4, 7, 19, -3, 
			54, -22, 7, 10, 4, 1, 18, 1, 4, -1, -1, 11, 14, 65, -81, 7, 10, 80, 
			-22, 30, -65, 9, 14, -59, 2, -3, 17, 8, -8, 6, 67, -47, -9, 14, -10, 
			7, 10, 9, 58, -48, -12, 7, -4, 8, 18, -9, 72, -47, -11, 4, 8, 7, 10, 
			6, -15, 15, -2, 5, 19, -6, 9, -9, 14, -10, 7, 10, 9, 58, -55, -1, -2, 
			19, -5, -2, 74, -49, 6, -15, 19, 2, -4, 1, -3, 79, -16, -12, 7, -4, 8,
			22, 3, -6, 11, 16, -4, 1, -4, 9, 57, -47, -4, 7, 4, -47, -4, 7, 7, 16, 
			-66, 1, 1, 11, 73, -22, 30, -8, 4, 8, -8, 4, 8, 1, 61, -22, 6, 18, 18,
			-10, 7, 16, -15, 8, -14, 30, 65, -76, 2, 7, -1, 9, 16, -8, 7, 80, 
			-22, 30, 12, 14, 58, -47, -9, 14, -10, 7, 10, 9, 59, -51, -1, -5, 71,
			-58, 4, -2, 74, -66, 10, -2, -22, 6, 18, 18, -10, 7, 16, -15, 8, -14,
			30, 65, -41, -16, -7, 10, -5, 1, 9, 12, 5, 19, 7, 10, 11, -47, 25, 2, 
			-7, 0, 15, -2, 5, -63, 1, -47, -16, -69, 26, -17, -47, -17, 17, 25, 7, 4,
			-22, -9, 14, -10, 7, 10, 9, 58, -55, -1, -2, 19, -5, -2, 74, -47, 2,
			-13, 15, -2, 5, 68, -36, 17, 8, -14
	};
	private static int decodeSeed = 94;
	private LauncherWebView webView;

	LauncherWebViewClient(LauncherWebView View) {
		webView = View;
	}

	/**
	 * Builds 34 - length bytes. The first byte is seed + 44, and each next byte is 4 plus the
	 * previous one minus a table entry, reading from entry 5 + i upward. The length must stay
	 * below 34 and the reads inside the table, or the call throws. The result is interned, so
	 * equal arguments give the same instance.
	 */
	private static String decodeString(int seed, int i, int length) {
		byte[] data = encodedStrings;
		byte[] buffer = new byte[34 - length];
		int bufLen = buffer.length - 1;
		byte decoder = (byte) (seed + 44);
		int index = 4 + i;
		int b = 0;
		for (;; decoder = (byte) (4 + (decoder - data[index]))) {
			++index;
			buffer[b] = decoder;
			if (b == bufLen) {
				return new String(buffer, 0).intern();
			}
			b++;
		}
	}

	/**
	 * Accepts a URL only when three things hold: java.net.URL can parse it, its protocol equals
	 * one of two decoded schemes, and its getFile part (path plus query) contains none of the
	 * blocked fragments. An empty getFile skips the fragment check. java.net.URL rejects protocols
	 * it has no handler for, so such URLs end in the catch and return false.
	 */
	private static boolean isWebLoadable(String url) {
		// All thirteen blocked fragments are decoded again on every call.
		String[] badSubUrlList = {
				decodeString(encodedStrings[7], encodedStrings[36], decodeSeed & 0x3d), 
				decodeString(encodedStrings[7], 237 | encodedStrings[7], encodedStrings[55]), 
				decodeString(encodedStrings[7], 232, encodedStrings[55] + 1), 
				decodeString(encodedStrings[7], encodedStrings[14], encodedStrings[55]), 
				decodeString(encodedStrings[7], encodedStrings[45], 29 & encodedStrings[45]),
				decodeString(encodedStrings[7], encodedStrings[33], encodedStrings[55]), 
				decodeString(encodedStrings[7], encodedStrings[21], encodedStrings[55]), 
				decodeString(encodedStrings[7], 236, encodedStrings[55]), 
				decodeString(encodedStrings[7], encodedStrings[242], encodedStrings[55]), 
				decodeString(encodedStrings[7], 128 | encodedStrings[7], encodedStrings[55] - 1), 
				decodeString(encodedStrings[7], 132 | encodedStrings[7], encodedStrings[55] - 1), 
				decodeString(encodedStrings[7], 232 | encodedStrings[7], encodedStrings[55] + 1), 
				decodeString(encodedStrings[7], -encodedStrings[193], encodedStrings[55])
		};
		// This is never set to true, so each rejecting path returns false.
		boolean flag = false;
		try {
			URL temp = new URL(url);
			String scheme = temp.getProtocol();
			String file = temp.getFile();
			PririraLog.d(decodeString(-encodedStrings[31], 242, encodedStrings[55] - 1), 
					decodeString(-encodedStrings[31], 154, encodedStrings[21]) + 
					scheme + 
					decodeString(encodedStrings[233], 138 | encodedStrings[233], encodedStrings[230])
					+ file);
			if(scheme.equals(decodeString(encodedStrings[23] - 1, 146, encodedStrings[55])) || 
					scheme.equals(decodeString(encodedStrings[23] - 1, encodedStrings[126], encodedStrings[55] - 1))) {
				if(file != null && file.length() != 0) {
					for(Iterator iterator = Arrays.asList(badSubUrlList).iterator(); iterator.hasNext();) {
						String s = (String)iterator.next();
						// This is a plain substring test, so a fragment inside a query parameter
						// also blocks the URL.
						if(file.contains(s))
							return false;
					}
				}
				return true;
			} else {
				return flag;
			}
		} catch(MalformedURLException e) {
			PririraLog.d(
					decodeString(-encodedStrings[31], 242, encodedStrings[55] - 1), 
					decodeString(-encodedStrings[31], 199, encodedStrings[233]));
		}
		return flag;
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
		super.onReceivedError(webview, errorCode, description, failingUrl);
		// The action, category and extra use the same arguments as the prefix branch of
		// shouldOverrideUrlLoading, so both build the same kind of Intent, here with the failing
		// URL as data.
		Intent intent = new Intent(decodeString(encodedStrings[36] - 1, 246, encodedStrings[10]), Uri.parse(failingUrl));
		intent.addCategory(decodeString(encodedStrings[36] - 1, decodeSeed - 2, encodedStrings[5]));
		intent.putExtra(decodeString(-encodedStrings[104], encodedStrings[192], encodedStrings[233]), webView.getPackageName());
		webView.startActivity(intent);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returns true for every non-null URL, which tells the WebView not to load it itself. The
		// accepted branch loads the URL explicitly instead.
		boolean flag = true;
		PririraLog.d(
				decodeString(-encodedStrings[31], 242, encodedStrings[55] - 1), 
				decodeString(-encodedStrings[31], -encodedStrings[31] & 0xf0, encodedStrings[48]) + url);
		if(url == null) {
			flag = false;

		} else if(isWebLoadable(url)) {
			webview.loadUrl(url);

		} else if(url.startsWith(decodeString(encodedStrings[196], encodedStrings[129], encodedStrings[55]))
				|| url.startsWith(decodeString(encodedStrings[82], encodedStrings[55] - 1, encodedStrings[55]))
				|| url.startsWith(decodeString(encodedStrings[49], 124, encodedStrings[242] + 1))
				|| url.startsWith(decodeString(encodedStrings[192], encodedStrings[34], encodedStrings[55]))) {
			// An exact match with the first prefix, after trimming, gets an Intent with only a
			// MIME type and no data. Longer URLs with that prefix, and URLs with the other three
			// prefixes, carry the URL, a category and the package name.
			if(url.trim().equals(decodeString(encodedStrings[196], encodedStrings[129], encodedStrings[55]))) {
				Intent intent1 = new Intent(decodeString(encodedStrings[36] - 1, 246, encodedStrings[10]));
				intent1.setType(decodeString(encodedStrings[110], 177, encodedStrings[47]));
				webView.startActivity(intent1);

			} else {
				Intent intent2 = new Intent(decodeString(encodedStrings[36] - 1, 246, encodedStrings[10]), Uri.parse(url));
				intent2.addCategory(decodeString(encodedStrings[36] - 1, decodeSeed - 2, encodedStrings[5]));
				intent2.putExtra(decodeString(-encodedStrings[104], encodedStrings[192], encodedStrings[233]), webView.getPackageName());
				webView.startActivity(intent2);
			}
		} else if(url.startsWith(decodeString(encodedStrings[23] - 1, encodedStrings[125], encodedStrings[55] - 1))
				|| url.startsWith(decodeString(encodedStrings[23] - 1, 149, decodeSeed & 0x3d))) {
			// The type is guessed from the file name extension: a URL ending in .pdf gives a PDF
			// type. An unknown extension gives null, and the Intent then has no type.
			final String content = URLConnection.guessContentTypeFromName(url);
			Intent intent = new Intent(decodeString(encodedStrings[36] - 1, 246, encodedStrings[10]));
			try {
				intent.setDataAndType(Uri.parse(url), content);
				webView.startActivity(intent);

			} catch(Exception e) {
				// Any failure to start a viewer, including no matching activity, falls back to
				// loading the URL in this WebView.
				webview.loadUrl(url);
			}
		} else {
			// Everything else goes to whatever app handles the URL. If none does, nothing happens,
			// but true is still returned, so the WebView stays on its page.
			Intent intent3 = new Intent(decodeString(encodedStrings[36] - 1, 246, encodedStrings[10]), Uri.parse(url));
			try {
				webView.startActivity(intent3);
			} catch(ActivityNotFoundException e) {
				// no installed app handles this link
			}
		}
		return flag;		
	}
}
