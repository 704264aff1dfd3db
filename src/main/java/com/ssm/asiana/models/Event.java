/*
 * Holds one event entry as key/value pairs in the inherited BaseObj store: each getter reads and
 * each setter writes the value under one fixed upper-case key, so the class keeps no field state
 * of its own. Every value, including the sort value, is kept and returned as a String.
 * EventInfoObj reads lists of this type from its "mevent" entry, so the key spellings here must
 * match the data being loaded.
 */
package com.ssm.asiana.models;

import com.ssm.asiana.base.BaseObj;

public class Event extends BaseObj {
	/**
	 * Keys for the descriptive fields stay private, so other code reaches them only through the
	 * accessors below. The _EN keys hold a second description and title alongside the plain ones.
	 */
	private static final String EVENT_DESC = "EVENT_DESC";
	private static final String EVENT_DESC_EN = "EVENT_DESC_EN";
	private static final String EVENT_IMG = "EVENT_IMG";
	private static final String EVENT_IMG_HIGH = "EVENT_IMG_HIGH";
	private static final String EVENT_URL = "EVENT_URL";
	private static final String EVENT_SORT = "EVENT_SORT";
	private static final String EVENT_TITLE = "EVENT_TITLE";
	private static final String EVENT_TITLE_EN = "EVENT_TITLE_EN";
	
	/**
	 * The per-site keys are public, so callers can also use the key strings directly. Each site
	 * suffix has exactly one key and its own getter/setter pair below.
	 */
	public static final String EVENT_SITE_EA = "EVENT_SITE_EA";
	
	public static final String EVENT_SITE_JP = "EVENT_SITE_JP";
	public static final String EVENT_SITE_AU = "EVENT_SITE_AU";
	
	public static final String EVENT_SITE_EU = "EVENT_SITE_EU";
	
	public static final String EVENT_SITE_KR = "EVENT_SITE_KR";
	
	public static final String EVENT_SITE_US = "EVENT_SITE_US";
	public static final String EVENT_SITE_CN = "EVENT_SITE_CN";
	
	public static final String EVENT_SITE_ENG = "EVENT_SITE_ENG";
	public static final String EVENT_SITE_RU = "EVENT_SITE_RU";
	
	
	public String getEventSiteJp() {
		return getString(EVENT_SITE_JP);
	}
	public void setEventSiteJp(String eventSiteJp) {
		put(EVENT_SITE_JP, eventSiteJp);
	}
	
	public String getEventSiteAu() {
		return getString(EVENT_SITE_AU);
	}
	public void setEventSiteAu(String eventSiteAu) {
		put(EVENT_SITE_AU, eventSiteAu);
	}
	
	public String getEventSiteEa() {
		return getString(EVENT_SITE_EA);
	}
	public void setEventSiteEa(String eventSiteEa) {
		put(EVENT_SITE_EA, eventSiteEa);
	}
	
	public String getEventSiteEu() {
		return getString(EVENT_SITE_EU);
	}
	public void setEventSiteEu(String eventSiteEu) {
		put(EVENT_SITE_EU, eventSiteEu);
	}
	
	public String getEventSiteKr() {
		return getString(EVENT_SITE_KR);
	}
	public void setEventSiteKr(String eventSiteKr) {
		put(EVENT_SITE_KR, eventSiteKr);
	}
	
	public String getEventSiteUs() {
		return getString(EVENT_SITE_US);
	}
	public void setEventSiteUs(String eventSiteUs) {
		put(EVENT_SITE_US, eventSiteUs);
	}
	
	public String getEventSiteCn() {
		return getString(EVENT_SITE_CN);
	}
	public void setEventSiteCn(String eventSiteCn) {
		put(EVENT_SITE_CN, eventSiteCn);
	}
	
	public String getEventSiteEng() {
		return getString(EVENT_SITE_ENG);
	}
	public void setEventSiteEng(String eventSiteEng) {
		put(EVENT_SITE_ENG, eventSiteEng);
	}
	
	public String getEventSiteRu() {
		return getString(EVENT_SITE_RU);
	}
	public void setEventSiteRu(String eventSiteRu) {
		put(EVENT_SITE_RU, eventSiteRu);
	}
	
	public String getEventDesc() {
		return getString(EVENT_DESC);
	}
	public String getEventDescEn() {
		return getString(EVENT_DESC_EN);
	}
	public void setEventDesc(String eventDesc) {
		put(EVENT_DESC, eventDesc);
	}
	/**
	 * Writes the _EN key even though its parameter has the same name as setEventDesc's, so the two
	 * descriptions are stored separately and never overwrite each other.
	 */
	public void setEventDescEn(String eventDesc) {
		put(EVENT_DESC_EN, eventDesc);
	}
	
	/**
	 * The image URL is stored under EVENT_IMG, not a key ending in URL, and the high variant uses
	 * EVENT_IMG_HIGH. Renaming either key string stops existing data from being read.
	 */
	public String getEventImgUrl() {
		return getString(EVENT_IMG);
	}
	public void setEventImgUrl(String eventImgUrl) {
		put(EVENT_IMG, eventImgUrl);
	}
	
	public String getEventImgUrlHigh() {
		return getString(EVENT_IMG_HIGH);
	}
	public void setEventImgUrlHigh(String eventImgUrlHigh) {
		put(EVENT_IMG_HIGH, eventImgUrlHigh);
	}
	
	public String getEventUrl() {
		return getString(EVENT_URL);
	}
	public void setEventUrl(String eventUrl) {
		put(EVENT_URL, eventUrl);
	}
	
	/**
	 * The sort value is a String, so any ordering done on it compares text unless the caller
	 * parses it first; as text, "10" sorts before "9".
	 */
	public String getEventSort() {
		return getString(EVENT_SORT);
	}
	public void setEventSort(String eventSort) {
		put(EVENT_SORT, eventSort);
	}
	
	public String getEventTitle() {
		return getString(EVENT_TITLE);
	}
	public void setEventTitle(String eventTitle) {
		put(EVENT_TITLE, eventTitle);
	}
	public String getEventTitleEn() {
		return getString(EVENT_TITLE_EN);
	}

    public void setEventTitleEn(String eventTitle) {
        put(EVENT_TITLE_EN, eventTitle);
    }

}
