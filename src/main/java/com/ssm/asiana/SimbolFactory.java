package com.ssm.asiana;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own cookie list ("CustomCookieManager"): the session cookies of the login, kept next
 * to the WebView's CookieManager and sent by NetworkUtility with its requests.
 */
public class SimbolFactory {

	/**
	 * The parameter of the last link that opened the app by its scheme.
	 */
	public static String SCHEME_PARAM;

	/**
	 * Entries are stored trimmed and in insertion order. A replaced cookie moves to the end of the
	 * list.
	 */
	private static final List<String> cookies = new ArrayList<String>();

	/**
	 * Adds "name=value"; a cookie of the same name is replaced.
	 */
	public static synchronized void addCookie(String cookie) {
		if (cookie == null)
			return;
		String name = nameOf(cookie);
		// Walks backwards so remove(i) never shifts an entry that is still to be checked. Every
		// earlier cookie with that name goes.
		for (int i = cookies.size() - 1; i >= 0; i--) {
			if (nameOf(cookies.get(i)).equals(name))
				cookies.remove(i);
		}
		cookies.add(cookie.trim());
	}

	public static synchronized void clearCookie() {
		cookies.clear();
	}

	/**
	 * The cookies as a Cookie header value ("a=1; b=2"), or null when there are none.
	 */
	public static synchronized String getCookieHeader() {
		if (cookies.isEmpty())
			return null;
		StringBuilder header = new StringBuilder();
		for (String cookie : cookies) {
			if (header.length() > 0)
				header.append("; ");
			header.append(cookie);
		}
		return header.toString();
	}

	private static String nameOf(String cookie) {
		int eq = cookie.indexOf('=');
		// Without an '=' the whole text is the name, so "a" and "a=1" replace each other.
		return (eq < 0 ? cookie : cookie.substring(0, eq)).trim();
	}
}
