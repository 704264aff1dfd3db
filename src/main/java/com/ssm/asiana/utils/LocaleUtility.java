/*
 * Maps between the device's language id, an integer language type from 0 to 6 kept in
 * CommonPreference, and values derived from that type: a java.util.Locale, an upper-case
 * two-letter language code, a country path code and per-country language lists from
 * LanguageConstants. On first run, checkLanguage reads the language with getSystemLanguage,
 * filters it with isSupportedLanguage and converts it with getAppLanguageCode before storing it.
 * The other methods translate a stored language type or a country type. Most switches send unknown
 * input to the English type 1, Locale.ENGLISH, "EN" or the US list.
 */
package com.ssm.asiana.utils;

import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.constants.LanguageConstants;
import com.ssm.asiana.sharedprefs.CommonPreference;

import java.util.Locale;

public class LocaleUtility {
	
	private static Logger logger = Logger.getLogger(LocaleUtility.class);
	
	/**
	 * Returned by getCountryCodeByCountryType for country types 1 to 8; type 1 and any unknown
	 * type both get COUNTRY_KOREA_CODE.
	 */
	private static final String COUNTRY_KOREA_CODE= "";
	
	private static final String COUNTRY_USA_CODE= "us";
	
	private static final String COUNTRY_JAPAN_CODE= "jp";
	
	private static final String COUNTRY_CHINA_CODE= "cn";
	
	private static final String COUNTRY_EA_CODE= "ea";
	
	private static final String COUNTRY_EU_CODE= "eu";
	
	private static final String COUNTRY_RU_CODE= "ru";
	
	private static final String COUNTRY_AU_CODE= "au";
	
	/*
	 * Locale id
	 */
	private static final String ID_KOR_LENGUAGE = "ko";
	/**
	 * With ID_KOR_LENGUAGE above, these are the only ids isSupportedLanguage accepts, and
	 * getAppLanguageCode gives them types 0 to 6 in the order declared, so adding one means
	 * updating that method and every switch keyed on the type.
	 */
	private static final String ID_EN_LENGUAGE = "en";
	private static final String ID_JP_LENGUAGE = "ja";
	private static final String ID_CH_LENGUAGE = "ch";
	private static final String ID_ZH_LENGUAGE = "zh";
	private static final String ID_FR_LENGUAGE = "fr";
	private static final String ID_DE_LENGUAGE = "de";

	/**
	 * Get system language
	 * @return
	 */
	public static String getSystemLanguage(){
		// Only the language part is kept, e.g. "ko" from a ko_KR locale; because this reads the
		// application's resource configuration, it reflects whatever
		// ScreenUtility.checkLanguageConfig last applied.
		Locale systemLocale = BaseApplication.getCurrentApplication().getResources().getConfiguration().locale;
		String systemLanguageKorean = systemLocale.getLanguage(); 
		logger.d("getSystemLanguage(%s)", systemLanguageKorean);
		
		return systemLanguageKorean;
	}
	
	/**
	 * Check supported language
	 * @param systemLanguage
	 * @return
	 */
	public static boolean isSupportedLanguage(String systemLanguage){
		logger.d("isSupportedLanguage(%s)", systemLanguage);
		
			// Exact, case-sensitive match; a null argument fails every equals and gives false.
			if(ID_KOR_LENGUAGE.equals(systemLanguage)
					|| ID_EN_LENGUAGE.equals(systemLanguage)
					|| ID_JP_LENGUAGE.equals(systemLanguage)
					|| ID_CH_LENGUAGE.equals(systemLanguage)
					|| ID_ZH_LENGUAGE.equals(systemLanguage)
					|| ID_FR_LENGUAGE.equals(systemLanguage)
					|| ID_DE_LENGUAGE.equals(systemLanguage)){
				return true;
			}else{
				return false;
			}
	}
	
