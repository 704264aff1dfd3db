/*
 * Builds the ordered list of shortcut buttons for a country code, one ShortcutObject per shortcut.
 * Each object pairs a SHORTCUT_* index with its selector drawable, plain drawable, name string and
 * preference key. Entries are added in ascending index order, and two of them depend on the code.
 */
package com.ralbetro.shortcut;

import com.ssm.asiana.R;

import java.util.ArrayList;

public class ShortcutObjects {

	/*
	 * Create list of shortcuts
	 */
	public static ArrayList<ShortcutObject> createShortcutObjects(final int country) {

		// A new list is built on each call, so a caller may change it without affecting later
		// calls.
		ArrayList<ShortcutObject> shortcutButtonList = new ArrayList<ShortcutObject>();
		ShortcutObject shortcutObject;

		// Only code 1 gets the domestic reservation entry at the front.
		if (country == 1) {
			// SHORTCUT_DOME_FLIGHT_RESERVATION = 0
			shortcutObject = new ShortcutObject(
					ShortcutConstants.SHORTCUT_DOME_FLIGHT_RESERVATION,
					R.drawable.selector_shorcuts_btn_domestic,
					R.drawable.asiana_ic_domestic_nor,
					R.string.shortcut_domestic,
					ShortcutConstants.PREFERENCE_DOME_FLIGHT_RESERVATION);
			shortcutButtonList.add(shortcutObject);
		}

		// SHORTCUT_INTL_FLIGHT_RESERVATION = 1
		shortcutObject = new ShortcutObject(
				ShortcutConstants.SHORTCUT_INTL_FLIGHT_RESERVATION,
				R.drawable.selector_shorcuts_btn_international,
				R.drawable.asiana_ic_international_nor,
				R.string.shortcut_international,
				ShortcutConstants.PREFERENCE_INTL_FLIGHT_RESERVATION);
		shortcutButtonList.add(shortcutObject);

		// SHORTCUT_BONUS_TICKET = 2
		shortcutObject = new ShortcutObject(
				ShortcutConstants.SHORTCUT_BONUS_TICKET,
				R.drawable.selector_shorcuts_btn_mileage,
				R.drawable.asiana_ic_mileage_nor,
				R.string.shortcut_mileage_tickets,
				ShortcutConstants.PREFERENCE_BONUS_TICKET);
		shortcutButtonList.add(shortcutObject);

		// SHORTCUT_CHECK_IN = 3
		shortcutObject = new ShortcutObject(
				ShortcutConstants.SHORTCUT_CHECK_IN,
				R.drawable.selector_shorcuts_btn_check_in,
				R.drawable.asiana_ic_check_in_nor,
				R.string.shortcut_check_in,
				ShortcutConstants.PREFERENCE_CHECK_IN);
		shortcutButtonList.add(shortcutObject);

		// SHORTCUT_MOBILE_BOARDING_PASS = 4
		shortcutObject = new ShortcutObject(
				ShortcutConstants.SHORTCUT_MOBILE_BOARDING_PASS,
				R.drawable.selector_shorcuts_btn_boarding_card,
				R.drawable.asiana_ic_boarding_card_nor,
				R.string.shortcut_mobile_boarding_pass,
				ShortcutConstants.PREFERENCE_MOBILE_BOARDING_PASS);
		shortcutButtonList.add(shortcutObject);

		// SHORTCUT_MOBILE_CARD = 5
		shortcutObject = new ShortcutObject(
				ShortcutConstants.SHORTCUT_MOBILE_CARD,
				R.drawable.selector_shorcuts_btn_mobile_card,
				R.drawable.asiana_ic_mobile_card_nor,
				R.string.shortcut_mobile_asiana_club_card,
				ShortcutConstants.PREFERENCE_MOBILE_CARD);
		shortcutButtonList.add(shortcutObject);

		// SHORTCUT_MY_COUPONS = 6
		shortcutObject = new ShortcutObject(
				ShortcutConstants.SHORTCUT_MY_COUPONS,
				R.drawable.selector_shorcuts_btn_coupon,
				R.drawable.asiana_ic_coupon_nor,
				R.string.shortcut_view_coupon,
				ShortcutConstants.PREFERENCE_MY_COUPONS);
		shortcutButtonList.add(shortcutObject);

		// Duty-free appears only for codes 1 and 4. Code 1 yields all 9 entries, code 4 yields 8
		// (no domestic reservation), and any other code, including 0 or a negative one, yields the
		// 7 unconditional entries.
		if(country == 1 || country == 4){
			// SHORTCUT_DUTY_FREE_SHOP = 7
			shortcutObject = new ShortcutObject(
					ShortcutConstants.SHORTCUT_DUTY_FREE_SHOP,
					R.drawable.selector_shorcuts_btn_duty,
					R.drawable.asiana_ic_duty_nor,
					R.string.shortcut_duty_free,
					ShortcutConstants.PREFERENCE_DUTY_FREE_SHOP);
			shortcutButtonList.add(shortcutObject);
		}

		// SHORTCUT_MILEAGE_SAVE_REQ = 8
		shortcutObject = new ShortcutObject(
				ShortcutConstants.SHORTCUT_MILEAGE_SAVE_REQ,
				R.drawable.selector_shorcuts_btn_inquire,
				R.drawable.asiana_ic_inquire_nor,
				R.string.shortcut_view_mileage,
				ShortcutConstants.PREFERENCE_MILEAGE_SAVE_REQ);
		shortcutButtonList.add(shortcutObject);

		// Entries are skipped rather than left null, so a list position is not a shortcut index;
		// use getShortcutIndex instead. For example, with code 4, position 0 holds index 1.
		return shortcutButtonList;
	}

}
