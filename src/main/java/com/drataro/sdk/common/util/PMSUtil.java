package com.drataro.sdk.common.util;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings: fixed ones from pms.properties, the rest from TBL_DATA and pref_pms.
 */
public class PMSUtil implements IPMSConsts {

	/** The app key: the MQTT topic and password. */
	public static String getApplicationKey(Context context) {
		return ProPertiesFileUtil.getString(context, PRO_APP_KEY);
	}

	public static String getCustId(Context context) {
		return DataKeyUtil.getDBKey(context, DB_CUST_ID);
	}

	public static void setCustId(Context context, String custId) {
		DataKeyUtil.setDBKey(context, DB_CUST_ID, custId);
	}

	/** The id the push server gave this device (deviceCert); also the MQTT client id. */
	public static String getAppUserId(Context context) {
		return DataKeyUtil.getDBKey(context, DB_APP_USER_ID);
	}

	public static void setAppUserId(Context context, String appUserId) {
		DataKeyUtil.setDBKey(context, DB_APP_USER_ID, appUserId);
	}

	public static String getGCMToken(Context context) {
		return DataKeyUtil.getDBKey(context, DB_GCM_TOKEN);
	}

	public static String getGCMProjectId(Context context) {
		return ProPertiesFileUtil.getString(context, PRO_GCM_PROJECT_ID);
	}

	public static void setEncKey(Context context, String encKey) {
		DataKeyUtil.setDBKey(context, DB_ENC_KEY, encKey);
	}

	public static String getLicenseFlag(Context context) {
		return DataKeyUtil.getDBKey(context, DB_LICENSE_FLAG);
	}

	public static void setLicenseFlag(Context context, String flag) {
		DataKeyUtil.setDBKey(context, DB_LICENSE_FLAG, flag);
	}

	public static String getSDKLockFlag(Context context) {
		return DataKeyUtil.getDBKey(context, DB_SDK_LOCK_FLAG);
	}

	public static void setSDKLockFlag(Context context, String flag) {
		DataKeyUtil.setDBKey(context, DB_SDK_LOCK_FLAG, flag);
	}

	public static void setDeviceCertStatus(Context context, String status) {
		new Prefs(context).putString(PREF_DEVICECERT_STATUS, status);
	}

	public static String getMQTTFlag(Context context) {
		return ProPertiesFileUtil.getString(context, PRO_MQTT_FLAG);
	}

	public static String getPrivateFlag(Context context) {
		return DataKeyUtil.getDBKey(context, DB_PRIVATE_FLAG);
	}

	public static String getPrivateLogFlag(Context context) {
		return DataKeyUtil.getDBKey(context, DB_PRIVATE_LOG_FLAG);
	}

	/** The broker URL for the protocol deviceCert chose: ssl for "S", tcp otherwise. */
	public static String getMQTTServerUrl(Context context) {
		// Only exactly PROTOCOL_SSL picks ssl. An absent value ("") gives tcp.
		if (PROTOCOL_SSL.equals(DataKeyUtil.getDBKey(context, DB_PRIVATE_PROTOCOL))) {
			return ProPertiesFileUtil.getString(context, PRO_MQTT_SERVER_URL_SSL);
		}
		return ProPertiesFileUtil.getString(context, PRO_MQTT_SERVER_URL_TCP);
	}

	/** Keep-alive in seconds. */
	public static String getMQTTServerKeepAlive(Context context) {
		return ProPertiesFileUtil.getString(context, PRO_MQTT_SERVER_KEEPALIVE);
	}

	public static void setNotiOrPopup(Context context, Boolean notiOrPopup) {
		// notiOrPopup must not be null, because unboxing it throws.
		DataKeyUtil.setDBKey(context, DB_NOTIORPOPUP_SETTING, notiOrPopup ? FLAG_Y : FLAG_N);
	}

	public static boolean getNotiOrPopup(Context context) {
		// Any stored value but FLAG_Y, an absent key included, reads as false.
		return FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_NOTIORPOPUP_SETTING));
	}

	public static void setPopupActivity(Context context, Boolean isPopupActivity) {
		// isPopupActivity must not be null, because unboxing it throws.
		DataKeyUtil.setDBKey(context, DB_ISPOPUP_ACTIVITY, isPopupActivity ? FLAG_Y : FLAG_N);
	}

	public static boolean getPopupActivity(Context context) {
		// Any stored value but FLAG_Y, an absent key included, reads as false.
		return FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_ISPOPUP_ACTIVITY));
	}

	/** The notification icons are the app's own icon. */
	public static int getIconId(Context context) {
		// The small and large icons are both the app's icon.
		return context.getApplicationInfo().icon;
	}

	public static int getLargeIconId(Context context) {
		return context.getApplicationInfo().icon;
	}

	/** The app ships no sound of its own: 0 means the default notification sound. */
	public static int getNotiSound(Context context) {
		// This is always 0.
		return 0;
	}

	/** The text under a big picture notification (pms.properties big_noti_context_msg); else the push's text is used. */
	public static String getBigNotiContextMsg(Context context) {
		return ProPertiesFileUtil.getString(context, "big_noti_context_msg");
	}

	/** The JSON array kept under key in pref_pms (read_list, click_list); empty when absent or broken. */
	public static JSONArray arrayFromPrefs(Context context, String key) {
		try {
			// A stored value that is not a JSON array gives an empty array rather than an error.
			return new JSONArray(new Prefs(context).getString(key));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** One entry of readMsg.m: the message id and the date it was read. */
	public static JSONObject getReadParam(String msgId) {
		JSONObject read = new JSONObject();
		try {
			read.put("msgId", msgId);
			// The date is taken when the entry is built. A read kept in read_list for another try
			// keeps this first date.
			read.put("workday", DateUtil.getNowDate());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return read;
	}
}