	/**
	 * Save original language when first starting
	 */
	public static void checkLanguage(){
		logger.d("checkLanguage()");
		CommonPreference commonPref = CommonPreference.get();
		// if original Language is not set yet
		if(commonPref.getLocale() == -1){
			String sysLang = getSystemLanguage();
			if(isSupportedLanguage(sysLang)){
				commonPref.setLocale(getAppLanguageCode(sysLang));
			}else{
				// Unsupported device languages are stored as type 1, the same value
				// getAppLanguageCode returns for unknown ids.
				commonPref.setLocale(1);
			}
		}
	}
	
	/**
	 * Convert a system language id to the app language type
	 * @param sysLang
	 * @return
	 */
	public static int getAppLanguageCode(String sysLang){
		logger.d("getAppLanguageCode(%s)", sysLang);
		
		// For example "ja" gives 2, which getLocaleLanguageByCode turns into Locale.JAPANESE and
		// getAsianaLanguageCode into "JA"; null or unknown ids give 1.
		if(ID_KOR_LENGUAGE.equals(sysLang)){
			return 0;
		}else if(ID_EN_LENGUAGE.equals(sysLang)){
			return 1;
		}else if(ID_JP_LENGUAGE.equals(sysLang)){
			return 2;
		}else if(ID_CH_LENGUAGE.equals(sysLang)){
			return 3;
		}else if(ID_ZH_LENGUAGE.equals(sysLang)){
			return 4;
		}else if(ID_FR_LENGUAGE.equals(sysLang)){
			return 5;
		}else if(ID_DE_LENGUAGE.equals(sysLang)){
			return 6;
		}else{
			return 1;
		}
	}
	
	/**
	 * Get a locale language
	 * @param langType
	 * @return
	 */
	public static Locale getLocaleLanguageByCode(int langType){
		logger.d("getLocaleLanguageByCode(%s)", langType);
		
		Locale locale;
		// Cases are out of numeric order: 3 gives SIMPLIFIED_CHINESE (from id "ch") and 4 gives
		// TRADITIONAL_CHINESE (from id "zh"); any value outside 0 to 6, including the -1 unset
		// marker, gives ENGLISH.
		switch (langType) {
		case 0:
			locale = Locale.KOREAN;
			break;
			
		case 1:
			locale = Locale.ENGLISH;
			break;
	
		case 3:
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
	
		case 4:
			locale = Locale.TRADITIONAL_CHINESE;
			break;
	
		case 2:
			locale = Locale.JAPANESE;
			break;
	
		case 5:
			locale = Locale.FRENCH;
			break;
	
		case 6:
			locale = Locale.GERMAN;
			break;
	
		default:
			locale = Locale.ENGLISH;
			break;
		}
		
		return locale;
	}
	
	/**
	 * It converts language code to asiana specified language code
	 * 
	 * @param langType
	 * @return
	 */
	public static String getAsianaLanguageCode(int langType){
		logger.d("getAsianaLanguageCode(%s)", langType);
		
		String asianaLang;
		// Same type numbering as getLocaleLanguageByCode, e.g. 3 gives "CH" and 4 gives "ZH";
		// out-of-range types give "EN".
		switch (langType) {
		case 0:
			asianaLang = "KO";
			break;
			
		case 1:
			asianaLang = "EN";
			break;
	
		case 3:
			asianaLang = "CH";
			break;
	
		case 4:
			asianaLang = "ZH";
			break;
	
		case 2:
			asianaLang = "JA";
			break;
	
		case 5:
			asianaLang = "FR";
			break;
	
		case 6:
			asianaLang = "DE";
			break;
	
		default:
			asianaLang = "EN";
			break;
		}
		
		return asianaLang;
	}

