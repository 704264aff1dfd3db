/*
 * Holds the shared constants of the push SDK: relative API endpoint names, intent action strings,
 * property, preference and database key names, one-letter flag and state codes, result codes,
 * popup styling keys and integer view-type ids. Interface fields are implicitly public, static and
 * final, so a class that implements it, as PMS does, can use every name unqualified, and the
 * explicit final modifiers change nothing. Most values are keys or codes matched as exact strings,
 * so changing one breaks agreement with anything already stored or exchanged under the old text.
 */
package com.drataro.sdk;

public interface IPMSConsts {

   /**
    * Logged together with the update stamp when the PMS singleton is first constructed.
    */
   String PMS_VERSION = "3.0.5";
   
   /**
    * Relative endpoint names; each ends in ".m" and carries no host part, so a server address has
    * to be supplied separately.
    */
   String API_LOGIN_PMS = "loginPms.m";

   String API_LOGOUT_PMS = "logoutPms.m";

   String API_DEVICE_CERT = "deviceCert.m";

   String API_READ_MSG = "readMsg.m";

   String API_NEW_MSG = "newMsg.m";

   String API_CLICK_MSG = "clickMsg.m";

   String API_SET_CONFIG = "setConfig.m";

   String API_GET_SIGNKEY = "getSignKey.m";

   String API_COLLECT_LOG = "collectLog.m";
   
   /**
    * The MQTT.* values are SDK-defined intent actions, while the android.intent.action.* and c2dm
    * ones are the platform's standard action strings and must stay exactly as written to match
    * system broadcasts.
    */
   String ACTION_START = "MQTT.START";

   String ACTION_STOP = "MQTT.STOP";

   String ACTION_RECONNECT = "MQTT.RECONNECT";

   String ACTION_FORCE_START = "MQTT.FORCE_START";

   String ACTION_CHANGERECONNECT = "MQTT.CHANGERECONNECT";

   String ACTION_ACTION_PACKAGE_RESTARTED = "android.intent.action.ACTION_PACKAGE_RESTARTED";

   String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

   String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";

   String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

   String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

   final String PMS_PROPERY_NAME = "pms.properties";

   /**
    * One-letter codes reuse the same text across meanings: FLAG_N and TYPE_NEXT are both "N", and
    * TYPE_PREV and LICENSE_PENDING are both "P", so a stored value only has meaning alongside the
    * key or field it came from.
    */
   final String PROTOCOL_TCP = "T";

   final String PROTOCOL_SSL = "S";

   final String FLAG_Y = "Y";

   final String FLAG_N = "N";

   final String TYPE_PREV = "P";

   final String TYPE_NEXT = "N";

   /**
    * License states; CODE_LICENSE_PENDING and CODE_LICENSE_EXPIRED below are the matching result
    * codes.
    */
   final String LICENSE_PENDING = "P";

   final String LICENSE_EXPIRED = "E";

   final String LICENSE_ACTIVITY = "A";

   /**
    * Keys for popup layout options, one per styling attribute of the top, content and bottom
    * areas; the text of each key is what gets matched, not the constant's name.
    */
   String POPUP_BACKGROUND_RES_ID = "popup_background_res_id";

   String POPUP_BACKGROUND_COLOR = "popup_background_color";

   String TOP_LAYOUT_FLAG = "top_layout_flag";

   String TOP_BACKGROUND_COLOR = "top_background_color";

   String TOP_BACKGROUND_RES_ID = "top_background_res_id";

   String TOP_TITLE_TYEP = "top_title_type";

   String TOP_TITLE_IMAGE = "image";

   String TOP_TITLE_TEXT = "text";

   String TOP_TITLE_RES_ID = "top_title_res_id";

   String TOP_TITLE_TEXT_DATA = "top_title_text_data";

   String TOP_TITLE_TEXT_COLOR = "top_text_color";

   String TOP_TITLE_SIZE = "top_text_size";

   String CONTENT_BACKGROUND_COLOR = "content_background_color";

   String CONTENT_TEXT_COLOR = "content_text_color";

   String CONTENT_TEXT_SIZE = "content_text_size";

   String CONTENT_BACKGROUND_RES_ID = "content_background_res_id";

   /**
    * These two key values use a capital B in "Background", unlike the other keys, and must be used
    * exactly as written.
    */
   String BOTTOM_BACKGROUND_COLOR = "bottom_Background_color";

   String BOTTOM_BACKGROUND_RES_ID = "bottom_Background_res_id";

   String BOTTOM_TEXT_BTN_COUNT = "bottom_text_btn_count";

   String BOTTOM_RICH_BTN_COUNT = "bottom_rich_btn_count";

   String BOTTOM_BTN_TEXT_NAME = "bottom_btn_text_name";

