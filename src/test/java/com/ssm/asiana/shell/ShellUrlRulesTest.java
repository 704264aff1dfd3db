/*
 * Checks how UrlConstants fills its URL templates from the country and language stored in
 * CommonPreference, with no activity started. Each test stores a pair through choose, expands a
 * template and compares the whole string. The cases show what each placeholder takes: page hosts
 * and paths, content page ids, and the notice URLs' query parameters.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;

import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellUrlRulesTest {
	/**
	 * Both values are written each time, so every call fully replaces the previous choice.
	 */
	private static void choose(int domain, int locale) {
		CommonPreference.get().setDomain(domain);
		CommonPreference.get().setLocale(locale);
	}

	@Test
	public void pageUrlsCarryTheStoredCountryAndLanguage() {
		// no country stored yet: the language's own country (Japanese -> Japan)
		CommonPreference.get().setLocale(2);
		// With only the language stored, the host's two placeholders together give jp and the
		// path's gives JA.
		assertEquals("https://mjp.airline.example/I/JA/Login.do", UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/Login.do"));
		// Here both host placeholders expand to nothing, leaving the bare host.
		choose(1, 0);
		assertEquals("https://m.airline.example/I/KO/MRedemptionSubMain.do",
				UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MRedemptionSubMain.do"));
		assertEquals("http://m.airline.example/CM/KO/mobileEvent/mobileEventList.do",
				UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/mobileEvent/mobileEventList.do"));
		choose(6, 6);
		assertEquals("https://meu.airline.example/I/DE/showMobileCard.do",
				UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/showMobileCard.do"));
		assertEquals("https://mcheckin.airline.example/DCS/I/DE/DefaultReservation.do?runon=android",
				UrlConstants.getURLByCheckinType("https://m%s.airline.example/DCS/I/%s/DefaultReservation.do?runon=android"));
	}

	@Test
	public void contentPagesTakeThePageIdOfCountryAndLanguage() {
		choose(1, 0);
		// The int picks the content page; the appended id depends on it and on the stored pair, as
		// the three cases show.
		assertEquals("http://m.sampleair.example/CM/KO/common/pageContent.do?pageId=PC_0599", UrlConstants.getURLByCmType(256));
		choose(2, 1);
		assertEquals("http://mus.sampleair.example/CM/EN/common/pageContent.do?pageId=PC_00000737", UrlConstants.getURLByCmType(516));
		choose(4, 4);
		assertEquals("http://mcn.sampleair.example/CM/ZH/common/pageContent.do?pageId=PC_00001245", UrlConstants.getURLByCmType(1024));
		// a language the country's pages do not have: no page id
		choose(8, 2);
		// With no page id the query string is left off entirely rather than sent with an empty
		// pageId.
		assertEquals("http://mau.sampleair.example/CM/JA/common/pageContent.do", UrlConstants.getURLByCmType(256));
	}

	@Test
	public void noticeUrlsNameTheLanguageExceptKoreanAndTheSite() {
		choose(1, 0);
		// For the first pair the notice URL gets no lang parameter and site=KR; for the second it
		// gets lang=EN and a lower-case site.
		assertEquals("http://notice.example/I/ko/selectMNotice.do?type=RSRV&site=KR",
				UrlConstants.getURLByNoticeJsonType("http://%snotice.example/I/ko/selectMNotice.do?type=RSRV%s%s"));
		choose(3, 1);
		assertEquals("http://notice.example/I/ko/selectMNotice.do?type=MAIN&lang=EN&site=jp",
				UrlConstants.getURLByNoticeJsonType("http://%snotice.example/I/ko/selectMNotice.do?type=MAIN%s%s"));
	}
}
