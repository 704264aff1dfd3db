/*
 * Gives typed getters and setters over one named preference store, "asiana", opened in mode 0.
 * Each accessor pairs a fixed key constant with the get or put helper inherited from
 * BaseSharedPrefModel. Most getters pass a value to use when the key has never been written, and
 * the rest rely on whatever the base get(key) returns. The class declares no instance fields, and
 * get() builds a new instance on every call, each naming the same store.
 */
package com.ssm.asiana.sharedprefs;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.constants.LanguageConstants;

public class CommonPreference extends BaseSharedPrefModel {
	
	/**
	 * getPrefName returns this name. Changing it points every accessor at a different store, and
	 * values already saved under the old name would no longer be found.
	 */
	private static String COMMON_PREF_KEY = "asiana";
	
	/**
	 * These key strings are the names the values are saved under, so renaming one hides any value
	 * already stored under the old string.
	 */
	private static final String KEY_IS_AUTO_LOGIN = "isAutoLogin";
	private static final String KEY_LOGIN_TYPE = "loginType";
	private static final String KEY_LOGIN_ID = "loginID";
	private static final String KEY_LOGIN_PW = "loginEncrytedPW";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_GRADE = "grade";
	private static final String KEY_ACNO = "acno";
	private static final String KEY_LOCALE = "locale";
	private static final String KEY_DOMAIN = "domain";
	private static final String KEY_IS_SAVE_ID = "isSaveID";
	private static final String KEY_IS_SAVE_PW = "isSavePW";
	private static final String KEY_IS_PUSH_ON = "isPushOn";
	
	private static final String KEY_SAVED_DEP_COUNTRY_CODE = "savedDepCountryCode";
	private static final String KEY_SAVED_DEP_CITY_CODE = "savedDepCityCode";
	
	private static final String KEY_SAVED_DEP_CITY_AREA = "savedDepCityArea";
	private static final String KEY_SAVED_ARR_COUNTRY_CODE = "savedArrCountryCode";
	
	private static final String KEY_SAVED_ARR_CITY_CODE = "savedArrCityCode";
	private static final String KEY_SAVED_ARR_CITY_AREA = "savedArrCityArea";
	
	private static final String KEY_SAVED_DEP_COUNTRY_NAME = "savedDepCountryName";
	private static final String KEY_SAVED_DEP_CITY_NAME = "savedDepCityName";
	
	private static final String KEY_SAVED_ARR_COUNTRY_NAME = "savedArrCountryName";
	private static final String KEY_SAVED_ARR_CITY_NAME = "savedArrCityName";
	
	private static final String KEY_SAVED_DEP_DATE = "savedDepDate";
	
	
	

	private static final String KEY_SELECTED_SIDEMENU_ID = "selected_sidemenu_id";
	
	private static final String KEY_IS_SELECTED_SIDEMENU_SHOW_CHILD = "is_selected_sidemenu_show_child";
	
	private static final String KEY_CURRENT_MAINTYPE = "current_maintype";
	private static final String KEY_IS_CHECKED_TUTORIAL = "is_checked_tutorial";
	
	private static final String KEY_ACTIVE_TICKET_SEQ = "active_ticket_seq";
	
	private static final String KEY_IS_CONFIRMED_PMS_RCV = "is_confirmed_pms_rcv";
	private static final String KEY_IS_READ_PMS_INIT_MSG = "is_read_pms_init_msg";
	
	private static final String KEY_SAVED_LAST_CONFIRMED_PMS_RCV_DATE = "savedLastConfirmedPmsRcvDate";
	
	
	/**
	 * This returns -1 when no domain is stored, and ShortcutReceiver forwards that value to the
	 * requesting side as it is.
	 */
	public int getDomain() {
		return get(KEY_DOMAIN, -1);
	}
	
	/**
	 * count is the domain value that getDomain later returns.
	 */
	public void setDomain(int count) {
		put(KEY_DOMAIN, count);
	}
	
	/**
	 * Unlike getDomain, this falls back to a value that LanguageConstants derives from the stored
	 * locale. If no locale is stored, getLocale yields -1 and that -1 is passed in. The fallback
	 * is computed on every call, even when a domain is stored.
	 */
	public int getDomainDefaultByLangType() {
		return get(KEY_DOMAIN, LanguageConstants.getDefaultCounTypeByLangType(getLocale()));
	}
	
	
	/**
	 * There is no cached instance; each call returns a fresh object over the same store.
	 */
	public static CommonPreference get() {
		return new CommonPreference();
	}

	
	@Override
	public String getPrefName() {
		return COMMON_PREF_KEY;
	}

