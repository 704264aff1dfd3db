/*
 * Holds the app's fixed server addresses and URL templates, and turns the templates into concrete
 * URLs for the current build mode and the user's saved country and language. Each TEST_/REAL_ pair
 * is resolved through AppBuildCheckFlag.TEST_MODE into the plain field beside it. Templates with
 * %s slots go to one of the static getURLBy… builders, which read the stored country type and
 * locale from CommonPreference.get(), map them to string codes with LocaleUtility, pick the test
 * or real host fragment, and fill the slots with String.format in a fixed order. For CM content
 * pages, getPageId and three lookup tables add a '?pageId=…' query chosen by page type, site type
 * and language type, or nothing when no entry matches.
 */
package com.ssm.asiana.constants;

import android.util.Log;

import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.LocaleUtility;

@SuppressWarnings("unused")
public class UrlConstants {

	private static final boolean isModify = false;

	public static final String TEST_HOST = "http://mdev.sampleair.example";// 개발
	public static final String REAL_HOST = "http://m.sampleair.example";// real
	/**
	 * Chosen once, when the class is initialized; every ternary below tests the same TEST_MODE
	 * flag, so all selected hosts, and every constant concatenated from them, follow one build
	 * mode together.
	 */
	public static final String HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_HOST : REAL_HOST;
	//
	public static final String TEST_SSL_HOST = "https://mdev.sampleair.example";// 개발
	public static final String REAL_SSL_HOST = "https://m.sampleair.example";// real
	/**
	 * SSL_HOST is the base of the real-mode airport lookup prefixes further down, so those change
	 * host together with it.
	 */
	public static final String SSL_HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_SSL_HOST : REAL_SSL_HOST;

	// api 서버
	public static final String TEST_API_HOST = "http://203.0.113.10:81"; // 개발
	public static final String REAL_API_HOST = "http://ozmobile.sampleair.example"; // real
	/**
	 * Test mode uses a numeric address with an explicit port, real mode a named host; everything
	 * built on API_HOST, such as the test lookup prefixes, the schedule and the weight URLs,
	 * inherits this choice.
	 */
	public static final String API_HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_API_HOST : REAL_API_HOST;

	public static final String TEST_MDUTYFREE_HOST = "http://mdutyfree.sampleair.example";
	public static final String REAL_MDUTYFREE_HOST = "http://mdutyfree.sampleair.example";
	/**
	 * Both branches hold the same value, so TEST_MODE does not change this host; the same holds
	 * for OZMOBILE_HOST and COOKIE_HOST below.
	 */
	public static final String MDUTYFREE_HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_MDUTYFREE_HOST
			: REAL_MDUTYFREE_HOST;

	// 체크인 host
	public static final String TEST_CHECKIN_HOST = "https://mdev.sampleair.example";// 개발
	public static final String REAL_CHECKIN_HOST = "https://mcheckin.sampleair.example";// real
	public static final String CHECKIN_HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_CHECKIN_HOST : REAL_CHECKIN_HOST;

	// 이벤트 img host
	public static final String TEST_EVENTIMG_HOST = "http://krtst.sampleair.example/";// 개발
	public static final String REAL_EVENTIMG_HOST = "http://ozimg.sampleair.example";// real
	public static final String EVENTIMG_HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_EVENTIMG_HOST : REAL_EVENTIMG_HOST;

	// 업데이트 host
	public static final String TEST_OZMOBILE_HOST = "https://ozmobile.sampleair.example";// 개발
	public static final String REAL_OZMOBILE_HOST = "https://ozmobile.sampleair.example"; // real
	public static final String OZMOBILE_HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_OZMOBILE_HOST
			: REAL_OZMOBILE_HOST;
	public static final String REAL_JSON = "https://ozmobile.sampleair.example/airportsvc/data/update/real/update.json";
	public static final String TEST_JSON = "https://ozmobile.sampleair.example/airportsvc/data/update/test/update.json";
	/**
	 * Test and real differ only in the path segment on one host, so switching modes keeps the same
	 * server.
	 */
	public static final String UPDATE_JSON = (AppBuildCheckFlag.TEST_MODE) ? TEST_JSON : REAL_JSON;

	public static final String TEST_COOKIE_HOST = ".sampleair.example";
	public static final String REAL_COOKIE_HOST = ".sampleair.example";
	public static final String COOKIE_HOST = (AppBuildCheckFlag.TEST_MODE) ? TEST_COOKIE_HOST : REAL_COOKIE_HOST;

	// NEW 도메인 URL
	private static final String SSL_HOST_DOMAIN_TEST = "dev";
	/**
	 * Real mode fills the mode slot of SSL_HOST_NEW and HOST_NEW with an empty string, so the host
	 * label is just 'm' plus the country code; test mode puts 'dev' right after the country code.
	 */
	private static final String SSL_HOST_DOMAIN_REAL = "";

	private static final String CHECKIN_HOST_DOMAIN_TEST = "dev";
	/**
	 * CHECKIN_HOST_NEW has a single host slot, filled with these values to give the labels 'mdev'
	 * or 'mcheckin'; no country code goes into check-in hosts.
	 */
	private static final String CHECKIN_HOST_DOMAIN_REAL = "checkin";

	private static final String UPDATE_JSON_HOST_DOMAIN_TEST = "mdev.";
	/**
	 * NOTICE_JSON_HOST_NEW puts its slot directly in front of the domain, so the test value
	 * carries its own trailing dot and the real value leaves the bare domain.
	 */
	private static final String UPDATE_JSON_HOST_DOMAIN_REAL = "";

	/**
	 * Slot order is fixed: country code, then mode fragment, then any %s in the appended path;
	 * getURLByIType and both getURLByCmType overloads pass their arguments in exactly this order,
	 * so reordering the slots here would put the language into the host name.
	 */
	public static final String SSL_HOST_NEW = "https://m%s%s.sampleair.example";
	public static final String HOST_NEW = "http://m%s%s.sampleair.example";
	/**
	 * Only one host slot, so templates built on this take (mode fragment, language code) in that
	 * order, which is what getURLByCheckinType supplies.
	 */
	public static final String CHECKIN_HOST_NEW = "https://m%s.sampleair.example";
	/**
	 * Notice templates take (mode fragment, language parameter, site parameter) in that order, as
	 * getURLByNoticeJsonType supplies them.
	 */
	public static final String NOTICE_JSON_HOST_NEW = "http://%ssampleair.example";
	/**
	 * Three slots in all, the two from HOST_NEW plus the language segment, so this template fits
	 * the three-argument builders getURLByIType and getURLByCmType(String).
	 */
	public static final String URL_MOVE_AGREEMENT_OF_UTILIZATION = HOST_NEW + "/CM/%s/utilityManage/termsManage.do?keyType=02&runon=android";
	public static final String URL_MOVE_PRIVACY_POLICY_PREFIX = HOST_NEW + "/CM/%s/utilityManage/termsManage.do?keyType=05&runon=android";