   String BOTTOM_BTN_TEXT_STATE = "bottom_btn_text_state";

   String BOTTOM_BTN_TEXT_SIZE = "bottom_btn_text_size";

   String BOTTOM_BTN_TEXT_COLOR = "bottom_btn_text_color";

   String BOTTOM_BTN_RES_ID = "bottom_btn_res_id";

   String BOTTOM_BTN_TEXT_CLICKLISTENER = "bottom_btn_text_clickListener";

   String BOTTOM_BTN_RICH_CLICKLISTENER = "bottom_btn_rich_clickListener";

   String XML_AND_DEFAULT_FLAG = "xml_and_default_flag";

   String XML_LAYOUT_TEXT_RES_ID = "layout_text_res_id";

   String XML_LAYOUT_RICH_RES_ID = "layout_rich_res_id";

   String XML_TEXT_BUTTON_TAG_NAME = "xml_text_button_tag_name";

   String XML_TEXT_BUTTON_TYPE = "xml_text_button_type";

   String XML_RICH_BUTTON_TAG_NAME = "xml_rich_button_tag_name";

   String XML_RICH_BUTTON_TYPE = "xml_rich_button_type";

   String WEB_LINK_RICH_TOUCHLISTENER = "web_link_rich_touchListener";

   String POPUP_ACTIVITY = "popup_activity";

   String PRE_DOWNLOAD_SERVER_URL = "download_server_url";

   /**
    * Name of the preference file plus the keys stored inside it.
    */
   String PREF_FILE_NAME = "pref_pms";
   
   String PREF_ENC_KEY = "pref_enc_key";
   
   String PREF_LAST_API_TIME = "pref_last_api_time";


   final String PREF_READ_LIST = "read_list";

   final String PREF_CLICK_LIST = "click_list";


   String PREF_APP_USER_ID = "pref_app_user_id";

   String PREF_WEB_LINK_URL = "pref_web_link_url";

   String PREF_DEVICECERT_STATUS = "pref_devicecert_status";

   /**
    * Payload and response field names; KEY_DATA and KEY_API_DEFAULT share the value "d", so both
    * name the same field.
    */
   String KEY_MSG = "message";

   String KEY_SOUND = "sound";

   String KEY_NOTI_TITLE = "notiTitle";

   String KEY_NOTI_IMG = "notiImg";

   String KEY_NOTI_MSG = "notiMsg";

   String KEY_MSG_TYPE = "t";

   String KEY_MSG_ID = "i";

   String KEY_MSG_GRP_CD = "msgGrpCd";

   String KEY_ENC_PARAM = "data";

   String KEY_DATA = "d";

   String KEY_API_DEFAULT = "d";

   String KEY_API_CODE = "code";

   String KEY_API_MSG = "msg";

   String KEY_APP_USER_ID = "id";

   String PRO_PUSH_POPUP_ACTIVITY = "push_popup_activity";

   String PRO_NOTI_RECEIVER = "noti_receiver";

   String PRO_MQTT_FLAG = "mqtt_flag";

   String PRO_SCREEN_WAKEUP_FLAG = "screen_wakeup_flag";

   String RECEIVER_PUSH = "com.drataro.sdk.push";

   String RECEIVER_CHANGE_POPUP = "receiver_popup_change";


   /**
    * Keys read and written through DataKeyUtil.getDBKey and setDBKey; on first construction PMS
    * fills any empty ones among ring, vibe, alert, logined-state and max-user-msg-id with Y, Y, N,
    * N and "-1".
    */
   String DB_GCM_TOKEN = "registration_id";

   String DB_APP_KEY_CHECK = "app_key_check";

   String DB_API_SERVER_CHECK = "api_server_check";

   String DB_MQTT_SERVER_CHECK = "mqtt_server_check";

   String DB_API_LOG_FLAG = "api_log_flag";

   String DB_PRIVATE_LOG_FLAG = "private_log_flag";

   String DB_PRIVATE_PROTOCOL = "private_protocol";

   String DB_SSL_SIGN_KEY = "ssl_sign_key";

   String DB_SSL_SIGN_PASS = "ssl_sign_pass";

   String DB_ENC_KEY = "enc_key";

   String DB_LICENSE_YESTERDAY = "license_yesterday";

   String DB_LICENSE_FLAG = "license_flag";

   String DB_CUST_ID = "cust_id";

   String DB_APP_USER_ID = "app_user_id";

   String DB_MQTT_SERVER_TCP_URL = "mqtt_server_tcp_url";

   String DB_MQTT_SERVER_SSL_URL = "mqtt_server_ssl_url";

   String DB_RING_FLAG = "ring_flag";

   String DB_VIBE_FLAG = "vibe_flag";

   String DB_ALERT_FLAG = "alert_flag";

   String DB_USE_BIGTEXT = "big_text";

