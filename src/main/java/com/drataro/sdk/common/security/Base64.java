package com.drataro.sdk.common.security;

public class Base64 {

	/** Standard Base64 on one line. */
	public static String encodeBytes(byte[] data) {
		// NO_WRAP adds no line breaks, so the text fits in a single JSON value or header.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