	// 공지사항 JSON URL
	public static final String URL_NOTICE_MAIN_JSON = NOTICE_JSON_HOST_NEW + "/I/ko/selectMNotice.do?type=MAIN%s%s";
	/**
	 * The two slots after the type value receive '&lang=…' and '&site=…' fragments, either of
	 * which may be empty, so the query stays well formed when a parameter is dropped.
	 */
	public static final String URL_NOTICE_RSRV_JSON = NOTICE_JSON_HOST_NEW + "/I/ko/selectMNotice.do?type=RSRV%s%s";

	/**
	 * 로그인 페이지
	 */
	public static final String URL_LOGIN = SSL_HOST_NEW + "/I/%s/Login.do";
	/**
	 * Same template as URL_LOGIN, so both resolve to the same address.
	 */
	public static final String URL_SSL_LOGIN = SSL_HOST_NEW + "/I/%s/Login.do";
	// 로그 아웃 페이지
	public static final String URL_LOGOUT = SSL_HOST_NEW + "/I/%s/Logout.do";
	// 아이디 / 비밀번호 찾기
	public static final String URL_SEARCH_ID = SSL_HOST_NEW + "/I/%s/SearchID.do?paramValue=false&mobile=y";
	public static final String URL_SEARCH_PW = SSL_HOST_NEW + "/I/%s/SearchPW.do?paramValue=false&mobile=y";
	// 메인 페이지
	public static final String URL_ASIANA_MOBILE_HOME = HOST_NEW + "/I/%s/MIndex.do";
	// 체크인 페이지 (로그인 X)
	public static final String URL_NO_LOGIN_RESERVATION_SEARCH_PAGE = SSL_HOST_NEW + "/I/%s/ReservationSearch.do#noLoginReservationSearchPage";
	// 적립 내역조회
	public static final String URL_GET_MEMBER_INFORMATION = SSL_HOST_NEW + "/I/%s/GetMemberInformation.do?mobile=y";
	public static final String URL_GET_MILEAGE_SAVE_REQUEST_ASIANA = SSL_HOST_NEW + "/I/%s/GetMileageSaveRequestAsiana.do";
	public static final String URL_GET_MOBILE_MILEAGE_INFO = SSL_HOST_NEW + "/I/%s/GetMobileMileageInfo.do";

	// 메인 CheckIn
	public static final String URL_CHECKIN = CHECKIN_HOST_NEW + "/DCS/I/%s/DefaultReservation.do?runon=android";
	// Left Menu CheckIn
	public static final String URL_CHECKIN_FROM_LEFT = SSL_HOST_NEW + "/I/%s/MCheckInSubMain.do";
	// 보너스 할인 쿠폰 조회
	public static final String URL_SEARCH_BONUS_DISCOUNT_COUPON = SSL_HOST_NEW + "/I/%s/SearchBonusDiscountCoupon.do";
	//회원 가입 페이지
	public static final String URL_MEMBER_REGISTRATION_MAIN = SSL_HOST_NEW + "/I/%s/MemberRegistrationMain.do?mobile=y";

	// [W]WebViewTag 모바일 항공권 구매/마이페이지 관련 ---------------------------------------------------------------
	// 예약 내역 리스트
	public static final String URL_RESERVATION_LIST = SSL_HOST_NEW + "/I/%s/ReservationList.do";
	// 구매 내역 리스트
	public static final String URL_PURCHASE_LIST = SSL_HOST_NEW + "/I/%s/PurchaseList.do";
	// 마일리지 리딤레션 메인화면 SubMain 페이지
	public static final String URL_MREDEMPTION_SUBMAIN = SSL_HOST_NEW + "/I/%s/MRedemptionSubMain.do";
	// 마일리지 공제적립 - 결제후 적립
	public static final String URL_MKV_PAYMENT = SSL_HOST_NEW + "/I/%s/processMKVWithPayment.do";
	// 드림패어 (프로모션 페이지)
	public static final String URL_DREAMFARE = SSL_HOST_NEW + "/I/%s/DreamFarePaymentInfo.do";
	// 저장 된 카드 조회
	public static final String URL_SHOW_MOBILE_CARD = SSL_HOST_NEW + "/I/%s/showMobileCard.do";
	// 공통 - 스케쥴 및운임 서브메인
	public static final String URL_M_SCHEDULE_N_FARE_SUB_MAIN = SSL_HOST_NEW + "/I/%s/MScheduleNFareSubMain.do";
	// 국내선 회원 로그인
	public static final String URL_MREVENUE_DOM_MEM_LOGIN = SSL_HOST_NEW + "/I/%s/RevenueDomesticTravelRegistNeo.do";
	// 국내선 비 회원 로그인 - 국내예약 조회
	public static final String URL_MREVENUE_DOM_MEM_NO_LOGIN = SSL_HOST_NEW + "/I/%s/Login.do?page=Domestic&IBE_CHECK=REV#noMemberPage"; // 국내선 비회원
	// 국제선 회원 로그인
	public static final String URL_MREVENUE_INT_MEM_NOLOGIN = SSL_HOST_NEW + "/I/%s/RevenueInternationalTravelRegistNeo.do"; // 국제선
	// 국제선 비회원 로그인
	public static final String URL_MREVENUE_INT_MEM_NO_LOGIN = SSL_HOST_NEW + "/I/%s/Login.do?page=International&IBE_CHECK=REV#noMemberPage"; // 국제선
	// 국제선 예약조회
	public static final String URL_INTL_FILIGHT_TRAVEL_REGIST = SSL_HOST_NEW + "/I/%s/RevenueInternationalTravelRegist.do";
	/**
	 * Same template as URL_MREVENUE_INT_MEM_NOLOGIN; either constant yields the same URL.
	 */
	public static final String URL_REVENUE_INTERNATIONAL_TRAVEL_REGIST = SSL_HOST_NEW + "/I/%s/RevenueInternationalTravelRegistNeo.do";
	// 공통 - session 생성 페이지
	public static final String URL_MAKE_SESSION_REVENUE_INTL_TRAVLE_PREFIX = SSL_HOST_NEW + "/I/%s/MakeSessionRevenueInternationalTravelRegist.do";
	/**
	 * Fixed hosts that TEST_MODE does not switch; the TEST_/REAL_ barcode hosts below repeat the
	 * same values, and choosing among them is left to the code that reads them.
	 */
	public static final String URL_BARCODE_TEST = "http://mdev.sampleair.example";
	public static final String URL_BARCODE_MCHECKIN = "https://mcheckin.sampleair.example";
	public static final String URL_BARCODE_OZIMG = "http://ozimg.sampleair.example";
	public static final String TEST_CHECKIN_BARCODE_HOST = "http://mdev.sampleair.example";
	public static final String REAL_CHECKIN_BARCODE_HOST_MCHECKIN = "https://mcheckin.sampleair.example";
	public static final String REAL_CHECKIN_BARCODE_HOST_OZIMG = "http://ozimg.sampleair.example";
	// Left Menu 항공 스케줄 조회
	public static final String URL_DEFAULT_FLIGHT_DEPARTURE_SEARCH = HOST_NEW + "/I/%s/DefaultFlightDepartureSearch.do";
	// 모바일 이벤트 목록
	public static final String URL_EVENT = HOST_NEW + "/CM/%s/mobileEvent/mobileEventList.do";
	// 공지사항 URL
	public static final String URL_NEWS = HOST_NEW + "/CM/%s/mobileNotice/mobileNoticeList.do";
	// 각 공지사항 타입별 URL
	public static final String URL_NEWS_EVENT = HOST_NEW + "/CM/%s/mobileNotice/mobileNoticeList.do";
	// 유동성 컨텐츠 (수하물,서비스 ,마법 ) 상세 URL 정보
	public static final String URL_BAGGAGE_INFO_PREFIX = HOST_NEW + "/CM/%s";
	// 수하물 Type
	public static final int PAGE_TYPE_FREE_BAGGE = 0x0100;
	// 서비스 페이지 Type
	public static final int PAGE_TYPE_SERVICE_BY_CLASS = 0x0204;
	// 마법같은 보딩패스
	public static final int PAGE_TYPE_MAGIC = 0x0400;
	// CM 컨텐츠 페이지 URL (수하물, 클래스별 서비스, 매직보딩패스)
	public static final String URL_FREE_BAGGE = HOST_NEW + "/CM/%s/common/pageContent.do%s";
	/**
	 * Four slots: the two host slots, the language code and the page id; getPageId returns ids
	 * that already start with '?', so this template and URL_FREE_BAGGE append them as they are,
	 * and an empty id leaves no query at all.
	 */
	public static final String URL_SERVICE_BY_CLASS = HOST_NEW + "/CM/%s/common/pageContent.do%s";
	/**
	 * This template supplies its own '?', so its last argument must be the query without a leading
	 * '?', unlike the ids returned by getPageId.
	 */
	public static final String URL_MAGIC = HOST_NEW + "/CM/%s/common/pageContent.do?%s";

