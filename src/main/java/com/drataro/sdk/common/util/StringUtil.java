package com.drataro.sdk.common.util;

public class StringUtil {

	/** true for null and "" */
	public static boolean isEmpty(String str) {
		// Strings of only whitespace are not empty here.
		return str == null || str.length() == 0;
	}
}