	/**
	 * Get the language types available in a country
	 * @param countryType
	 * @return
	 */
	public static int[] getLanguageTypeListByCountryType(int countryType){
		logger.d("getLanguageListByCountryCode(%s)", countryType);
		
		int[] langTypeList;
		// Type 2 has no case and reaches the US list through default, as does any unknown value;
		// the array is returned without copying, so writing to it changes the LanguageConstants
		// field itself.
		switch (countryType) {
		case 1:
			langTypeList = LanguageConstants.LANG_TYPE_KR_LIST;
			break;
			
		case 3:
			langTypeList = LanguageConstants.LANG_TYPE_JP_LIST;
			break;
			
		case 4:
			langTypeList = LanguageConstants.LANG_TYPE_CN_LIST;
			break;
			
		case 5:
			langTypeList = LanguageConstants.LANG_TYPE_EA_LIST;
			break;
			
		case 6:
			langTypeList = LanguageConstants.LANG_TYPE_EU_LIST;
			break;
			
		case 7:
			langTypeList = LanguageConstants.LANG_TYPE_RU_LIST;
			break;
			
		case 8:
			langTypeList = LanguageConstants.LANG_TYPE_AU_LIST;
			break;
			
		default:
			langTypeList = LanguageConstants.LANG_TYPE_US_LIST;
			break;
		}
		
		return langTypeList;
	}
	
	/**
	 * Get a country code
	 * 
	 * @param countryType
	 * @return
	 */
	public static String getCountryCodeByCountryType(int countryType){
		logger.d("getCountryCodeByCountryType(%s)", countryType);
		
		String countryCode;
		// For example type 6 gives "eu" and type 8 gives "au"; unknown types fall back to the same
		// constant as type 1.
		switch (countryType) {
		
		case 1:
			countryCode = COUNTRY_KOREA_CODE;
			break;
			
		case 2:
			countryCode = COUNTRY_USA_CODE;
			break;
			
		case 3:
			countryCode = COUNTRY_JAPAN_CODE;
			break;
			
		case 4:
			countryCode = COUNTRY_CHINA_CODE;
			break;
			
		case 5:
			countryCode = COUNTRY_EA_CODE;
			break;
			
		case 6:
			countryCode = COUNTRY_EU_CODE;
			break;
			
		case 7:
			countryCode = COUNTRY_RU_CODE;
			break;
			
		case 8:
			countryCode = COUNTRY_AU_CODE;
			break;
			
		default:
			countryCode = COUNTRY_KOREA_CODE;
			break;
		}
		
		return countryCode;
	}
	
	/**
	 * Get the standard language type of a country
	 * 
	 * @param countryType
	 * @return
	 */
	public static int getStandardLanguageTypeByCountryType(int countryType){
		logger.d("getCountryCodeByCountryType(%s)", countryType);
		
		int langType;
		// Only types 1 to 6 have cases: 3 gives 2, 5 gives 4 and 6 gives 5, while 7, 8 and
		// anything else give language type 1.
		switch (countryType) {
		
		case 1:
			langType = 0;
			break;
			
		case 2:
			langType = 1;
			break;
			
		case 3:
			langType = 2;
			break;
			
		case 4:
			langType = 3;
			break;
			
		case 5:
			langType = 4;
			break;
			
		case 6:
			langType = 5;
			break;
			
		default:
			langType = 1;
			break;
		}
		
		return langType;
	}

	/**
	 * Check language in specified country
	 * if contains, then return true, otherwise return false
	 * @param langType
	 * @param countryType
	 * @return
	 */
	public static boolean isLanguageContain(int langType, int countryType){
		logger.d("isLanguageContain()");
		
		boolean returnValue = false;
		// Linear scan of the country's list; an unknown country type is checked against the US
		// list because of the default above, so isLanguageContain(1, 99) is true only if the US
		// list holds 1.
		int[] countryTypeArray = getLanguageTypeListByCountryType(countryType);
		for (int i = 0; i < countryTypeArray.length; i++) {
			if(langType == countryTypeArray[i]){
				returnValue = true;
				break;
			}
		}
		
		return returnValue;
	}
}