	// 기내면세점 메인화면 이미지 URL
	public static final String URL_DUTYFREE_IMG_PREFIX = "http://dutyfree.sampleair.example/dutyv20/UpLoadFiles/PDT/";
	public static final String URL_DUTYFREE = "http://dutyfree.sampleair.example/%s";// 기내 면세점 메인화면
	// 도착지 메인 URL
	public static final String URL_DESTINATION_MAIN = HOST_NEW + "/CM/%s/destinationInfo/destinationMain.do";
	// 국내 지점 정보
	public static final String URL_DOMESTIC_BARNCH = HOST_NEW + "/CM/%s/branchInfo/domesticBranch.do";
	// 도착지 상세 정보 URL
	public static final String URL_TRAVEL_INFO = HOST_NEW + "/CM/%s/destinationInfo/destinationSub.do?keyCity=";
	// Cabin Story
	public static final String URL_CABIN_STORY = HOST_NEW + "/CM/%s/cabincrewStory/cabincrewStoryList.do?keyCategory=01";
	// M-Fly Line Sub-Main URL
	public static final String URL_M_FLY_LINE_SUB_MAIN = HOST_NEW + "/CM/%s/flyingLine/flyingLineList.do?";
	// 항공기 정보 목록
	public static final String URL_AIR_CRAFT_INFO_LIST = HOST_NEW + "/CM/%s//aircraftInfo/aircraftInfoList.do";
	// 페이스북 URL
	public static final String URL_ASIANA_FACEBOOK_KO = "https://m.facebook.com/sampleair"; // 한글
	public static final String URL_ASIANA_FACEBOOK_EN = "https://m.facebook.com/SampleAirCo"; // 영어
	public static final String URL_ASIANA_FACEBOOK_JA = "https://m.facebook.com/sampleair.jp"; // 일본어
	public static final String URL_ASIANA_FACEBOOK_AU = "https://m.facebook.com/sampleairco.au";// 호주
	// 웨이보 URL
	public static final String URL_ASIANA_WEIBO = "http://t.sina.cn/dpool/ttt/domain.php?d=sampleair";
	// 트위터 URL
	public static final String URL_ASIANA_TWITTER_KO = "https://mobile.twitter.com/SampleAir"; // 한국어
	public static final String URL_ASIANA_TWITTER_EN = "https://mobile.twitter.com/SampleAirCo";// 영어 지역
	public static final String URL_ASIANA_TWITTER_JA = "https://mobile.twitter.com/sampleair_jp";// 일본어 지역
	public static final String URL_ASIANA_TWITTER_UK = "https://mobile.twitter.com/uksampleair";// 영국.유럽
	// 수하물 정보 URL
	public static final String URL_BAGGAGE_INFO_FREE_TARGET_ARR_SAIPAN = URL_BAGGAGE_INFO_PREFIX + "/baggageInfo/baggageInfoList.do?keyCategory=01"; // 사이판
	/**
	 * Same query value as the Saipan entry above, so both produce an identical URL.
	 */
	public static final String URL_BAGGAGE_INFO_FREE_TARGET_ARR_AMERICA_ = URL_BAGGAGE_INFO_PREFIX + "/baggageInfo/baggageInfoList.do?keyCategory=01"; // 미국
	public static final String URL_BAGGAGE_INFO_FREE_TARGET_ARR_EX_AMERICA = URL_BAGGAGE_INFO_PREFIX + "/baggageInfo/baggageInfoList.do?keyCategory=02"; // 미주를 제외한 해외
	/**
	 * These extend URL_BAGGAGE_INFO_PREFIX and keep its three slots, so they must still go through
	 * a three-argument builder before use.
	 */
	public static final String URL_BAGGAGE_INFO_FREE_TARGET_ARR_DOME = URL_BAGGAGE_INFO_PREFIX + "/baggageInfo/baggageInfoList.do?keyCategory=03"; // 국내

	// 이벤트 정보 URL
	public static final String TEST_URL_EVENT_INFO = "http://krtst.sampleair.example/I/KO/selectMEvent.do";
	public static final String REAL_URL_EVENT_INFO = "http://ozmobile.sampleair.example/airportsvc/interface.do?iface=selectevent&ifaceType=BYPASS";
	/**
	 * Test and real differ in host and in path, so the two modes call different endpoints rather
	 * than the same endpoint on another server.
	 */
	public static final String URL_EVENT_INFO = (AppBuildCheckFlag.TEST_MODE) ? TEST_URL_EVENT_INFO : REAL_URL_EVENT_INFO;
	public static final String TEST_FCC_CFGFILE = "https://d.mfcc.co.kr/cfg/saas_stg.cfg";
	public static final String REAL_FCC_CFGFILE = "https://mfcc.co.kr/cfg/saas.cfg";

