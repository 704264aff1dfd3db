/*
 * Null-or-empty tests for strings, plus a varargs pass-through to String.format, which throws on a
 * malformed format.
 */
package com.ssm.asiana.utils;

public class StringUtility {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotNullOrEmpty(String text) {
		return !isNullOrEmpty(text);
	}

	public static String format(String format, Object... args) {
		return String.format(format, args);
	}
}
