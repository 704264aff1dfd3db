package com.ssm.asiana.utils;

import android.util.Base64;

public class SecurityUtility {
	private static Logger logger = Logger.getLogger(SecurityUtility.class);

	/**
	 * Encode a string with Base64
	 * @param org
	 * @return String encoded
	 */
	public static String encryptString(String org) {
		logger.d("encryptString()");
		
		// Null or empty input is returned unchanged.
		if(StringUtility.isNotNullOrEmpty(org)){
			// getBytes and new String use the platform default charset, so a round trip depends on
			// both ends sharing it. Base64.DEFAULT wraps output lines and appends a newline.
			org = Base64.encodeToString(org.getBytes(),Base64.DEFAULT);
			logger.d("encryptString(), encodeToString");
		}
		return org;
	}
	
	/**
	 * Decode a Base64 string
	 * @param encrypted
	 * @return String org
	 */
	public static String decryptString(String encrypted) {
		logger.d("decryptString()");
		
		if(StringUtility.isNotNullOrEmpty(encrypted)){
			encrypted = new String(Base64.decode(encrypted,Base64.DEFAULT));
			logger.d("encryptString(), decode");
		}
		return encrypted;
	}
}
