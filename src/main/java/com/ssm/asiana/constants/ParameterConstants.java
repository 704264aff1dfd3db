package com.ssm.asiana.constants;

/**
 * Key names for extras and URL parameters. Both sides of a transfer must use the same literal, and
 * matching is case-sensitive.
 */
public class ParameterConstants {
	
	// 딥링크 URL 체크용
	public static final String PARAM_CHECK_COOKIES			= "check_cookies";			// 초기 URL 전달 < 심층 링크
	/**
	 * Read from incoming deep-link URLs, so the literal must match what links send.
	 */
	public static final String PARAM_WHERE = "where";
	public static final String PARAM_MINI_BROWSER_TYPE		= "mini_browser_type";		// 초기 URL 전달 < 미니 브라우저 구분(기존 - 외부 웹, 소형 브라우저 - 내부 웹, 풀, 기본)
	public static final String PARAM_URL					= "url";					// 초기 URL 전달
	public static final String PARAM_LANDING_PAGE			= "landing_page";			// 초기 URL 전달 < 랜딩 페이지 팝업
	public static final String PARAM_LANDING_MENU			= "landing_menu";			// 초기 URL 전달 < 이벤트 메뉴
	/**
	 * Mixed case, unlike most keys. Keep this spelling exactly, or lookups under "MyFlight" will
	 * find nothing.
	 */
	public static final String PARAM_MYFLIGHT 				= "MyFlight";
	public static final String PARAM_FLIGHT_NO 				= "flight_no";
	public static final String PARAM_DEP_CITY_NAME 			= "dep_city_name";
	public static final String PARAM_DEP_CITY_CODE 			= "dep_city_code";
	public static final String PARAM_ARR_CITY_CODE 			= "arr_city_code";
	public static final String PARAM_DEP_COUNTRY_CODE 		= "dep_country_code";
	public static final String PARAM_ARR_COUNTRY_CODE 		= "arr_country_code";
	public static final String PARAM_DATE 					= "date";
	
	// 파라미터 구분값
	public static final String PARAM_MINI_BROWSER_BACKKEY_MODE = "mini_browser_backkey_mode";	// 미니 브라우저 백 키 타입
	public static final String PARAM_MINI_BROWSER_PROGRESS 	= "mini_browser_progress";		// 미니 브라우저 프로그래스 표시
	public static final String PARAM_MINI_BROWSER_TITLE 	= "mini_browser_title";			// 미니 브라우저 타이틀
	public static final String PARAM_LINK_CODE 				= "param_link_code";			// Link code
	/**
	 * Carries an object, not a string. Sender and receiver must agree on the type put under this
	 * key.
	 */
	public static final String PARAM_BARCODE_OBJ 			= "barcode_obj";				// 운송장 바코드 객체 전달용
	public static final String PARAM_CHECKIN_LIST 			= "total_checkin_list";			// 체크인 리스트
	public static final String PARAM_FLIGHT_SIMPLE_OBJ 		= "flight_simple_obj";			// 간단정보 객체 전달용
	
	/**
	 * camelCase key. The spelling must stay as is for readers that look it up by this literal.
	 */
	public static final String PARAM_START_OR_ARRIVE 		= "startOrArrive";				// 출발 or 도착 구분값 (ticketQueryDiscountSchedule)
	public static final String PARAM_SETTING_FLIGHT_NO 		= "setting_flight_no";			// 운송장 번호 수정이 발생했을 때 필요 (SubMainTicketQrActivity)
	public static final String PARAM_SCHEDULE_ACTYPE 		= "schedule_actype";			// 번호/주간 여부 저장
	
	public static final String PARAM_IS_COUNTRY_STATUS 		= "is_country_status";		    // 국가 선택 상태

	// 정기편 검색용
	public static final String PARAM_DEP_CITY 				= "dep_city";					// 출발 도시
	public static final String PARAM_ARR_CITY 				= "arr_city";					// 도착 도시
	public static final String PARAM_ARR_CITY_NAME 			= "arr_city_name";				// 도착 도시
	public static final String PARAM_DEP_DATE 				= "dep_date";					// 가는 날
	public static final String PARAM_ARR_DATE 				= "arr_date";					// 오는 날
	
	// 할인정기편 검색용
	public static final String PARAM_DISCOUNT_FLIGHT_OBJ 	= "discount_flight_obj";		// 객체 전달용
	public static final String PARAM_FLIGHT_TIME 			= "flight_time";				// 시간 입력값 전달용(입력 js데이터 확인용)
	/**
	 * These camelCase keys must match the field names the receiving side expects.
	 */
	public static final String PARAM_DATE_OUT 				= "dateOut";					// 가는 날
	public static final String PARAM_DATE_DAY_OUT 			= "dateDayOut";					// 요일
	
	// test
	public static final String PARAM_GET_JSON				= "get_json";					// json Object param
}