	public static final String FCC_CFGFILE = (AppBuildCheckFlag.TEST_MODE) ? TEST_FCC_CFGFILE : REAL_FCC_CFGFILE;
	// ASIS 바코드 URL
	public static final String URL_TEST_ASIS_BARCODE = "http://203.0.113.11:8880/chkin2013/common/jsp/imageqr_by_seq.jsp?seq=";
	public static final String URL_REAL_ASIS_BARCODE = "https://chkin.sampleair.example/app/common/jsp/imageqr_by_seq.jsp?seq=";
	/**
	 * Ends with 'seq=' so the caller appends the sequence value directly after selecting the mode.
	 */
	public static final String URL_ASIS_BARCODE = (AppBuildCheckFlag.TEST_MODE) ? URL_TEST_ASIS_BARCODE : URL_REAL_ASIS_BARCODE;

	// 비행기 소식 이벤트 공지사항 URL
	public static final String URL_NOTICE = OZMOBILE_HOST + "/airportsvc/data/update.json";
	// 기내 면세점
	public static final String URL_DUTYFREE_INFO = OZMOBILE_HOST + "/airportsvc/interface.do?iface=dutyfree&cmd=info";
	public static final String URL_DUTYFREE_LIST_NEW = OZMOBILE_HOST + "/airportsvc/interface.do?iface=dutyfree&cmd=list&type=new";
	public static final String URL_DUTYFREE_LIST_BEST = OZMOBILE_HOST + "/airportsvc/interface.do?iface=dutyfree&cmd=list&type=best";
	public static final String URL_DUTYFREE_LIST_RECOMMEND = OZMOBILE_HOST + "/airportsvc/interface.do?iface=dutyfree&cmd=list&type=recommend";
	public static final String URL_DUTYFREE_MORE_NEW = MDUTYFREE_HOST + "/shop/DFSS10MI.asp?mode=new";
	public static final String URL_DUTYFREE_MORE_BEST = MDUTYFREE_HOST + "/shop/DFSS10MI.asp?mode=best";
	public static final String URL_DUTYFREE_MORE_RECOMMEND = MDUTYFREE_HOST + "/shop/DFSS10MI.asp?mode=recommend";
	/**
	 * The query holds percent-encoded bytes, so these prefixes are used by appending a product
	 * code after 'pdt=' and must not be passed to String.format, which would read each '%' as the
	 * start of a format specifier.
	 */
	public static final String URL_DUTYFREE_DETAIL_NEW_PREFIX = MDUTYFREE_HOST
			+ "/shop/DFSS08MI.asp?pcm=&pcd=&pcb=&sKind=&txtSearch=&WK_MNAME=%BD%C5%BB%F3%C7%B0&mode=new&pdt=";
	public static final String URL_DUTYFREE_DETAIL_BEST_PREFIX = MDUTYFREE_HOST
			+ "/shop/DFSS08MI.asp?pcm=&pcd=&pcb=&sKind=&txtSearch=&WK_MNAME=%BA%A3%BD%BA%C6%AE%BB%F3%C7%B0&mode=best&pdt=";
	public static final String URL_DUTYFREE_DETAIL_RECOMMEND_PREFIX = MDUTYFREE_HOST
			+ "/shop/DFSS08MI.asp?pcm=&pcd=&pcb=&sKind=&txtSearch=&WK_MNAME=%C3%DF%C3%B5%BB%F3%C7%B0&mode=recommend&pdt=";

	// 공항/특가 운임
	public static final String URL_LOAD_DEP_COUNTRY_PREFIX_TEST = API_HOST + "/airportsvc/interface.do?iface=departurenation&ifaceType=BYPASS&";
	/**
	 * Test prefixes call the interface endpoint on API_HOST and end with '&', real prefixes call
	 * separate pages on SSL_HOST and end with '?'; either way the caller appends 'key=value' pairs
	 * directly.
	 */
	public static final String URL_LOAD_DEP_CITY_PREFIX_TEST = API_HOST + "/airportsvc/interface.do?iface=departureairport&ifaceType=BYPASS&";
	public static final String URL_LOAD_ARR_COUNTRY_CITY_PREFIX_TEST = API_HOST + "/airportsvc/interface.do?iface=arrivalairport&ifaceType=BYPASS&";
	public static final String URL_LOAD_DEP_COUNTRY_PREFIX_REAL = SSL_HOST + "/I/ko/getDepartureNation.do?";
	public static final String URL_LOAD_DEP_CITY_PREFIX_REAL = SSL_HOST + "/I/ko/getDepartureAirport.do?";
	public static final String URL_LOAD_ARR_COUNTRY_CITY_PREFIX_REAL = SSL_HOST + "/I/ko/getArrivalAirport.do?";
	/**
	 * Selected by the same flag as API_HOST and SSL_HOST, so a test build never mixes the real
	 * lookup pages with the test API host.
	 */
	public static final String URL_LOAD_DEP_COUNTRY_PREFIX = (AppBuildCheckFlag.TEST_MODE) ? URL_LOAD_DEP_COUNTRY_PREFIX_TEST : URL_LOAD_DEP_COUNTRY_PREFIX_REAL;
	public static final String URL_LOAD_DEP_CITY_PREFIX = (AppBuildCheckFlag.TEST_MODE) ? URL_LOAD_DEP_CITY_PREFIX_TEST : URL_LOAD_DEP_CITY_PREFIX_REAL;
	public static final String URL_LOAD_ARR_COUNTRY_CITY_PREFIX = (AppBuildCheckFlag.TEST_MODE) ? URL_LOAD_ARR_COUNTRY_CITY_PREFIX_TEST
			: URL_LOAD_ARR_COUNTRY_CITY_PREFIX_REAL;

	// 내일 항공 스케줄 조회
	public static final String URL_SEARCH_FLIGHT_SCHEDULE_TOMMOROW = API_HOST + "/airportsvc/interface.do?iface=newavail&ifaceType=BYPASS";
	// 무게 예측 URL
	public static final String URL_SEARCH_WEIGHT = API_HOST + "/airportsvc/interface.do?iface=searchweight&ifaceType=BYPASS";

	// 도시 목록 / 오늘 스케쥴 조회
	public static final String URL_LOAD_CITY_PREFIX = OZMOBILE_HOST + "/airportsvc/interface.do?iface=city&areaCode=";
	/**
	 * Both end with 'areaCode=' for the caller's area code; the arrival variant adds bonus=no
	 * before it.
	 */
	public static final String URL_LOAD_ARR_CITY_PREFIX = OZMOBILE_HOST + "/airportsvc/interface.do?iface=city&bonus=no&areaCode=";
	public static final String URL_SEARCH_FLIGHT_SCHEDULE_TODAY = OZMOBILE_HOST + "/airportsvc/interface.do?iface=fmcs&cmd=deparr";