	@Override
	public int getPrefMode() {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can open the store.
		return 0;
	}
	
	public boolean isAutoLogin() {
		// This defaults to true, while every other fixed-key flag here defaults to false, so auto
		// login counts as on until it is set off.
		return get(KEY_IS_AUTO_LOGIN, true);
	}
	
	public void setAutoLogin(boolean param) {
		put(KEY_IS_AUTO_LOGIN, param);
	}
	
	
	public String getLoginType() {
		// No default is passed, so an unset value is whatever the base get(key) returns. The same
		// holds for the other one-argument string getters.
		return get(KEY_LOGIN_TYPE);
	}
	
	public void setLoginType(String param) {
		put(KEY_LOGIN_TYPE, param);
	}

	public String getLoginId() {
		return get(KEY_LOGIN_ID);
	}

	public void setLoginId(String param) {
		put(KEY_LOGIN_ID, param);
	}
	
	public String getLoginPw() {
		return get(KEY_LOGIN_PW);
	}
	
	public void setLoginPw(String param) {
		put(KEY_LOGIN_PW, param);
	}
	
	public String getUserName() {
		return get(KEY_USER_NAME);
	}
	
	public void setUserName(String param) {
		put(KEY_USER_NAME, param);
	}
	
	public String getGrade() {
		return get(KEY_GRADE);
	}
	
	public void setGrade(String param) {
		put(KEY_GRADE, param);
	}
	
	public String getAcno() {
		return get(KEY_ACNO);
	}
	
	public void setAcno(String param) {
		put(KEY_ACNO, param);
	}
	
	public int getLocale() {
		// A value of -1 means no language has been saved yet; getDomainDefaultByLangType reads it.
		return get(KEY_LOCALE, -1);
	}
	
	public void setLocale(int language) {
		put(KEY_LOCALE, language);
	}
	
	public boolean isSaveId() {
		return get(KEY_IS_SAVE_ID, false);
	}
	
	public void setSaveId(boolean param) {
		put(KEY_IS_SAVE_ID, param);
	}
	
	public boolean isSavePw() {
		return get(KEY_IS_SAVE_PW, false);
	}
	
	public void setSavePw(boolean param) {
		put(KEY_IS_SAVE_PW, param);
	}
	
	public boolean isPushOn() {
		return get(KEY_IS_PUSH_ON, false);
	}
	
	public void setPushOn(boolean param) {
		put(KEY_IS_PUSH_ON, param);
	}
	
	
	public String getSavedDepCountryCode() {
		// When nothing is saved, the route defaults to departure KR/ICN/SEL and arrival
		// JP/NRT/TYO, while the matching names below default to string resources.
		return get(KEY_SAVED_DEP_COUNTRY_CODE, "KR");
	}
	
	public void setSavedDepCountryCode(String param) {
		put(KEY_SAVED_DEP_COUNTRY_CODE, param);
	}
	
	public String getSavedDepCityCode() {
		return get(KEY_SAVED_DEP_CITY_CODE, "ICN");
	}
	
	public void setSavedDepCityCode(String param) {
		put(KEY_SAVED_DEP_CITY_CODE, param);
	}
	
	public String getSavedDepCityArea() {
		return get(KEY_SAVED_DEP_CITY_AREA, "SEL");
	}
	
	public void setSavedDepCityArea(String param) {
		put(KEY_SAVED_DEP_CITY_AREA, param);
	}
	
	public String getSavedArrCountryCode() {
		return get(KEY_SAVED_ARR_COUNTRY_CODE, "JP");
	}
	
	public void setSavedArrCountryCode(String param) {
		put(KEY_SAVED_ARR_COUNTRY_CODE, param);
	}
	
	public String getSavedArrCityCode() {
		return get(KEY_SAVED_ARR_CITY_CODE, "NRT");
	}
	
	public void setSavedArrCityCode(String param) {
		put(KEY_SAVED_ARR_CITY_CODE, param);
	}
	
	public String getSavedArrCityArea() {
		return get(KEY_SAVED_ARR_CITY_AREA, "TYO");
	}
	
	public void setSavedArrCityArea(String param) {
		put(KEY_SAVED_ARR_CITY_AREA, param);
	}
	
