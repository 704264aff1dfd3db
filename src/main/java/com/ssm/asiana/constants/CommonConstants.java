package com.ssm.asiana.constants;

/**
 * Shared string keys, result codes and request codes. Several values are compared with text sent
 * in by outside callbacks and URLs, so the literal values matter, not only the names.
 */
public class CommonConstants {
	
	// Callback에서 전달되어 오는 결과 구분
	public static final String	CU_PAY_CANCEL					= "cancel";
	/**
	 * Compared with the value stored under CU_EXTRA_STRING_NAME in the callback. Case and spelling
	 * must match the sender exactly.
	 */
	public static final String	CU_PAY_SUCCESS					= "success";
	public static final String	CU_PAY_FAIL						= "fail";
	
	// Callback에서 전달되어 오는 값의 키 이름
	public static final String	CU_EXTRA_STRING_NAME			= "pay_result";
	
	/**
	 * Numeric form of the three callback results: cancel -1, success 0, fail 1. The values must
	 * stay distinct so a result can be told apart.
	 */
	public static final int 	CU_PAY_PROCESS_RESULT_CANCEL	= -1;
	public static final int 	CU_PAY_PROCESS_RESULT_SUCCESS	= 0;
	public static final int 	CU_PAY_PROCESS_RESULT_FAIL		= 1;
	

	// 메인 화면 타입
	public static final int MAIN_TYPE_TICKET = 0;
	public static final int MAIN_TYPE_GRID = 1;
	
	// 중국 결제 시작 시 사용
	public static final String CU_USE_TEST_MODE_KEY_NAME = "usetestmode";
	/**
	 * Value sent under CU_USE_TEST_MODE_KEY_NAME. "01" selects test mode and "00" selects real
	 * mode.
	 */
	public static final String CU_USE_TEST_MODE_VALUE = "01";
	public static final String CU_USE_REAL_MODE_VALUE = "00";
	public static final String CU_TN_KEY_NAME = "tn";
	
	// 중국에서 전달되어 오는 매개 변수들
	public static final String CU_URL_SPLITE_STRING = "paydata=";
	public static final String CU_RESULT_URL_KEY_NAME = "resultURL";
	public static final String CU_CALLBACK_URL_SPLITE_STRING = "callback=";
	/**
	 * This prefix ends with "paydata=", the same text as CU_URL_SPLITE_STRING, so the pay data is
	 * appended directly after it. CU_DEVICE_TYPE starts with "&", so it must come after the data.
	 */
	public static final String CU_CAPTURE_URL = "uppay://uppayservice/?style=token&paydata=";
	public static final String CU_DEVICE_TYPE = "&initApp=android";
	
	// 결제 서브
	public static final int REQ_CODE_PG_APP		= 100;
	public static final int REQ_CODE_ISP_APP	= 200;
	public static final int REQ_CODE_CU_APP 	= 300;
	
	// 화면별 타입 구분
	public static final int FROM_MAIN 			= 0x00;		// 메인
	public static final int FROM_MAIN_GRID 		= 0x01;		// 메인격자
	public static final int FROM_SUB_MAIN		= 0x02;		// 서브메인
	public static final int FROM_SUB_MAIN_GRID 	= 0x03;		// 서브메인격자
	public static final int FROM_SIDE_MENU 		= 0x04;		// 좌측메뉴
	public static final int FROM_OTHER 			= 0x05;		// 기타...
	public static final int FROM_TEST 			= 0x06;		// 테스트
	
	// GCM 관련 작업	
	public static final String GCM_SENDER_ID = "GCM_SENDER_ID_PLACEHOLDER";
	
	// PMS 관련 작업
	public static final int PMS_DB_PAGE = 1;				// PMS DB 조회 시 기본 페이지 번호
	/**
	 * Same count as PMS_PAGE_ROW ("100"). Change both together.
	 */
	public static final int PMS_DB_ROW = 100;				// PMS DB 조회 시 기본 페이지당 자료수
	
	public static final String PMS_PAGE_ROW = "100";		// PMS 서버 조회 시 기본 자료 수
	public static final String PMS_RECEIVER_LIST_REQUERY = "pms_receiver_list_requery";
	
	/**
	 * "000" means no link action.
	 */
	public static final String PMS_LINK_CODE_NONE = "000";
	public static final String PMS_LINK_CODE_L00 = "L00";	// 팝업
	public static final String PMS_LINK_CODE_L01 = "L01";	// 웹
	public static final String PMS_LINK_CODE_L02 = "L02";	// 메인
	public static final String PMS_LINK_CODE_L03 = "L03";	// 앱내 넓힘 웹
	public static final String PMS_LINK_CODE_L04 = "L04";	// 외부 브라우저 넓음
	public static final String PMS_LINK_CODE_L05 = "L05";	// (복수발송일경우) 목록 팝업
	public static final String PMS_LINK_CODE_L06 = "L06";	// 광고성 메시지 발송일 경우
	
	public static final String PMS_LINK_CODE_L10 = "L10";	// 로그인
	public static final String PMS_LINK_CODE_L11 = "L11";	// 로그인 팝업 앱내
	public static final String PMS_LINK_CODE_L12 = "L12";	// 로그인 팝업 외부 브라우져
	public static final String PMS_LINK_CODE_L16 = "L16";	// S서비스용 interNalNo와 token값을 전송
	public static final String PMS_LINK_CODE_L17 = "L17";	// 일반서비스 로그아웃 처리하고 L00로 이동
	public static final String PMS_LINK_CODE_L20 = "L20";	// 타운럭키
	
	public static final String PMS_LINK_CODE_R00 = "R00";	// 면세점
	public static final String PMS_LINK_CODE_R01 = "R01";	// 면세점 앱내 넓힘
	public static final String PMS_LINK_CODE_R02 = "R02";	// 면세점 외부 브라우져 넓음
	public static final String PMS_LINK_CODE_R03 = "R03";	// 103번 연결
	public static final String PMS_LINK_CODE_R04 = "R04";	// 미가입 공동브랜딩 신청 팝업 화면
	public static final String PMS_LINK_CODE_R05 = "R05";	// S서비스 가입회원일 경우, 로그인후 간편미가입팝업 단독처리
	public static final String PMS_LINK_CODE_R06 = "R06";	// 일반회원이면서 S서비스 기간만료일 경우 정보제출 팝업뜸
	public static final String PMS_LINK_CODE_R07 = "R07";	// PMS 1회 통신으로 일반 - S서비스 자동전환(현재 일반회원 전용)
	
	public static final String PMS_MSG_TYPE_CMPG_APP = "00001";
	public static final String PMS_MSG_TYPE_CMPG_WEB = "00002";
	public static final String PMS_MSG_TYPE_REAL_APP = "00003";
	public static final String PMS_MSG_TYPE_REAL_WEB = "00004";
	
	// Main 왼쪽 메뉴 이벤트 구분
	public static final String MENU_LEFT_RESERVATION= "reservation";
	public static final String MENU_LEFT_NOTICE		= "notice";
	public static final String MENU_LEFT_SCHEDULE	= "schedule";
	
	// Broadcast Receiver 실행 시점 구분용
	public static final String KEY_LAUNCH_FROM_PUSH_NOTI_RECEIVER = "key_launch_from_push_noti_receiver";
	public static final String VAL_LAUNCH_FROM_PUSH_NOTI_RECEIVER = "val_launch_from_push_noti_receiver";
	
	
}
