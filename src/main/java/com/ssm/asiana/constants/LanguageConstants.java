/*
 * Maps the app's numeric country and language codes to each other and to Android string resources
 * and event-site keys. The country and language code fields are plain integers. The lookup methods
 * switch on them to return a resource ID or a key string, and each falls back to its Korea or
 * Korean entry when the code matches no case. The per-country language arrays are grouped into one
 * table whose row order follows COUN_TYPE_LIST. Code that reads that table must therefore index
 * both by the same position, not by the country code itself.
 */
package com.ssm.asiana.constants;

import com.ssm.asiana.R;

public class LanguageConstants {
	
	/**
	 * Country codes run 1 to 8 but are declared out of numeric order: Japan is 3 and China is 4.
	 */
	public static final int 	COUN_TYPE_KR 					= 1;		// 국가 구분 < 한국
	public static final int 	COUN_TYPE_US 					= 2;		// 국가 구분 < 미국
	public static final int 	COUN_TYPE_CN 					= 4;		// 국가 구분 < 중국
	public static final int 	COUN_TYPE_JP 					= 3;		// 국가 구분 < 일본
	public static final int 	COUN_TYPE_EA 					= 5;		// 국가 구분 < 동남아
	public static final int 	COUN_TYPE_EU 					= 6;		// 국가 구분 < 유럽
	public static final int 	COUN_TYPE_RU 					= 7;		// 국가 구분 < 러시아
	public static final int 	COUN_TYPE_AU 					= 8;		// 국가 구분 < 호주
	/**
	 * China comes before Japan here, so a country's position in this array is not its code minus
	 * one. For example, China (4) sits at index 2.
	 */
	public static final int 	COUN_TYPE_LIST[] = { COUN_TYPE_KR, COUN_TYPE_US, COUN_TYPE_CN, COUN_TYPE_JP,
			COUN_TYPE_EA, COUN_TYPE_EU, COUN_TYPE_RU, COUN_TYPE_AU };
	
	/**
	 * Language codes are contiguous from 0 to 6. The switches below have exactly one case per
	 * code.
	 */
	public static final int 	LANG_TYPE_KO 					= 0;		// 언어 구분 < 한글
	public static final int 	LANG_TYPE_EN 					= 1;		// 언어 구분 < 영문
	public static final int 	LANG_TYPE_JA 					= 2;		// 언어 구분 < 일문
	public static final int 	LANG_TYPE_CH 					= 3;		// 언어 구분 < 중문
	public static final int 	LANG_TYPE_ZH		 			= 4;		// 언어 구분 < 대만중문 (중문 : LANG_TYPE_CH = 3)
	public static final int 	LANG_TYPE_FR 					= 5;		// 언어 구분 < 프랑스어
	public static final int 	LANG_TYPE_DE 					= 6;		// 언어 구분 < 독일어
	
	/**
	 * Languages offered per country, in the order the language list in the settings shows them.
	 */
	public static final int 	LANG_TYPE_KR_LIST[] = {LANG_TYPE_EN, LANG_TYPE_KO};
	public static final int 	LANG_TYPE_US_LIST[] = {LANG_TYPE_EN, LANG_TYPE_KO};
	public static final int 	LANG_TYPE_JP_LIST[] = {LANG_TYPE_JA, LANG_TYPE_EN, LANG_TYPE_KO};
	public static final int 	LANG_TYPE_CN_LIST[] = {LANG_TYPE_CH, LANG_TYPE_EN, LANG_TYPE_KO};
	public static final int 	LANG_TYPE_EA_LIST[] = {LANG_TYPE_ZH, LANG_TYPE_EN, LANG_TYPE_KO};
	public static final int 	LANG_TYPE_EU_LIST[] = {LANG_TYPE_FR, LANG_TYPE_DE, LANG_TYPE_EN, LANG_TYPE_KO};
	public static final int 	LANG_TYPE_RU_LIST[] = {LANG_TYPE_EN, LANG_TYPE_KO};
	public static final int 	LANG_TYPE_AU_LIST[] = {LANG_TYPE_EN, LANG_TYPE_KO};
	/**
	 * Rows run parallel to COUN_TYPE_LIST: row i holds the languages of COUN_TYPE_LIST[i]. For
	 * example, index 2 is China (4) and gives {CH, EN, KO}. Reorder both arrays together or the
	 * pairing breaks.
	 */
	public static final int 	LANG_TYPE_LIST_BY_COUN[][] = {LANG_TYPE_KR_LIST, LANG_TYPE_US_LIST, LANG_TYPE_CN_LIST,
			 LANG_TYPE_JP_LIST, LANG_TYPE_EA_LIST, LANG_TYPE_EU_LIST, LANG_TYPE_RU_LIST, LANG_TYPE_AU_LIST};
	
	
	/**
	 * Returns the default country for a language as a bare number equal to the matching COUN_TYPE
	 * constant. For example, LANG_TYPE_JA (2) gives 3, which is COUN_TYPE_JP. These literals must
	 * be changed if the country codes change.
	 */
	public static int getDefaultCounTypeByLangType(int tmpLangType) {
		
		// Any language code outside 0 to 6 returns -1, which is not a valid country code.
		int counType = -1;
		
		switch(tmpLangType) {
		case LANG_TYPE_KO : counType = 1; break;
		case LANG_TYPE_EN : counType = 2; break;
		case LANG_TYPE_JA : counType = 3; break;
		case LANG_TYPE_CH : counType = 4; break;
		case LANG_TYPE_ZH : counType = 5; break;
		case LANG_TYPE_FR : counType = 6; break;
		// French and German both map to 6, the Europe country code.
		case LANG_TYPE_DE : counType = 6; break;
		}
		
		return counType;
	}
	