	public String getSavedDepCountryName() {
		// The default string is looked up on every call through
		// BaseApplication.getCurrentApplication(), even when a name is saved. The application
		// object must therefore exist before any of these name getters run.
		return get(KEY_SAVED_DEP_COUNTRY_NAME, BaseApplication.getCurrentApplication().getString(R.string.myflight_default_dep_country));
	}
	
	public void setSavedDepCountryName(String param) {
		put(KEY_SAVED_DEP_COUNTRY_NAME, param);
	}
	
	public String getSavedDepCityName() {
		return get(KEY_SAVED_DEP_CITY_NAME, BaseApplication.getCurrentApplication().getString(R.string.myflight_default_dep_city));
	}
	
	public void setSavedDepCityName(String param) {
		put(KEY_SAVED_DEP_CITY_NAME, param);
	}
	
	public String getSavedArrCountryName() {
		return get(KEY_SAVED_ARR_COUNTRY_NAME, BaseApplication.getCurrentApplication().getString(R.string.myflight_default_arr_country));
	}
	
	public void setSavedArrCountryName(String param) {
		put(KEY_SAVED_ARR_COUNTRY_NAME, param);
	}
	
	public String getSavedArrCityName() {
		return get(KEY_SAVED_ARR_CITY_NAME, BaseApplication.getCurrentApplication().getString(R.string.myflight_default_arr_city));
	}
	
	public void setSavedArrCityName(String param) {
		put(KEY_SAVED_ARR_CITY_NAME, param);
	}
	
	public String getSavedDepDate() {
		return get(KEY_SAVED_DEP_DATE);
	}
	
	public void setSavedDepDate(String param) {
		put(KEY_SAVED_DEP_DATE, param);
	}
	
	
	
	public int getSelectedSidemenuId() {
		// A value of -1 means no side-menu item has been saved.
		return get(KEY_SELECTED_SIDEMENU_ID, -1);
	}
	
	public void setSelectedSidemenuId(int param) {
		put(KEY_SELECTED_SIDEMENU_ID, param);
	}
	
	public boolean isSelectedSidemenuShowChild() {
		return get(KEY_IS_SELECTED_SIDEMENU_SHOW_CHILD, false);
	}
	
	public void setSelectedSidemenuShowChild(boolean param) {
		put(KEY_IS_SELECTED_SIDEMENU_SHOW_CHILD, param);
	}
	
	/**
	 * This overload reads any caller-supplied key from the same store as the fixed keys. A key
	 * equal to one of the constants above would read that entry instead.
	 */
	public boolean isSelectedSidemenuShowChild(String key) {
		return get(key, false);
	}
	
	public void setSelectedSidemenuShowChild(String key, boolean param) {
		// The value is written under the caller's key, so a key matching a constant above
		// overwrites that entry.
		put(key, param);
	}
	
	public int getCurrentMaintype() {
		// This defaults to 1 rather than -1, so an unset value already names a main type.
		return get(KEY_CURRENT_MAINTYPE, 1);
	}
	
	public void setCurrentMaintype(int param) {
		put(KEY_CURRENT_MAINTYPE, param);
	}
	
	public boolean isCheckedTutorial() {
		return get(KEY_IS_CHECKED_TUTORIAL, false);
	}
	
	public void setCheckedTutorial(boolean param) {
		put(KEY_IS_CHECKED_TUTORIAL, param);
	}
	
	public String getActiveTicketSeq() {
		return get(KEY_ACTIVE_TICKET_SEQ);
	}
	
	public void setActiveTicketSeq(String param) {
		put(KEY_ACTIVE_TICKET_SEQ, param);
	}
	
	public boolean isConfirmedPmsRcv() {
		return get(KEY_IS_CONFIRMED_PMS_RCV, false);
	}
	
	public void setConfirmedPmsRcv(boolean param) {
		put(KEY_IS_CONFIRMED_PMS_RCV, param);
	}
	
	public boolean isReadPmsInitMsg() {
		return get(KEY_IS_READ_PMS_INIT_MSG, false);
	}
	
	public void setReadPmsInitMsg(boolean param) {
		put(KEY_IS_READ_PMS_INIT_MSG, param);
	}
	
	public String getSavedLastConfirmedPmsRcvDate() {
		return get(KEY_SAVED_LAST_CONFIRMED_PMS_RCV_DATE);
	}
	
	public void setSavedLastConfirmedPmsRcvDate(String param) {
		put(KEY_SAVED_LAST_CONFIRMED_PMS_RCV_DATE, param);
	}
	
}