	/**
	 * 도메인 및 언어 타입별 URL 생성
	 *
	 * @param tmpUrl
	 *            : 매개변수로 들어온 URL
	 * @return String : 국가, 언어 타입이 적용된 URL
	 */
	public static String getURLByIType(String tmpUrl) {
		// Builds a URL from a three-slot template, filled with country code, mode fragment and
		// language code in that order. With country code C and language code L, URL_LOGIN becomes
		// host label 'mC' and path '/I/C…' no: path '/I/L/Login.do' in real mode, and host label
		// 'mCdev' in test mode. Extra arguments are ignored by String.format, but a template with
		// more than three slots throws MissingFormatArgumentException and a null template throws
		// NullPointerException.
		String returnValue = "";
		String domainStr = "";
		String languageStr = "";
		String testModeStr = "";
		// ------------------------------------------------
		// 저장된 Domain(국가) 와 언어타입 (Locale Setting ) 을 가져온다.
		// ------------------------------------------------
		CommonPreference asianaPrefs = CommonPreference.get();
		// The stored integer types are read on every call, so a changed setting takes effect on
		// the next URL without any cache to clear.
		int countType = asianaPrefs.getDomainDefaultByLangType();
		int langType = asianaPrefs.getLocale();

		// ------------------------------------------------
		// 설정 값을 서비스에서 사용하는 언어코드로 맵핑
		// 예(한국_0:KO, 영어_1:EN), 국가코드 예(KR, US ..)
		// ------------------------------------------------
		domainStr = LocaleUtility.getCountryCodeByCountryType(countType);
		// LocaleUtility turns the integer settings into the text codes that appear in the host and
		// path.
		languageStr = LocaleUtility.getAsianaLanguageCode(langType);

		// ------------------------------------------------
		// 현재 서버가 테스트 모드 / 실서버 모드에서 정의된 값을 가져옴
		// ------------------------------------------------
		testModeStr = (AppBuildCheckFlag.TEST_MODE == true) ? SSL_HOST_DOMAIN_TEST : SSL_HOST_DOMAIN_REAL;
		// Argument order must match the slot order of SSL_HOST_NEW/HOST_NEW followed by the path's
		// language slot.
		returnValue = String.format(tmpUrl, domainStr, testModeStr, languageStr);

		// Every built URL is written to the debug log.
		Log.d("URL getURLByIType test", returnValue);

		return returnValue;
	}

	/**
	 * 체크인 실시간 URL 생성
	 *
	 * @param tmpUrl
	 *            : 매개변수로 들어온 URL
	 * @return 체크인 URL
	 */
	public static String getURLByCheckinType(String tmpUrl) {
		// Fills two slots, mode fragment then language code, for templates on CHECKIN_HOST_NEW;
		// the country setting is not read. With language code L, URL_CHECKIN becomes host label
		// 'mcheckin' and path '/DCS/I/L/DefaultReservation.do' in real mode, or host label 'mdev'
		// in test mode.
		String testModeStr = "";
		String languageStr = "";
		// ------------------------------------------------
		// 저장된 언어타입 (Locale Setting ) 을 가져온다.
		// ------------------------------------------------
		CommonPreference asianaPrefs = CommonPreference.get();
		int langType = asianaPrefs.getLocale();
		languageStr = LocaleUtility.getAsianaLanguageCode(langType);
		testModeStr = (AppBuildCheckFlag.TEST_MODE == true) ? CHECKIN_HOST_DOMAIN_TEST : CHECKIN_HOST_DOMAIN_REAL;

		// Only two arguments are passed, so a three-slot template built on SSL_HOST_NEW throws
		// MissingFormatArgumentException here; such templates belong to getURLByIType.
		return String.format(tmpUrl, testModeStr, languageStr);
	}

	/**
	 * Builds the CM content-page URL for tmpPageType from the stored country and language
	 * settings; it returns the same URL as the three-argument overload given those settings,
	 * without the label log that overload writes.
	 */
	public static String getURLByCmType(int tmpPageType) {
		// Four slots: country code, mode fragment, language code and page id; when getPageId finds
		// no entry the URL simply ends at 'pageContent.do'.
		String returnURL = HOST_NEW + "/CM/%s/common/pageContent.do%s";
		String domainStr = "";
		String languageStr = "";
		String pageIdStr = "";
		String testModeStr = "";
		// ------------------------------------------------
		// 저장된 Domain(국가) 와 언어타입 (Locale Setting ) 을 가져온다.
		// ------------------------------------------------
		CommonPreference asianaPrefs = CommonPreference.get();
		// The raw integers go to getPageId, whose tables switch on site types 1 to 8 and language
		// types 0 to 6, while only the LocaleUtility codes appear in the URL text.
		int counType = asianaPrefs.getDomainDefaultByLangType();
		int langType = asianaPrefs.getLocale();

		// ------------------------------------------------
		// 설정 값을 서비스에서 사용하는 언어코드로 맵핑
		// 예(한국_0:KO, 영어_1:EN), 국가코드 예(KR, US ..)
		// ------------------------------------------------
		pageIdStr = getPageId(tmpPageType, counType, langType);
		domainStr = LocaleUtility.getCountryCodeByCountryType(counType);
		languageStr = LocaleUtility.getAsianaLanguageCode(langType);

		// ------------------------------------------------
		// 현재 서버가 테스트 모드 / 실서버 모드에서 정의된 값을 가져옴
		// ------------------------------------------------
		testModeStr = (AppBuildCheckFlag.TEST_MODE) ? SSL_HOST_DOMAIN_TEST : SSL_HOST_DOMAIN_REAL;

		// Example: PAGE_TYPE_MAGIC with site type 1 and language type 0 gets page id
		// '?pageId=PC_0603', so the URL ends 'pageContent.do?pageId=PC_0603'.
		returnURL = String.format(returnURL, domainStr, testModeStr, languageStr, pageIdStr);

		Log.d("URL getURLByCmType test", returnURL);

		return returnURL;
	}

	/**
	 * getURLByCmType의 오버로딩 함수 <br>
	 *
	 * 저장된 국가, 언어 타입으로 URL을 완성한다.
	 *
	 * @param tmpUrl
	 *            URL 생성을 위한 정적 문자열
	 * @return 정상적으로 가공된 실제 URL
	 */

	public static String getURLByCmType(String tmpUrl) {
		// Same inputs, same argument order and same result as getURLByIType, logged under another
		// tag; it suits three-slot CM templates such as URL_EVENT or URL_DESTINATION_MAIN, while a
		// four-slot pageContent template passed here throws MissingFormatArgumentException and
		// needs an int overload instead.
		String domainStr = "";
		String languageStr = "";
		String testModeStr = "";
		// ------------------------------------------------
		// 저장된 Domain(국가) 와 언어타입 (Locale Setting ) 을 가져온다.
		// ------------------------------------------------
		CommonPreference asianaPrefs = CommonPreference.get();
		int counType = asianaPrefs.getDomainDefaultByLangType();
		int langType = asianaPrefs.getLocale();

		// ------------------------------------------------
		// 설정 값을 서비스에서 사용하는 언어코드로 맵핑 예(한국_0:KO, 영어_1:EN), 국가코드 예(KR, US ..)
		// ------------------------------------------------
		domainStr = LocaleUtility.getCountryCodeByCountryType(counType);
		languageStr = LocaleUtility.getAsianaLanguageCode(langType);

		// ------------------------------------------------
		// 현재 서버가 테스트 모드 / 실서버 모드에서 정의된 값을 가져옴
		// ------------------------------------------------
		testModeStr = (AppBuildCheckFlag.TEST_MODE) ? SSL_HOST_DOMAIN_TEST : SSL_HOST_DOMAIN_REAL;

		String returnValue = String.format(tmpUrl, domainStr, testModeStr, languageStr);

		Log.d("URL getURLByCmType test", returnValue);

		return returnValue;
	}

