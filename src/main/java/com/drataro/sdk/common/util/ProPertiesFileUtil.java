package com.drataro.sdk.common.util;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK settings in assets/pms.properties, loaded once per process.
 */
public class ProPertiesFileUtil implements IPMSConsts {

	private static Properties properties = null;

	/** The value of key, or null when the file or the key is missing. */
	public static synchronized String getString(Context context, String key) {
		// The file is read only once per process, and the lock makes concurrent first calls read
		// it once.
		if (properties == null) {
			Properties p = new Properties();
			try {
				InputStream in = context.getAssets().open(PMS_PROPERY_NAME);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed read still stores an empty set, so the file is not read again and every key
			// gives null.
			properties = p;
		}
		return properties.getProperty(key);
	}
}
