package com.drataro.sdk.common.util;

import android.content.Context;
import android.database.Cursor;

import com.drataro.sdk.bean.Data;
import com.drataro.sdk.db.PMSDB;

/**
 * Key/value settings kept in TBL_DATA of the SDK database.
 */
public class DataKeyUtil {

	/** The stored value, or "" when the key is absent or its value is NULL. */
	public static String getDBKey(Context context, String key) {
		String value = null;
		Cursor c = PMSDB.getInstance(context).selectKey(key);
		// A null cursor is treated as an absent key.
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					value = PMSDB.getStringFromCursor(c, "VALUE");
				}
			} finally {
				c.close();
			}
		}
		return value == null ? "" : value;
	}

	/** Updates the key's row, or adds one when the key is absent. */
	public static void setDBKey(Context context, String key, String value) {
		PMSDB db = PMSDB.getInstance(context);
		// Updates when the key has a row, so a key never gets a second row.
		if (db.selectKeyData(key) > 0) {
			db.updateDataValue(key, value);
		} else {
			Data data = new Data();
			data.key = key;
			data.value = value;
			db.insertDataValue(data);
		}
	}
}