	/**
	 * CM 영역의 URL을 제대로 바인딩하는 부분
	 *
	 * @param tmpPageType
	 *            페이지 타입
	 *            <ul>
	 *            <li>PAGE_TYPE_SERVICE_BY_CLASS
	 *            <li>PAGE_TYPE_FREE_BAGGE
	 *            <li>PAGE_TYPE_MAGIC
	 *            </ul>
	 *
	 * @param tmpCounType
	 *            국가 타입
	 * @param tmpLangType
	 *            언어 타입
	 * @return 정상적으로 생성된 완성형 URL
	 */

	public static String getURLByCmType(int tmpPageType, int tmpCounType, int tmpLangType) {
		// Same URL as the single-int overload, but the country and language types come from the
		// caller, so pages for settings other than the stored ones can be built without touching
		// CommonPreference.
		String returnURL = HOST_NEW + "/CM/%s/common/pageContent.do%s";
		String domainStr = "";
		String languageStr = "";
		String pageIdStr = "";
		String testModeStr = "";

		pageIdStr = getPageId(tmpPageType, tmpCounType, tmpLangType);
		domainStr = LocaleUtility.getCountryCodeByCountryType(tmpCounType);
		languageStr = LocaleUtility.getAsianaLanguageCode(tmpLangType);
		testModeStr = (AppBuildCheckFlag.TEST_MODE) ? SSL_HOST_DOMAIN_TEST : SSL_HOST_DOMAIN_REAL;

		// The URL is complete at this point; everything after it only builds the debug log line.
		String returnValue = String.format(returnURL, domainStr, testModeStr, languageStr, pageIdStr);

		// These labels feed only the log; values outside the listed cases leave a label empty
		// without affecting the returned URL.
		String serviceType = "";
		String siteType = "";
		String langType = "";

		if (tmpPageType == PAGE_TYPE_FREE_BAGGE) {
			serviceType = "수하물";
		} else if (tmpPageType == PAGE_TYPE_MAGIC) {
			serviceType = "매직보딩패스";
		} else if (tmpPageType == PAGE_TYPE_SERVICE_BY_CLASS) {
			serviceType = "클래스별 서비스";
		}

		// Site labels cover types 1 to 4, while the page-id tables accept types up to 8, so sites
		// 5 to 8 log with an empty site label.
		if (tmpCounType == 2) {
			siteType = "미국";
		} else if (tmpCounType == 3) {
			siteType = "일본";
		} else if (tmpCounType == 1) {
			siteType = "한국";
		} else if (tmpCounType == 4) {
			siteType = "중국";
		}

		// Language labels cover types 0 to 3; types 4 to 6, which the tables also accept, log with
		// an empty language label.
		if (tmpLangType == 1) {
			langType = "영어";
		} else if (tmpLangType == 2) {
			langType = "일본어";
		} else if (tmpLangType == 0) {
			langType = "한국어";
		} else if (tmpLangType == 3) {
			langType = "중국어";
		}

		// The log line reads service-site-language : URL; for PAGE_TYPE_FREE_BAGGE, site 1 and
		// language 0 it shows the baggage, Korea and Korean labels before the URL.
		Log.d("CM TYPE URL LIST", String.format("%s-%s-%s : %s", serviceType, siteType, langType, returnValue));

		return returnValue;
	}

	/*
	 * 최신 뉴스소식을 불러오기 위한 JSON URL
	 */
	public static String getURLByNoticeJsonType(String tmpUrl) {
		// Both parameters start as their own small templates and are then filled or emptied; the
		// final call passes mode fragment, language fragment and site fragment, matching
		// NOTICE_JSON_HOST_NEW plus the two trailing slots of the notice templates.
		String domainStr = "&site=%s";
		String languageStr = "&lang=%s";
		String testModeStr = "";
		// ------------------------------------------------
		// 저장된 Domain(국가) 와 언어타입 (Locale Setting ) 을 가져온다.
		// ------------------------------------------------
		CommonPreference asianaPrefs = CommonPreference.get();
		int langType = asianaPrefs.getLocale();
		int counType = asianaPrefs.getDomainDefaultByLangType();

		// Language type 0 drops the lang parameter entirely; any other type appends '&lang=' with
		// LocaleUtility's code, so type 0 relies on the server's default.
		if (langType == 0) {
			languageStr = "";
		} else {
			languageStr = String.format(languageStr, LocaleUtility.getAsianaLanguageCode(langType));
		}

		// Country type 1 is written as the literal KR instead of going through LocaleUtility;
		// every other type uses the mapped code, so the site parameter is always present.
		if (counType == 1) {
			domainStr = String.format(domainStr, "KR");
		} else {
			domainStr = String.format(domainStr, LocaleUtility.getCountryCodeByCountryType(counType));
		}

		testModeStr = (AppBuildCheckFlag.TEST_MODE) ? UPDATE_JSON_HOST_DOMAIN_TEST : UPDATE_JSON_HOST_DOMAIN_REAL;

		// Example: real mode, language type 0 and country type 1 turn URL_NOTICE_MAIN_JSON into
		// the bare domain with path '/I/ko/selectMNotice.do?type=MAIN&site=KR'; test mode prefixes
		// the 'mdev.' label. The 'ko' path segment is fixed in the template and does not follow
		// the language setting.
		String returnValue = String.format(tmpUrl, testModeStr, languageStr, domainStr);

		Log.d("Notice URL test", returnValue);

		return returnValue;
	}

	/**
	 * 페이지 타입, 국가, 언어별 CM 페이지 ID
	 *
	 * @param pageType
	 *            - 페이지 타입
	 * @param siteType
	 *            - 국가 타입
	 * @param langType
	 *            - 언어타입
	 * @return pageId 파라미터 문자열 (해당 없으면 빈 문자열)
	 */
	private static String getPageId(int pageType, int siteType, int langType) {
		// Dispatches on page type to one of three lookup tables; an unmatched page type, site or
		// language returns the empty string, so callers get a URL without a pageId query rather
		// than an exception.
		String contentId = "";

		Log.d("getCMPageId input parameter ", String.format("pageType : %s,  siteType : %s, langType : %s", pageType, siteType, langType));

		// The case labels are the literal values of PAGE_TYPE_FREE_BAGGE,
		// PAGE_TYPE_SERVICE_BY_CLASS and PAGE_TYPE_MAGIC, so changing one of those constants needs
		// the matching label changed here too.
		switch (pageType) {
		case 0x0100:
			contentId = getCMFreeBaggeId(siteType, langType);
			break;
		case 0x0204:
			contentId = getCMServiceByClassId(siteType, langType);
			break;
		case 0x0400:
			contentId = getCMMagicId(siteType, langType);
			break;
		}

		Log.d("getCMPageId return contentId ", String.format("contentId : %s", contentId));

		return contentId;
	}