	/**
	 * Returns a string resource ID for the country's display name. Unknown codes fall through to
	 * the Korea name set at initialisation.
	 */
	public static int getCountryNameByCountryType(int counType) {
		
		int resID = R.string.country_korea;
		
		switch(counType) {
		case COUN_TYPE_KR : resID = R.string.country_korea; break;
		case COUN_TYPE_US : resID = R.string.country_usa; break;
		case COUN_TYPE_JP : resID = R.string.country_japan; break;
		case COUN_TYPE_CN : resID = R.string.country_china; break;
		case COUN_TYPE_EA : resID = R.string.country_ea; break;
		case COUN_TYPE_EU : resID = R.string.country_eu; break;
		case COUN_TYPE_RU : resID = R.string.country_ru; break;
		case COUN_TYPE_AU : resID = R.string.country_au; break;
		}
		
		return resID;
	}
	
	/**
	 * Same pattern as the name lookup, returning the settings description resource. Unknown codes
	 * yield the Korea description.
	 */
	public static int getCountryContentsDescriptionByCountryType(int counType) {
		
		int resID = R.string.setting_korea_contents_description;
		
		switch(counType) {
		case COUN_TYPE_KR : resID = R.string.setting_korea_contents_description; break;
		case COUN_TYPE_US : resID = R.string.setting_usa_contents_description; break;
		case COUN_TYPE_JP : resID = R.string.setting_japan_contents_description; break;
		case COUN_TYPE_CN : resID = R.string.setting_china_contents_description; break;
		case COUN_TYPE_EA : resID = R.string.setting_ea_contents_description; break;
		case COUN_TYPE_EU : resID = R.string.setting_eu_contents_description; break;
		case COUN_TYPE_RU : resID = R.string.setting_ru_contents_description; break;
		case COUN_TYPE_AU : resID = R.string.setting_au_contents_description; break;
		}
		
		return resID;
	}
	
	/**
	 * Unknown language codes return the Korean name resource rather than failing.
	 */
	public static int getLanguageNameByLanguageType(int langType) {
		
		int resID = R.string.korean;
		
		switch(langType) {
		case LANG_TYPE_KO : resID = R.string.korean; break;
		case LANG_TYPE_EN : resID = R.string.english; break;
		case LANG_TYPE_JA : resID = R.string.japanese; break;
		case LANG_TYPE_CH : resID = R.string.chinese; break;
		case LANG_TYPE_ZH : resID = R.string.chinese_tw; break;
		case LANG_TYPE_FR : resID = R.string.franch; break;
		case LANG_TYPE_DE : resID = R.string.german; break;
		}
		
		return resID;
	}
	
	/**
	 * Picks the settings description by language instead of by country. Unknown codes give the
	 * Korean description.
	 */
	public static int getCountryContentsDescriptionByLanguageType(int langType) {
		
		int resID = R.string.setting_korean_contents_description;
		
		switch(langType) {
		case LANG_TYPE_KO : resID = R.string.setting_korean_contents_description; break;
		case LANG_TYPE_EN : resID = R.string.setting_english_contents_description; break;
		case LANG_TYPE_JA : resID = R.string.setting_japanese_contents_description; break;
		case LANG_TYPE_CH : resID = R.string.setting_chinese_contents_description; break;
		case LANG_TYPE_ZH : resID = R.string.setting_chinese_tw_contents_description; break;
		case LANG_TYPE_FR : resID = R.string.setting_franch_contents_description; break;
		case LANG_TYPE_DE : resID = R.string.setting_german_contents_description; break;
		}
		
		return resID;
	}
	
	/**
	 * Returns the event-site key string for a country. Unknown codes, such as -1 from
	 * getDefaultCounTypeByLangType, yield "EVENT_SITE_KR".
	 */
	public static String getEventSiteByCounType(int counType) {
		
		String eventSite = "EVENT_SITE_KR";
		
		switch(counType) {
		case COUN_TYPE_KR : eventSite = "EVENT_SITE_KR"; break;
		case COUN_TYPE_US : eventSite = "EVENT_SITE_US"; break;
		case COUN_TYPE_JP : eventSite = "EVENT_SITE_JP"; break;
		case COUN_TYPE_CN : eventSite = "EVENT_SITE_CN"; break;
		case COUN_TYPE_EA : eventSite = "EVENT_SITE_EA"; break;
		case COUN_TYPE_EU : eventSite = "EVENT_SITE_EU"; break;
		case COUN_TYPE_RU : eventSite = "EVENT_SITE_RU"; break;
		case COUN_TYPE_AU : eventSite = "EVENT_SITE_AU"; break;
		}
		
		return eventSite;
	}
}
