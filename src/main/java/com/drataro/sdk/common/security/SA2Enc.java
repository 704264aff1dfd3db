/*
 * Builds 16-character keys and turns a string into Base64 text of its compressed, Seed-encrypted
 * bytes.
 */
package com.drataro.sdk.common.security;

import com.drataro.sdk.common.compress.CZip;

import java.security.SecureRandom;

/**
 * 데이터 암호화
 * 
 */
public class SA2Enc {
	
	private static String _USER_KEY = "USER_KEY_PLACEHOLDER";

	private static final SecureRandom RANDOM = new SecureRandom();

	private static String randomDigits(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * Always yields 16 characters. A null key gives 16 random digits, a longer key is cut to its
	 * first 16, and a shorter one is padded with random digits. For example, "abc" becomes "abc"
	 * plus 13 digits, and a 16-character key comes back unchanged.
	 */
	public static String generateKey(String paramACS_KEY) {
		String rnd = randomDigits(16);

		String key;
		if (paramACS_KEY == null)
			key = rnd.substring(0, 16);
		else if (paramACS_KEY.length() > 16) {
			key = paramACS_KEY.substring(0, 16);
		} else {
			int gap = 16 - paramACS_KEY.length();
			key = paramACS_KEY + rnd.substring(0, gap);
		}

		return key;
	}

	public static String encode(String message, String key) {
		return encode(message, key, "UTF-8");
	}

	public static String encode(String message, String key, String type) {
		if (message == null || key == null || type == null)
			return null;

		String enbuf = null;
		try {

			// Keys under 16 bytes are padded with the leading characters of _USER_KEY, so a
			// 10-byte key gains 6. Longer keys are used whole. Byte counts use the platform
			// default charset.
			if (key.getBytes().length < 16 ){
				int gap = 16 - key.getBytes().length;
				key = key + _USER_KEY.substring(0, gap);
			}
			
			// Compresses in charset type, encrypts under the key bytes, then Base64-encodes. Any
			// exception prints its stack trace, and the method returns null.
			byte[] byteBuf = CZip.zipStringToBytes(message, type);
			enbuf = Base64.encodeBytes((key == null) ? Seed.seedEncrypt(byteBuf) : Seed.seedEncrypt(byteBuf, key.getBytes()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return enbuf;

	}
}