	/**
	 * 마법같은 보딩패스 (Magic Boading Pass)
	 *
	 * @param siteType
	 *            - 국가 타입
	 * @param langtype
	 *            -언어타입
	 */
	private static String getCMMagicId(int siteType, int langtype) {
		// Two-level switch: outer site type 1 to 8, inner language type. Every site has entries
		// for languages 0 and 1; site 3 adds language 2, site 4 adds 3 and 4, site 5 adds 4, and
		// site 6 adds 5 and 6. Any other combination leaves the empty string; for example site 6
		// with language 5 returns ID_M_CEU_LF, while site 7 with language 2 returns "".
		String contentId = "";
		switch (siteType) {
		// 국내
		case 1:
			switch (langtype) {
			case 0:
				contentId = ID_M_CK_LK;
				break;
			case 1:
				contentId = ID_M_CK_LE;
				break;

			}
			break;
		// 미주
		case 2:
			switch (langtype) {
			case 0:
				contentId = ID_M_CU_LK;
				break;
			case 1:
				contentId = ID_M_CU_LE;
				break;
			}
			break;
		// 일본
		case 3:
			switch (langtype) {
			case 0:
				contentId = ID_M_CJ_LK;
				break;
			case 1:
				contentId = ID_M_CJ_LE;
				break;
			case 2:
				contentId = ID_M_CJ_LJ;
				break;
			}
			break;
		// 중국
		case 4:
			switch (langtype) {
			case 0:
				contentId = ID_M_CC_LK;
				break;
			case 1:
				contentId = ID_M_CC_LE;
				break;
			case 3:
				contentId = ID_M_CC_LC;
				break;
			case 4:
				contentId = ID_M_CC_LZ;
				break;
			}
			break;
		case 5:
			switch (langtype) {
			case 0:
				contentId = ID_M_CEA_LK;
				break;
			case 1:
				contentId = ID_M_CEA_LE;
				break;
			case 4:
				contentId = ID_M_CEA_LZ;
				break;
			}
			break;
		case 6:
			switch (langtype) {
			case 0:
				contentId = ID_M_CEU_LK;
				break;
			case 1:
				contentId = ID_M_CEU_LE;
				break;
			case 5:
				contentId = ID_M_CEU_LF;
				break;
			case 6:
				contentId = ID_M_CEU_LD;
				break;
			}
			break;
		case 7:
			switch (langtype) {
			case 0:
				contentId = ID_M_CRU_LK;
				break;
			case 1:
				contentId = ID_M_CRU_LE;
				break;
			}
			break;
		// 호주
		case 8:
			switch (langtype) {
			case 0:
				contentId = ID_M_CAU_LK;
				break;
			case 1:
				contentId = ID_M_CAU_LE;
				break;
			}
			break;
		}
		return contentId;
	}