   String DB_NOTI_FLAG = "noti_flag";
   
   String DB_MSG_FLAG = "msg_flag";

   String DB_MKT_FLAG = "mkt_flag";
   
   /**
    * Starts as N through PMS.initOption when no value is stored.
    */
   String DB_LOGINED_STATE = "logined_state";

   String DB_APP_KEY = "app_key";

   String DB_SERVER_URL = "server_url";

   String DB_LOGINED_CUST_ID = "logined_cust_id";

   String DB_NOTIORPOPUP_SETTING = "notiorpopup_setting";
   
   String DB_ISPOPUP_ACTIVITY = "ispopup_activity";

   String DB_SDK_LOCK_FLAG = "sdk_lock_flag";
   
   String DB_ONEDAY_LOG = "oneday_log";
   
   String DB_YESTERDAY = "yesterday";
   
   String DB_PRIVATE_FLAG = "private_flag";
   
   /**
    * Defaults to the string "-1" rather than a number, and PMS.getMaxUserMsgId returns it
    * unchanged as a String.
    */
   String DB_MAX_USER_MSG_ID = "max_user_msg_id";
   
   String NO_TOKEN="noToken";

   /**
    * Has the same value "app_key" as DB_APP_KEY, so the two names can only be kept apart by which
    * store is being read.
    */
   String PRO_APP_KEY = "app_key";

   String PRO_API_SERVER_URL = "api_server_url";

   /**
    * Matched literally against stored keys, so the spelling of the value has to stay as it is.
    */
   String PRO_DEBUG_LOG_FLAG = "debug_log_falg";

   String PRO_DEBUG_FALG = "debug_flag";

   String PRO_DEBUG_TAG = "debug_tag";

   String PRO_MQTT_SERVER_URL_TCP = "mqtt_server_url_tcp";

   String PRO_MQTT_SERVER_URL_SSL = "mqtt_server_url_ssl";

   String PRO_MQTT_SERVER_KEEPALIVE = "mqtt_server_keepalive";

   String PRO_GCM_PROJECT_ID = "gcm_project_id";

   String PRO_PUSH_POPUP_SHOWINT_FLAG = "push_popup_showing_flag";

   String PRO_PUSH_POPUP_SHOWING_TIME = "push_popup_showing_time";



   /**
    * 1800000 equals 30 × 60 × 1000.
    */
   final long EXPIRE_RETAINED_TIME = 1800000;

   final String DEFAULT_ENC_KEY = "PLACEHOLDER_KEY0";

   /**
    * Device certificate states; PMS.clear writes DEVICECERT_PENDING before dropping the singleton,
    * so a fresh instance starts from that state.
    */
   final String DEVICECERT_PROGRESS = "devicecert_progress";

   final String DEVICECERT_COMPLETE = "devicecert_complete";

   final String DEVICECERT_PENDING = "devicecert_pending";

   final String DEVICECERT_FAIL = "devicecert_fail";

   /**
    * Result codes are compared as three-character strings, so "000" does not match "0"; they fall
    * into the 1xx, 2xx and 9xx groups shown.
    */
   final String CODE_SUCCESS = "000";

   final String CODE_INNER_ERROR = "200";

   final String CODE_EXTRA_ERROR = "201";

   final String CODE_NULL_PARAM = "100";

   final String CODE_WRONG_SIZE_PARAM = "101";

   final String CODE_WRONG_PARAM = "102";

   final String CODE_DECRPYT_FAIL = "103";

   final String CODE_PARSING_JSON_ERROR = "104";

   final String CODE_WRONG_SESSION = "105";

   final String CODE_ENCRYPT_ERROR = "106";

   final String CODE_API_INVALID = "109";

   final String CODE_SESSION_EXPIRED = "901";

   final String CODE_CONNECTION_ERROR = "902";

   final String CODE_NOT_RESPONSE = "903";

   final String CODE_URL_IS_NULL = "904";

   final String CODE_PARAMS_IS_NULL = "905";

   final String CODE_LICENSE_PENDING = "906";

   final String CODE_LICENSE_EXPIRED = "907";

   /**
    * Default text sizes, used when no size option is given.
    */
   final int TEXT_DEFAULT_SIZE = 15;

   final int TITLE_TEXT_DEFAULT_SIZE = 25;

   /**
    * View-type ids take the values 1 through 8, each used once, so any of them can be a distinct
    * switch label.
    */
   final int LINEARLAYOUT = 2;

   final int RELATIVELAYOUT = 8;

   final int TEXTVIEW = 1;

   final int IMAGEVIEW = 5;

   final int PROGRESSBAR = 4;

   final int WEBVIEW = 3;

   final int BUTTON_VIEW = 6;

   final int IMAGE_BUTTON = 7;
}
