/*
 * Holds the shared keys of the shortcut feature: package and APK names of the helper apps, intent
 * action names, preference keys and shortcut indices.
 */
package com.ralbetro.shortcut;

public class ShortcutConstants {
	public static final String PROVIDER_AUTHORITY = "com.ssm.asiana.provider";
	public static final String SHORTCUT_APK = "AsianaShortcut.apk";
	public static final String DOME_FLIGHT_APK = "AsianaDomeFlightShortcut.apk";
	public static final String INTL_FLIGHT_APK = "AsianaIntlFlightShortcut.apk";
	/**
	 * ShortcutUtil.isNeedInstall matches these three package names to pick the minimum version to
	 * compare against.
	 */
	public static final String SHORTCUT_PACKAGE_NAME = "com.ralbetro.asianashortcut";
	public static final String DOME_FLIGHT_PACKAGE_NAME = "com.ralbetro.domeflightshortcut";
	public static final String INTL_FLIGHT_PACKAGE_NAME = "com.ralbetro.intlflightshortcut";
	public static final String ACTION_SHORTCUT = "com.ralbetro.asianashortcut.ACTION_SHORTCUT";
	public static final String ACTION_GET_DOMAIN = "com.ralbetro.asianashortcut.ACTION_GET_DOMAIN";
	public static final String ACTION_RESULT_DOMAIN = "com.ralbetro.asianashortcut.ACTION_RESULT_DOMAIN";
	public static final String ACTION_CHANGE_LOCALE = "com.ralbetro.asianashortcut.ACTION_CHANGE_LOCALE";
	public static final String ACTION_CHANGE_SHORTCUTS = "com.ralbetro.asianashortcut.ACTION_CHANGE_SHORTCUTS";
	public static final String PREFERENCES_SHORTCUT = "PreferencesShortcut";
	/**
	 * Each preference key pairs with the SHORTCUT_* index of the same name, and ShortcutObjects
	 * passes both into each ShortcutObject.
	 */
	public static final String PREFERENCE_DOME_FLIGHT_RESERVATION = "PreferenceDomeFlightReservation";
	public static final String PREFERENCE_INTL_FLIGHT_RESERVATION = "PreferenceIntlFlightReservation";
	public static final String PREFERENCE_BONUS_TICKET = "PreferenceBonusTicket";
	public static final String PREFERENCE_CHECK_IN = "PreferenceCheckIn";
	public static final String PREFERENCE_MOBILE_BOARDING_PASS = "PreferenceMobileBoardingPass";
	public static final String PREFERENCE_MOBILE_CARD = "PreferenceMobileCard";
	public static final String PREFERENCE_MY_COUPONS = "PreferenceMyCoupons";
	public static final String PREFERENCE_DUTY_FREE_SHOP = "PreferenceDutyFreeShop";
	public static final String PREFERENCE_MILEAGE_SAVE_REQ = "PreferenceMileageSaveReq";

	/**
	 * These two keys have no shortcut index, unlike the preference keys above.
	 */
	public static final String PREFERENCE_SAVED_LOCALE = "PreferenceSavedLocale";
	public static final String PREFERENCE_SAVED_DOMAIN= "PreferenceSavedDomain";

	public static final String LINK_FROM_SHORTCUT = "linkFromShortcut";
	public final static String DOMAIN = "domain";
	public final static String LOCALE = "locale";
	
	/**
	 * Indices run from 0 to 8 in the order ShortcutObjects adds them, so a list it builds is
	 * sorted by index even when entries are left out. A new shortcut needs a new index and a
	 * matching preference key.
	 */
	public final static int SHORTCUT_DOME_FLIGHT_RESERVATION = 0;
	public final static int SHORTCUT_INTL_FLIGHT_RESERVATION = 1;
	public final static int SHORTCUT_BONUS_TICKET = 2;
	public final static int SHORTCUT_CHECK_IN = 3;
	public final static int SHORTCUT_MOBILE_BOARDING_PASS = 4;
	public final static int SHORTCUT_MOBILE_CARD = 5;
	public final static int SHORTCUT_MY_COUPONS = 6;
	public final static int SHORTCUT_DUTY_FREE_SHOP = 7;
	public final static int SHORTCUT_MILEAGE_SAVE_REQ = 8;
	
}