	/**
	 * Class별 서비스..
	 */
	private static String getCMServiceByClassId(int siteType, int langtype) {
		// Same site and language coverage as getCMMagicId, drawing from the ID_SBC_ constants; for
		// example site 4 with language 3 returns ID_SBC_CC_LC.
		String contentId = "";
		switch (siteType) {

		// 국내
		case 1:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CK_LK;
				break;
			case 1:
				contentId = ID_SBC_CK_LE;
				break;
			}
			break;
		// 미주
		case 2:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CU_LK;
				break;
			case 1:
				contentId = ID_SBC_CU_LE;
				break;
			}
			break;
		// 일본
		case 3:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CJ_LK;
				break;
			case 1:
				contentId = ID_SBC_CJ_LE;
				break;
			case 2:
				contentId = ID_SBC_CJ_LJ;
				break;
			}
			break;
		// 중국
		case 4:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CC_LK;
				break;
			case 1:
				contentId = ID_SBC_CC_LE;
				break;
			case 3:
				contentId = ID_SBC_CC_LC;
				break;
			case 4:
				contentId = ID_SBC_CC_LZ;
				break;
			}
			break;
		case 5:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CEA_LK;
				break;
			case 1:
				contentId = ID_SBC_CEA_LE;
				break;
			case 4:
				contentId = ID_SBC_CEA_LZ;
				break;
			}
			break;
		case 6:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CEU_LK;
				break;
			case 1:
				contentId = ID_SBC_CEU_LE;
				break;
			case 5:
				contentId = ID_SBC_CEU_LF;
				break;
			case 6:
				contentId = ID_SBC_CEU_LD;
				break;
			}
			break;
		case 7:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CRU_LK;
				break;
			case 1:
				contentId = ID_SBC_CRU_LE;
				break;
			}
			break;
		// 호주
		case 8:
			switch (langtype) {
			case 0:
				contentId = ID_SBC_CAU_LK;
				break;
			case 1:
				contentId = ID_SBC_CAU_LE;
				break;
			}
			break;
		}

		return contentId;
	}

	/**
	 * 수하물 코드 정보를 구분해 주는 method
	 */
	private static String getCMFreeBaggeId(int siteType, int langtype) {
		// Same coverage again, drawing from the ID_FB_ constants; for example site 3 with language
		// 2 returns ID_FB_CJ_LJ, and site 2 with language 2 has no case and returns "".
		String contentId = "";
		switch (siteType) {

		// 국내
		case 1:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CK_LK;
				break;
			case 1:
				contentId = ID_FB_CK_LE;
				break;
			}
			break;
		// 미주
		case 2:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CU_LK;
				break;
			case 1:
				contentId = ID_FB_CU_LE;
				break;
			}
			break;
		// 일본
		case 3:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CJ_LK;
				break;
			case 1:
				contentId = ID_FB_CJ_LE;
				break;
			case 2:
				contentId = ID_FB_CJ_LJ;
				break;
			}
			break;
		// 중국
		case 4:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CC_LK;
				break;
			case 1:
				contentId = ID_FB_CC_LE;
				break;
			case 3:
				contentId = ID_FB_CC_LC;
				break;
			case 4:
				contentId = ID_FB_CC_LZ;
				break;
			}
			break;
		case 5:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CEA_LK;
				break;
			case 1:
				contentId = ID_FB_CEA_LE;
				break;
			case 4:
				contentId = ID_FB_CEA_LZ;
				break;
			}
			break;
		case 6:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CEU_LK;
				break;
			case 1:
				contentId = ID_FB_CEU_LE;
				break;
			case 5:
				contentId = ID_FB_CEU_LF;
				break;
			case 6:
				contentId = ID_FB_CEU_LD;
				break;
			}
			break;
		case 7:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CRU_LK;
				break;
			case 1:
				contentId = ID_FB_CRU_LE;
				break;
			}
			break;
		// 호주
		case 8:
			switch (langtype) {
			case 0:
				contentId = ID_FB_CAU_LK;
				break;
			case 1:
				contentId = ID_FB_CAU_LE;
				break;
			}
			break;
		}
		return contentId;
	}

	/**
	 * Each page-id constant starts with '?' so it can be appended straight after 'pageContent.do',
	 * and each is referenced from exactly one site/language case in the tables above; this block
	 * holds the language-0 entries of the magic table.
	 */
	private static final String ID_M_CK_LK = "?pageId=PC_0603"; // 국문
	private static final String ID_M_CU_LK = "?pageId=PC_00000646"; // 미국
	private static final String ID_M_CJ_LK = "?pageId=PC_00000046"; // 일본
	private static final String ID_M_CC_LK = "?pageId=PC_00000346"; // 중국
	private static final String ID_M_CEA_LK = "?pageId=PC_00001045";
	private static final String ID_M_CEU_LK = "?pageId=PC_00001345";
	private static final String ID_M_CRU_LK = "?pageId=PC_00001945";
	private static final String ID_M_CAU_LK = "?pageId=PC_00001745"; // 호주

	/**
	 * Language-0 entries of the service-by-class table, one per site type 1 to 8.
	 */
	private static final String ID_SBC_CK_LK = "?pageId=PC_0602"; // 국문
	private static final String ID_SBC_CU_LK = "?pageId=PC_00000637"; // 미국
	private static final String ID_SBC_CJ_LK = "?pageId=PC_00000037"; // 일본
	private static final String ID_SBC_CC_LK = "?pageId=PC_00000337"; // 중국
	private static final String ID_SBC_CEA_LK = "?pageId=PC_00001038";
	private static final String ID_SBC_CEU_LK = "?pageId=PC_00001338";
	private static final String ID_SBC_CRU_LK = "?pageId=PC_00001938";
	private static final String ID_SBC_CAU_LK = "?pageId=PC_00001738"; // 호주

	/**
	 * Language-0 entries of the baggage table, one per site type 1 to 8.
	 */
	private static final String ID_FB_CK_LK = "?pageId=PC_0599"; // 국문
	private static final String ID_FB_CU_LK = "?pageId=PC_00000623"; // 미국
	private static final String ID_FB_CJ_LK = "?pageId=PC_00000023"; // 일본
	private static final String ID_FB_CC_LK = "?pageId=PC_00000323"; // 중국
	private static final String ID_FB_CEA_LK = "?pageId=PC_00001023";
	private static final String ID_FB_CEU_LK = "?pageId=PC_00001323";
	private static final String ID_FB_CRU_LK = "?pageId=PC_00001923";
	private static final String ID_FB_CAU_LK = "?pageId=PC_00001723"; // 호주

	/**
	 * Language-1 counterparts for all eight sites, here for the magic table and in the next two
	 * blocks for the other two tables.
	 */
	private static final String ID_M_CK_LE = "?pageId=PC_0762";
	private static final String ID_M_CU_LE = "?pageId=PC_00000746";
	private static final String ID_M_CJ_LE = "?pageId=PC_00000146";
	private static final String ID_M_CC_LE = "?pageId=PC_00000446";
	private static final String ID_M_CEA_LE = "?pageId=PC_00001145";
	private static final String ID_M_CEU_LE = "?pageId=PC_00001445";
	private static final String ID_M_CRU_LE = "?pageId=PC_00002045";
	private static final String ID_M_CAU_LE = "?pageId=PC_00001845";

	private static final String ID_SBC_CK_LE = "?pageId=PC_0760";
	private static final String ID_SBC_CU_LE = "?pageId=PC_00000737";
	private static final String ID_SBC_CJ_LE = "?pageId=PC_00000137";
	private static final String ID_SBC_CC_LE = "?pageId=PC_00000437";
	private static final String ID_SBC_CEA_LE = "?pageId=PC_00001138";
	private static final String ID_SBC_CEU_LE = "?pageId=PC_00001438";
	private static final String ID_SBC_CRU_LE = "?pageId=PC_00002038";
	private static final String ID_SBC_CAU_LE = "?pageId=PC_00001838";

	private static final String ID_FB_CK_LE = "?pageId=PC_0758";
	private static final String ID_FB_CU_LE = "?pageId=PC_00000723";
	private static final String ID_FB_CJ_LE = "?pageId=PC_00000123";
	private static final String ID_FB_CC_LE = "?pageId=PC_00000423";
	private static final String ID_FB_CEA_LE = "?pageId=PC_00001123";
	private static final String ID_FB_CEU_LE = "?pageId=PC_00001423";
	private static final String ID_FB_CRU_LE = "?pageId=PC_00002023";
	private static final String ID_FB_CAU_LE = "?pageId=PC_00001823";

	/**
	 * Extra-language entries used only by site 3 with language 2 and site 4 with language 3.
	 */
	private static final String ID_M_CJ_LJ = "?pageId=PC_00000246";
	private static final String ID_M_CC_LC = "?pageId=PC_00000546";

	private static final String ID_SBC_CJ_LJ = "?pageId=PC_00000237";
	private static final String ID_SBC_CC_LC = "?pageId=PC_00000537";

	private static final String ID_FB_CJ_LJ = "?pageId=PC_00000223";
	private static final String ID_FB_CC_LC = "?pageId=PC_00000523";

	/**
	 * Used only by site 6 with language 5; the next two constants fill the same slot in the other
	 * tables.
	 */
	private static final String ID_M_CEU_LF = "?pageId=PC_00001645";

	private static final String ID_SBC_CEU_LF = "?pageId=PC_00001638";

	private static final String ID_FB_CEU_LF = "?pageId=PC_00001623";

	/**
	 * The site-4 and site-5 entries for language 4 hold the same id, so both sites open the same
	 * page in that language; the service and baggage pairs below repeat this.
	 */
	private static final String ID_M_CC_LZ = "?pageId=PC_00001245";
	private static final String ID_M_CEA_LZ = "?pageId=PC_00001245";

	private static final String ID_SBC_CC_LZ = "?pageId=PC_00001238";
	private static final String ID_SBC_CEA_LZ = "?pageId=PC_00001238";

	private static final String ID_FB_CC_LZ = "?pageId=PC_00001223";
	private static final String ID_FB_CEA_LZ = "?pageId=PC_00001223";

	/**
	 * Used only by site 6 with language 6, as are the two constants after it in their own tables.
	 */
	private static final String ID_M_CEU_LD = "?pageId=PC_00001545";

	private static final String ID_SBC_CEU_LD = "?pageId=PC_00001538";

	private static final String ID_FB_CEU_LD = "?pageId=PC_00001523";

}
