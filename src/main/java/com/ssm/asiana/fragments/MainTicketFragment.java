/*
 * Shows the user's saved boarding passes and, when there are none, a new-journey panel with a
 * rotating promotion banner. onActivityCreated runs initData, which reads the save*.json files
 * into arrCheckin, then initUI, which finds the views and fills the banner, then
 * applyInitLoadAnimation, which needs both. With tickets, one ticket is drawn active at the top
 * and the rest are stacked near the bottom. Tapping moves between that layout and a scrollable
 * stack built from arrCheckin. The shared state is arrCheckin, listTicketSingleView,
 * activeSingleView and the fold and blocking flags. Delayed Handler runnables finish each step
 * after its animation.
 */
package com.ssm.asiana.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.SimbolFactory;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.custom.views.TicketSingleView;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.models.DiscountFlight;
import com.ssm.asiana.models.Event;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.ScreenUtility;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.asiana.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * '나의예약'과 '신규여정 만들기'를 담당하는 화면이다.<br>
 * 이 화면에서는 예매한 티켓에 대한 정보를 로컬 저장소로부터 읽어와 화면에 보여 주고, 각 티켓에 대해 애니메이션 등 다양한 작업을 수행한다.<br>
 * 또한 할인 항공권 정보나 아시아나 이벤트 정보를 화면에 표시해 주는 작업을 수행한다.
 */
public class MainTicketFragment extends BaseContentsFragment {

	private static Logger logger = Logger.getLogger(MainTicketFragment.class);

	/**
	 * 티켓 뷰의 최대 보유 가능 갯수.
	 */
	private static final int MAX_TICKET_VIEW_COUNT = 10;

	/**
	 * TICKET SINGLE VIEW의 상단 마진값의 계산을 위한 기본 티켓 뷰의 높이값을 정의한다.
	 */
	private static final float SIZE_OF_TICKET_VIEW_HEIGHT = 280f;

	/**
	 * 개개의 TICKET SINGLE VIEW를 나열할 때, 각 티켓뷰 간의 상단 마진값의 최소값을 지정한다.<br>
	 * 기본 티켓 뷰의 높이({@link #SIZE_OF_TICKET_VIEW_HEIGHT})를 보유한 티켓 정보의 갯수로 나누었을 때, <br>
	 * 만약 이 결과가 이 상수값 보다 크다면 티켓 뷰 간의 마진을 균등하게 분할하며, <br>
	 * 이 결과가 이 상수값보다 작다면 티켓 뷰 간의 마진으로 이 상수값을 사용한다.
	 */
	private static final float SIZE_OF_MIN_TOP_MARGIN = 65f;

	/** Handler 지연 시간(ms) */
	private static final int DEFAULT_HANDLER_DELAY_TIME = 500;

	private RelativeLayout areaNewFlights;
	private RelativeLayout areaRsvnTicket;
	private View areaBotDeckNewFlights;
	private ImageView imgLeathercaseTop;
	private ImageView imgLeathercaseBot;
	private View areaBotMenu;
	private View imgBtnTitleArrow;
	private ImageView imgRsvnInfo;

	private ScrollView scrRsvnTicket;
	/**
	 * Container for the ticket views; pickoutActiveTicket and refreshTicketStackView remove every
	 * child and refill it from arrCheckin.
	 */
	RelativeLayout rootTicket;

	// 디스카운트 항공권 정보
	View areaEvent;
	/**
	 * Holds both banners; hidden while tickets are shown and made visible again by
	 * startEventRollingAnimation.
	 */
	View areaEventWrapper;
	View areaDiscount;
	View areaDiscountItem1;
	View areaDiscountItem2;
	Button btnEventSort;
	TextView txtEventTitle;
	TextView txtEventDesc;
	/**
	 * Rebuilt on each banner cycle; the end listener of each set chooses which banner animates
	 * next.
	 */
	AnimationSet rollingEventAnimSet;
	AnimationSet rollingDiscountAnimSet;

	ImageView imgFlightType1;
	ImageView imgFlightType2;
	TextView txtArrAirport1;
	TextView txtArrAirport2;
	TextView txtBaseFare1;
	TextView txtBaseFare2;
	ImageView imgPriceImage1;
	ImageView imgPriceImage2;

	/**
	 * Set by initEventInfo from the discounted flight list and passed as a parcelable when the
	 * matching banner slot is tapped; stays null when no discounted flight has been loaded into
	 * that slot.
	 */
	private DiscountFlight discount1;
	private DiscountFlight discount2;

	/**
	 * URL of the event most recently picked at random by initEventInfo; the event banner opens it
	 * only when it is non-empty.
	 */
	private String activeEventUrl;
	private EventInfoObj eventInfo;
	private RelativeLayout areaRsvnWrapper;

	/**
	 * Set true when a fold/unfold starts and set false by the delayed runnable of that toggle, so
	 * taps during the animation are ignored.
	 */
	private boolean needNextActionBlocking = false;// 새 여정 만들기 / 티켓 클릭 동작시 sliding animation이 진행되고 있는 경우 차단 여부
	/**
	 * true means the next toggleTicketRsvnView call slides the reservation panel down; every
	 * toggle flips it, and showTicketRsvnView leaves it false.
	 */
	private boolean foldTicketRsvnView = true;
	/**
	 * true means the next toggleNewFlightsView call slides the new-journey panel down; every
	 * toggle flips it.
	 */
	private boolean foldNewFlightsView = true;
	/**
	 * Chooses which arrow rotation plays next; it flips on every toggle so the arrow stays in step
	 * with the panel.
	 */
	private boolean isInfoIconRotateView = true;

	/**
	 * Ticket views in the order they were added to rootTicket. After arrangeTicketStackView, index
	 * i matches index i of arrCheckin, and showActiveTicket relies on that to sync active flags.
	 */
	List<TicketSingleView> listTicketSingleView = new ArrayList<TicketSingleView>();
	/**
	 * View of the ticket drawn at the top by pickoutActiveTicket; changeToTicketStackView animates
	 * it, and refreshTicketStackView resets it to null.
	 */
	TicketSingleView activeSingleView = null;

	/**
	 * Tickets loaded from local files, at most MAX_TICKET_VIEW_COUNT; sorted in place before the
	 * first layout, and the source every ticket view is built from.
	 */
	private List<CheckinObj> arrCheckin = new ArrayList<CheckinObj>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		// The layout is inflated without a parent, so the fragment container attaches it
		// afterwards.
		return inflater.inflate(R.layout.main_ticket_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		// Data must load before initUI and the animation step, because both read arrCheckin and
		// eventInfo.
		super.onActivityCreated(savedInstanceState);

		initData();
		initUI();
		applyInitLoadAnimation();
	}

	@Override
	public void onResume() {
		logger.d("onResume()");
		super.onResume();
	}

	/**
	 * 초기 데이터들을 설정한다.
	 */
	private void initData() {
		logger.d("initData()");

		// Clears the side-menu selection and child state; the bottom-menu flights button does the
		// same before switching screens.
		CommonPreference.get().setSelectedSidemenuId(-1);
		CommonPreference.get().setSelectedSidemenuShowChild(false);

		// May be null; initEventInfo and startEventRollingAnimation then hide the banners.
		eventInfo = asianaApp.getEventInfo();
		loadCheckinList();
	}

	/**
	 * 화면 각각의 뷰에 대하여 초기 설정을 수행한다.
	 */
	private void initUI() {
		logger.d("initUI()");

		// Every lookup goes through the host activity's view hierarchy, which contains this
		// fragment's inflated layout by the time onActivityCreated runs.
		areaBotMenu = fragActivity.findViewById(R.id.area_bot_menu);
		// ★ Bottom menu
		fragActivity.findViewById(R.id.img_bot_menu_chekin).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.img_bot_menu_reservation).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.img_bot_menu_schedule).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.img_bot_menu_myflights).setOnClickListener(mClickListener);

		TextView txtScheduleToday = (TextView) fragActivity.findViewById(R.id.txt_bot_menu_schedule_date);
		// Puts today's day of the month on the schedule button.
		txtScheduleToday.setText(String.valueOf(DateUtility.getTodayDayOfMonth()));

		scrRsvnTicket = (ScrollView) fragActivity.findViewById(R.id.scr_ticket_stack);
		rootTicket = (RelativeLayout) fragActivity.findViewById(R.id.area_ticket_stack);
		// Stays hidden until pickoutActiveTicket or the delayed runnable in arrangeTicketStackView
		// makes it visible.
		rootTicket.setVisibility(View.GONE);

		imgRsvnInfo = (ImageView) fragActivity.findViewById(R.id.img_main_bp_rsvn_img_info);
		imgRsvnInfo.setOnClickListener(mClickListener);
		imgRsvnInfo.setVisibility(View.GONE);
		/** 나의 예약 버튼 */
		areaRsvnTicket = (RelativeLayout) fragActivity.findViewById(R.id.area_ticket_rsvn);
		areaRsvnWrapper = (RelativeLayout) fragActivity.findViewById(R.id.area_ticket_rsvn_wrapper);
		fragActivity.findViewById(R.id.area_top_ticket_rsvn).setOnClickListener(mClickListener);

		// =========================================
		// 국내지역(내국인)
		if (mCountryType == 1) {
			fragActivity.findViewById(R.id.btn_dome_rsvn_menu).setOnClickListener(mClickListener);
			fragActivity.findViewById(R.id.btn_dome_rsvn_menu).setVisibility(View.VISIBLE);
		} else {
			fragActivity.findViewById(R.id.btn_dome_rsvn_menu).setVisibility(View.GONE);
		}
		fragActivity.findViewById(R.id.btn_intl_rsvn_menu).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.btn_mile_rsvn_menu).setOnClickListener(mClickListener);
		imgBtnTitleArrow = fragActivity.findViewById(R.id.img_main_bp_rsvn_btn_01);
		imgLeathercaseTop = (ImageView) fragActivity.findViewById(R.id.img_main_bp_adcoverbg_leathercase_01);
		imgLeathercaseBot = (ImageView) fragActivity.findViewById(R.id.img_main_bp_adcoverbg_leathercase_02);

		/** 신규여정 만들기 */
		areaNewFlights = (RelativeLayout) fragActivity.findViewById(R.id.area_new_flights);
		areaNewFlights.setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.img_main_bp_img_createjourney).setOnClickListener(mClickListener);
		areaBotDeckNewFlights = fragActivity.findViewById(R.id.img_main_bp_bg_leathercase_bottom);
		areaBotDeckNewFlights.setOnClickListener(mClickListener);

		areaEventWrapper = fragActivity.findViewById(R.id.area_event_wrapper);
		areaEvent = fragActivity.findViewById(R.id.area_event); // Asiana events

		areaEvent.setOnClickListener(mClickListener);
		btnEventSort = (Button) fragActivity.findViewById(R.id.btn_event_sort);
		txtEventTitle = (TextView) fragActivity.findViewById(R.id.txt_event_title);
		txtEventDesc = (TextView) fragActivity.findViewById(R.id.txt_event_desc);

		areaDiscount = fragActivity.findViewById(R.id.area_discount_flight); // Discount flight
		areaDiscountItem1 = fragActivity.findViewById(R.id.area_discount_flight_item_1);
		areaDiscountItem1.setOnClickListener(mClickListener);
		imgFlightType1 = (ImageView) fragActivity.findViewById(R.id.img_flight_type1);
		txtArrAirport1 = (TextView) fragActivity.findViewById(R.id.txt_arr_airport1);
		txtBaseFare1 = (TextView) fragActivity.findViewById(R.id.txt_base_fare1);
		areaDiscountItem2 = fragActivity.findViewById(R.id.area_discount_flight_item_2);
		areaDiscountItem2.setOnClickListener(mClickListener);
		imgFlightType2 = (ImageView) fragActivity.findViewById(R.id.img_flight_type2);
		txtArrAirport2 = (TextView) fragActivity.findViewById(R.id.txt_arr_airport2);
		txtBaseFare2 = (TextView) fragActivity.findViewById(R.id.txt_base_fare2);
		imgPriceImage1 = (ImageView) fragActivity.findViewById(R.id.img_krw1);
		imgPriceImage2 = (ImageView) fragActivity.findViewById(R.id.img_krw2);

		// Must come after the banner views above are found, because it writes into them.
		initEventInfo();
	}

	/**
	 * 저장된 티켓 정보들을 로컬 파일로부터 읽어들이는 작업을 수행한다.
	 */
	private void loadCheckinList() {
		logger.d("loadCheckinList()");

		SimbolFactory.SCHEME_PARAM = null;

		try {
			// Clearing first means a repeated load replaces the list rather than adding
			// duplicates.
			if (arrCheckin != null) arrCheckin.clear();

			// 파일패턴 해당 하는 파일리스트를 가져오기. filename : save* ---> 티켓 정보
			File[] files = fragActivity.getFilesDir().listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					logger.d("loadCheckinList::accept(), name(%s)", name);
					return name.startsWith("save") && name.endsWith(".json");
				}
			});

			int ticketCount = 0;
			FileInputStream fis = null;

			for (File file : files) {

				// 최대 티켓뷰 허용 가능 갯수를 초과할 경우, 더 이상 진행하지 않는다.
				if (ticketCount > MAX_TICKET_VIEW_COUNT) break;

				// Each file is read whole into a string and closed before its JSON is parsed.
				fis = new FileInputStream(file);

				// 파일의 내용을 입력스트림으로부터 읽어들인다.
				String readBytes = Utils.inputStream2String(fis);
				fis.close();
				logger.d("loadCheckinList(), readBytes(%s)", readBytes);

				// Each file must hold an object with a "PaxList" array. A missing required key
				// makes getJSONObject/getString throw, which goes to the outer catch and ends the
				// load, so tickets already added stay and later files are skipped.
				JSONObject object = new JSONObject(readBytes);
				JSONArray jarr = object.getJSONArray("PaxList");
				JSONObject obj = null;

				// Json 배열의 내용을 정렬하지 않고 파일에 저장된 그대로를 얻는다.
				for (int i = 0; i < jarr.length(); i++) {
					// 티켓 정보 개수가 MAX_TICKET_VIEW_COUNT 개에 이르면 더 이상 처리하지 않고 반복문을 벗어난다.
					if (ticketCount >= MAX_TICKET_VIEW_COUNT) break;

					CheckinObj checkinObj = new CheckinObj();
					obj = jarr.getJSONObject(i);

					checkinObj.setArrCity(obj.getString("arrCity"));

					// ArrDate and ArrTime come from the file's top-level object, not the passenger
					// entry, so every passenger in one file gets the same arrival values.
					if (object.has("ArrDate")) {
						checkinObj.setArrDate(object.getString("ArrDate"));
					}

					if (object.has("ArrTime")) {
						checkinObj.setArrTime(object.getString("ArrTime"));
					}

					// Barcode URL rule: with shortURL, the URL_ASIS_BARCODE base plus seq2, or seq
					// when seq2 is empty or absent (optString gives ""); in test mode, the test
					// host plus seq2; otherwise seq2 when non-empty, else seq with the other host.
					String barcodeUrl = null;

					if (obj.has("shortURL")) {
						// Example: an entry with shortURL and seq2 "" uses URL_ASIS_BARCODE + seq.
						if (TextUtils.isEmpty(obj.optString("seq2"))) {
							barcodeUrl = UrlConstants.URL_ASIS_BARCODE + obj.getString("seq");
						} else {
							barcodeUrl = UrlConstants.URL_ASIS_BARCODE + obj.getString("seq2");
						}
					} else if (AppBuildCheckFlag.TEST_MODE) {
						barcodeUrl = "http://mdev.airline.example" + obj.getString("seq2");
					} else {
						try {
							// getString throws when seq2 is absent, and the catch below then
							// builds the same seq-based URL as an empty seq2.
							if (TextUtils.isEmpty(obj.getString("seq2"))) {
								barcodeUrl = "http://ozimg.airline.example" + obj.getString("seq");
							} else {
								barcodeUrl = "https://mcheckin.airline.example" + obj.getString("seq2");
							}
						} catch (Exception e) {
							barcodeUrl = "http://ozimg.airline.example" + obj.getString("seq");
						}
					}

					checkinObj.setBarcodeURL(barcodeUrl);
					checkinObj.setBoardingPassData(obj.getString("boardingPassData"));
					checkinObj.setCarrier(obj.getString("carrier"));

					if (obj.has("delayArrTime")) {
						checkinObj.setDelayArrTime(obj.getString("delayArrTime"));
					}

					if (obj.has("delayDepTime")) {
						checkinObj.setDelayDepTime(obj.getString("delayDepTime"));
					}

					checkinObj.setDepCity(obj.getString("depCity"));
					checkinObj.setDepDate(obj.getString("depDate"));
					checkinObj.setDepTime(obj.getString("depTime"));
					checkinObj.setFltNo(obj.getString("flightNo"));

					checkinObj.setPaxName(obj.getString("paxName"));
					// Stays empty unless both Korean name keys exist; last name and first name are
					// joined with no separator.
					String korFullName = "";
					if (obj.has("koreanLastName") && obj.has("koreanFirstName")) {
						korFullName = obj.getString("koreanLastName") + obj.getString("koreanFirstName");
					}
					checkinObj.setPaxKorName(korFullName);

					checkinObj.setPnrNo(obj.getString("pnrNo"));
					checkinObj.setSeat(obj.getString("seatNo"));
					checkinObj.setSeq(obj.getString("seq"));

					if (obj.has("shortURL")) {
						checkinObj.setShortUrl(obj.getString("shortURL"));
					}

					if (obj.has("clubLevel")) {
						checkinObj.setClubLevel(obj.getString("clubLevel"));
					}

					checkinObj.setOriginalDepCity(obj.getString("originalDepCity"));
					checkinObj.setOriginalArrCity(obj.getString("originalArrCity"));
					checkinObj.setBoardingDate(obj.getString("boardingDate"));
					checkinObj.setBoardingTime(obj.getString("boardingTime"));
					// The domestic flag is worked out from the original departure and arrival
					// cities, not the displayed ones.
					checkinObj.setDomestic(CommonUtility.isDomestic(obj.getString("originalDepCity"),
							obj.getString("originalArrCity")));
					checkinObj.setCabinClass(CommonUtility.mappingSeatClass(obj.getString("cabinClass")));
					checkinObj.setCheckinSeqno(obj.getString("checkInSeqNo"));

					// seq2 is optional. The catch swallows its absence, and the finally still adds
					// the ticket and counts it, which enforces the MAX_TICKET_VIEW_COUNT cap
					// checked at the top of this loop.
					try {
						checkinObj.setSeq2(obj.getString("seq2"));
					} catch (Exception e) {
						// seq2가 없는 티켓도 목록에 추가한다.
					} finally {
						arrCheckin.add(checkinObj);
						ticketCount++;
					} // try-catch-finally
				} // end for
			} // end for

		} catch (Exception e) {
			// Any failure ends loading here; arrCheckin keeps the tickets parsed so far and the
			// screen continues with them.
			e.printStackTrace();
		}
	}

	/**
	 * Picks the first layout: with tickets, sorts them, marks one active and draws it; with none,
	 * slides the new-journey panel up and starts the banner rotation.
	 */
	private void applyInitLoadAnimation() {
		logger.d("applyInitLoadAnimation()");
		if (arrCheckin != null && arrCheckin.size() > 0) { // 예약 내역 있는 경우
			// With tickets, the banner is hidden, the bottom menu slides away and touches on the
			// ticket scroll view are consumed.
			areaEventWrapper.setVisibility(View.GONE);
			showBottomMenu(false);
			scrollViewOnOff(false);

			// 나의 예약 내역 날짜별 오름차순 정렬(날짜 + 시간 + 좌석)
			Collections.sort(arrCheckin, new Comparator<CheckinObj>() {
				@Override
				public int compare(CheckinObj lhs, CheckinObj rhs) {
					// The keys are compared as plain strings, so ordering follows the text of the
					// date, then the boarding time, then the seat; for equal dates, "0930" sorts
					// before "1015".
					String lvalue = lhs.getDepDate() + lhs.getBoardingTime() + lhs.getSeat();
					String rvalue = rhs.getDepDate() + rhs.getBoardingTime() + rhs.getSeat();
					return lvalue.compareTo(rvalue);
				}
			});

			// A sequence stored elsewhere to pick which ticket opens first; it is read once here.
			String activeTicketSeq = asianaPrefs.getActiveTicketSeq();
			logger.d("applyInitLoadAnimation(), ((((( activeTicketSeq(%s) )))))", activeTicketSeq);
			boolean pickedOut = false;
			if (StringUtility.isNotNullOrEmpty(activeTicketSeq)) {
				for (int i = 0; i < arrCheckin.size(); i++) {
					CheckinObj checkin = arrCheckin.get(i);
					if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
						logger.d("applyInitLoadAnimation(), arrCheckin[%s] = SEQ(%s) SEQ2(%s) PAX(%s) DATE (%s) DEP->ARR (%s->%s)",
								i, checkin.getSeq(), checkin.getSeq2(), checkin.getPaxName(), checkin.getPaxKorName(),
								checkin.getDepDate(), checkin.getOriginalDepCity(),
								checkin.getOriginalArrCity());
					}

					// Same key rule as showActiveTicket: seq2 when non-empty, otherwise seq.
					String checkInSeq = null;
					try {
						checkInSeq = checkin.getSeq2();
						if (TextUtils.isEmpty(checkInSeq)) {
							checkInSeq = checkin.getSeq();
						}
					} catch (Exception e) {
						checkInSeq = checkin.getSeq();
					}

					if (activeTicketSeq.equals(checkInSeq)) {
						checkin.setActive(true);
						logger.d("applyInitLoadAnimation(), activeTicket(%s)", checkin);
						// Draws the matched ticket at the top and stacks the others at the bottom.
						pickoutActiveTicket(checkin);
						// The stored sequence is cleared after one use, so the next load falls
						// back to the first ticket.
						asianaPrefs.setActiveTicketSeq(null);
						pickedOut = true;
						break;
					}
				}
			}
			if (!pickedOut) {
				// With no stored sequence, or one that no ticket matches (its pass was deleted or
				// expired), the stored sequence is cleared and the earliest ticket after sorting
				// becomes active.
				asianaPrefs.setActiveTicketSeq(null);
				CheckinObj activeTicket = arrCheckin.get(0);
				activeTicket.setActive(true);
				logger.d("applyInitLoadAnimation(), activeTicket(%s)", activeTicket);
				pickoutActiveTicket(activeTicket);
			}

		} else { // 예약 내역 없는 경우
			// The leather-case images are hidden while the panel slides up and shown again after
			// DEFAULT_HANDLER_DELAY_TIME.
			imgLeathercaseTop.setVisibility(View.GONE);
			imgLeathercaseBot.setVisibility(View.GONE);
			areaNewFlights.setVisibility(View.VISIBLE);

			areaNewFlights.startAnimation(AnimationUtils.loadAnimation(fragActivity,
					R.anim.slide_up_new_flights_view_init));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imgLeathercaseTop.setVisibility(View.VISIBLE);
					imgLeathercaseBot.setVisibility(View.VISIBLE);
				}
			}, DEFAULT_HANDLER_DELAY_TIME);
			// Runs only in the no-ticket case; with tickets the banner stays hidden until the
			// new-journey panel is unfolded.
			startEventRollingAnimation(); // 이벤트 rolling animation
		}
	}

	/**
	 * 이벤트 데이터(dreamfare, discountFlight, event)를 세팅한다.
	 */
	private void initEventInfo() {
		// Called at start-up and again at the end of every banner animation, so each cycle can
		// show another random event and another pair of discounted flights.
		if (eventInfo == null) {
			areaEvent.setVisibility(View.GONE);
			areaDiscount.setVisibility(View.GONE); // Discount flight
		} else {
			// Asiana events
			if (eventInfo.getEventList() != null && eventInfo.getEventList().size() >= 1) { // 이벤트 1건 이상
				// A random event from the list is shown each time this runs.
				int eventRandIndex = CommonUtility.chooseRandomIndex(eventInfo.getEventList().size()); // rand
				Event event = (Event) eventInfo.getEventList().get(eventRandIndex);

				btnEventSort.setText(event.getEventSort().toUpperCase());
				// 영문영역
				if (CommonPreference.get().getDomainDefaultByLangType() == 1 && CommonPreference.get().getLocale() == 1) {
					txtEventTitle.setText(event.getEventTitleEn());
					txtEventDesc.setText(event.getEventDescEn());
					// 국문영역
				} else {
					txtEventTitle.setText(event.getEventTitle());
					txtEventDesc.setText(event.getEventDesc());
				}
				activeEventUrl = event.getEventUrl();
			} else {
				areaEvent.setVisibility(View.GONE);
			}

			// Discount flight
			if (eventInfo == null) {
				areaDiscount.setVisibility(View.GONE);
			} else {
				// An empty dream-fare count string skips this check; a count of zero or below
				// hides the discount area.
				if (!TextUtils.isEmpty(eventInfo.getDreamFareCntForSite()) && Integer.parseInt(eventInfo.getDreamFareCntForSite()) <= 0) { // 드림페어
					areaDiscount.setVisibility(View.GONE);
				}
			}

			int dreampareCnt = 0;
			if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getDreamFareCntForSite())) {
				dreampareCnt = Integer.parseInt(eventInfo.getDreamFareCntForSite());
			}

			// A dream-fare count of at least one takes priority over discounted flights. For
			// example, a count of "3" with two discounted flights shows only the dream-fare label
			// in slot 1, with no fare text or price image, and slot 2 is hidden.
			if (dreampareCnt >= 1) {
				areaDiscount.setVisibility(View.VISIBLE);
				areaDiscountItem1.setVisibility(View.VISIBLE);
				areaDiscountItem2.setVisibility(View.GONE);
				imgFlightType1.setVisibility(View.VISIBLE);
				txtArrAirport1.setText(R.string.menu_ticket_dreamfare);
				txtBaseFare1.setText("");
				imgPriceImage1.setVisibility(View.INVISIBLE);
			} else {
				// Without dream fares, the number of discounted flights decides the layout: one
				// fills slot 1, two fill both slots in list order, and more than two fill both
				// slots with random picks.
				if (eventInfo.getDiscountedFlightList() != null && eventInfo.getDiscountedFlightList().size() >= 1) {
					if (eventInfo.getDiscountedFlightList().size() == 1) {
						areaDiscount.setVisibility(View.VISIBLE);
						areaDiscountItem1.setVisibility(View.VISIBLE);
						areaDiscountItem2.setVisibility(View.GONE);
						discount1 = (DiscountFlight) eventInfo.getDiscountedFlightList().get(0);
						imgFlightType1.setBackgroundResource(R.drawable.main_bp_ad_icn_so_roundtrip);
						txtArrAirport1.setText(discount1.getEnArrAirport());
						// The displayed fare text is built by CommonUtility from the discount
						// fare, tax and fuel fare.
						txtBaseFare1.setText(CommonUtility.getDiscountFlightFare(discount1.getDiscountFare(), discount1.getTax(), discount1.getFuelFare()));
						imgPriceImage1.setBackgroundResource(discount1.getImageResourceId());
						imgPriceImage1.setVisibility(View.VISIBLE);
						imgFlightType1.setVisibility(View.VISIBLE);
					} else if (eventInfo.getDiscountedFlightList().size() == 2) {

						areaDiscount.setVisibility(View.VISIBLE);
						areaDiscountItem1.setVisibility(View.VISIBLE);
						areaDiscountItem2.setVisibility(View.VISIBLE);

						discount1 = (DiscountFlight) eventInfo.getDiscountedFlightList().get(0);
						imgFlightType1.setBackgroundResource(R.drawable.main_bp_ad_icn_so_roundtrip);
						txtArrAirport1.setText(discount1.getEnArrAirport());
						txtBaseFare1.setText(CommonUtility.getDiscountFlightFare(discount1.getDiscountFare(), discount1.getTax(), discount1.getFuelFare()));

						discount2 = (DiscountFlight) eventInfo.getDiscountedFlightList().get(1);
						imgFlightType2.setBackgroundResource(R.drawable.main_bp_ad_icn_so_roundtrip);
						txtArrAirport2.setText(discount2.getEnArrAirport());
						txtBaseFare2.setText(CommonUtility.getDiscountFlightFare(discount2.getDiscountFare(), discount2.getTax(), discount2.getFuelFare()));

						imgPriceImage1.setBackgroundResource(discount1.getImageResourceId());
						imgPriceImage2.setBackgroundResource(discount2.getImageResourceId());
						imgPriceImage1.setVisibility(View.VISIBLE);
						imgPriceImage2.setVisibility(View.VISIBLE);
						imgFlightType2.setVisibility(View.VISIBLE);
						imgFlightType2.setVisibility(View.VISIBLE);

					} else if (eventInfo.getDiscountedFlightList().size() > 2) {
						areaDiscount.setVisibility(View.VISIBLE);

						areaDiscountItem1.setVisibility(View.VISIBLE);
						areaDiscountItem2.setVisibility(View.VISIBLE);

						int discountCount = eventInfo.getDiscountedFlightList().size();
						// Two indexes are drawn independently; on a match the second moves down by
						// one. For example, with 5 flights and both draws at 3, slot 2 shows index
						// 2.
						int discountRandIndex1 = CommonUtility.chooseRandomIndex(discountCount);
						int discountRandIndex2 = CommonUtility.chooseRandomIndex(discountCount);
						if (discountRandIndex1 == discountRandIndex2) {
							discountRandIndex2 = (discountRandIndex2 - 1 < 0) ? 0 : discountRandIndex2 - 1;
						}

						discount1 = (DiscountFlight) eventInfo.getDiscountedFlightList().get(discountRandIndex1);
						imgFlightType1.setBackgroundResource(R.drawable.main_bp_ad_icn_so_roundtrip);
						txtArrAirport1.setText(discount1.getEnArrAirport());
						txtBaseFare1.setText(CommonUtility.getDiscountFlightFare(discount1.getDiscountFare(), discount1.getTax(), discount1.getFuelFare()));

						discount2 = (DiscountFlight) eventInfo.getDiscountedFlightList().get(discountRandIndex2);
						imgFlightType2.setBackgroundResource(R.drawable.main_bp_ad_icn_so_roundtrip);
						txtArrAirport2.setText(discount2.getEnArrAirport());
						txtBaseFare2.setText(CommonUtility.getDiscountFlightFare(discount2.getDiscountFare(), discount2.getTax(), discount2.getFuelFare()));

						imgPriceImage1.setBackgroundResource(discount1.getImageResourceId());
						imgPriceImage2.setBackgroundResource(discount2.getImageResourceId());
						imgPriceImage1.setVisibility(View.VISIBLE);
						imgPriceImage2.setVisibility(View.VISIBLE);

						imgFlightType2.setVisibility(View.VISIBLE);
						imgFlightType2.setVisibility(View.VISIBLE);
					}

				} else {
					// A null or empty discounted list with no dream fares hides the discount area.
					areaDiscount.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Starts the banner rotation: events first when any exist, otherwise the discount banner when
	 * there are discounted flights or dream fares; with neither, the wrapper is shown but nothing
	 * animates.
	 */
	private void startEventRollingAnimation() { // Event, discount animation
		if (eventInfo == null) {
			return;
		} else {
			areaEventWrapper.setVisibility(View.VISIBLE);
			if (eventInfo.getEventList() != null && eventInfo.getEventList().size() > 0) {
				applyEventRollingAnimation(true);
			} else {
				int dreampareCnt = 0;
				if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getDreamFareCntForSite())) {
					dreampareCnt = Integer.parseInt(eventInfo.getDreamFareCntForSite());
				}

				if ((eventInfo.getDiscountedFlightList() != null && eventInfo.getDiscountedFlightList().size() > 0) || dreampareCnt >= 1) {
					applyDiscountRollingAnimation(true);
				}
			}
		}
	}

	/**
	 * Shows the event banner and makes the discount banner invisible, then animates the event
	 * area: after a 1000 ms offset it slides up over 1000 ms from one own height below, and a
	 * second slide down by one height starts at 5000 ms and lasts 1000 ms.
	 */
	private void applyEventRollingAnimation(boolean initFlag) {
		areaEvent.setVisibility(View.VISIBLE);
		areaDiscount.setVisibility(View.INVISIBLE);
		TranslateAnimation slideUpAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.ABSOLUTE, 0.0f);
		slideUpAnim.setInterpolator(new DecelerateInterpolator());
		slideUpAnim.setStartOffset(initFlag ? 1000 : 1000);
		slideUpAnim.setDuration(1000);

		TranslateAnimation slideDownAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		slideDownAnim.setInterpolator(new AccelerateInterpolator());
		slideDownAnim.setStartOffset(5000);
		slideDownAnim.setDuration(1000);

		rollingEventAnimSet = new AnimationSet(true);
		rollingEventAnimSet.addAnimation(slideUpAnim);
		rollingEventAnimSet.addAnimation(slideDownAnim);
		rollingEventAnimSet.setRepeatCount(Animation.INFINITE);
		rollingEventAnimSet.setRepeatMode(Animation.REVERSE);
		rollingEventAnimSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// At the end of the animation the banner data is re-drawn first, then the discount
				// banner runs next if there are discounted flights or dream fares; otherwise the
				// event banner runs again.
				initEventInfo(); // 이벤트 정보 갱신

				int dreampareCnt = 0;
				if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getDreamFareCntForSite())) {
					dreampareCnt = Integer.parseInt(eventInfo.getDreamFareCntForSite());
				}

				if ((eventInfo.getDiscountedFlightList() != null && eventInfo.getDiscountedFlightList().size() > 0) || dreampareCnt >= 1) {
					applyDiscountRollingAnimation(false);
				} else {
					applyEventRollingAnimation(false);
				}
			}
		});
		areaEvent.startAnimation(rollingEventAnimSet);
	}

	/**
	 * Same timing as applyEventRollingAnimation, but applied to the discount area while the event
	 * area is invisible.
	 */
	private void applyDiscountRollingAnimation(boolean initFlag) {
		areaDiscount.setVisibility(View.VISIBLE);

		areaEvent.setVisibility(View.INVISIBLE);
		TranslateAnimation slideUpAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.ABSOLUTE, 0.0f);
		slideUpAnim.setInterpolator(new DecelerateInterpolator());
		slideUpAnim.setStartOffset(initFlag ? 1000 : 1000);
		slideUpAnim.setDuration(1000);

		TranslateAnimation slideDownAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		slideDownAnim.setInterpolator(new AccelerateInterpolator());
		slideDownAnim.setStartOffset(5000);
		slideDownAnim.setDuration(1000);

		rollingDiscountAnimSet = new AnimationSet(true);
		rollingDiscountAnimSet.addAnimation(slideUpAnim);
		rollingDiscountAnimSet.addAnimation(slideDownAnim);
		rollingDiscountAnimSet.setRepeatCount(Animation.INFINITE);
		rollingDiscountAnimSet.setRepeatMode(Animation.REVERSE);
		rollingDiscountAnimSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				initEventInfo(); // 이벤트 정보 갱신

				int dreampareCnt = 0;
				if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getDreamFareCntForSite())) {
					dreampareCnt = Integer.parseInt(eventInfo.getDreamFareCntForSite());
				}
				// After a discount cycle, the event banner runs next if events exist or the
				// dream-fare count is at least one; otherwise the discount banner repeats.
				if ((eventInfo.getEventList() != null && eventInfo.getEventList().size() > 0) || dreampareCnt >= 1) {
					applyEventRollingAnimation(false);
				} else {
					applyDiscountRollingAnimation(false);
				}
			}
		});
		areaDiscount.startAnimation(rollingDiscountAnimSet);
	}

	/**
	 * [ VIEW EVENT LISTENER ] all Button clickListener
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Passed to every switchFragment call from this listener.
			int fromType = 2;
			LocaleUtility.getAsianaLanguageCode(langType);

			// Shared by the branches that open a web page; each branch fills params before
			// setArguments.
			WebCommonFragment webFrag = new WebCommonFragment();
			Bundle params = new Bundle();
			switch (v.getId()) {
				// -----------------------------------------------------------------
				// 티켓 정보 영역 닫기
				// -----------------------------------------------------------------
				case R.id.img_ticket_info_close:
					// Reverses what the active ticket's info tap did: the hidden scroll view
					// slides back up and the info panel is removed.
					if (scrRsvnTicket != null) {
						scrRsvnTicket.setVisibility(View.VISIBLE);
						scrRsvnTicket.startAnimation(AnimationUtils.loadAnimation(fragActivity,
								R.anim.slide_up_ticket_info_view));
					}
					fragActivity.findViewById(R.id.area_ticket_info).setVisibility(View.GONE);
					break;

				// -----------------------------------------------------------------
				// [FLOW-ANIMATION] 나의 예약 / 새 여정
				// -----------------------------------------------------------------
				case R.id.area_top_ticket_rsvn: // 나의 예약 버튼
				case R.id.area_new_flights: // 신규여정 만들기
				case R.id.img_main_bp_img_createjourney:
				case R.id.img_main_bp_bg_leathercase_bottom:
					logger.d("mClickListener(), needNextActionBlocking(%s)", needNextActionBlocking);
					// Taps on any of these four views during a running toggle are dropped. The
					// flag is cleared by the delayed runnables in toggleTicketRsvnView (300 or 350
					// ms) or toggleNewFlightsView (450 or 500 ms).
					if (needNextActionBlocking) {
						logger.d("mClickListener(), PLEASE WAIT...");
						break;
					} else {
						needNextActionBlocking = true;
						toggleArrowAnimation();

						// The reservation panel is toggled when tickets exist; otherwise the
						// new-journey panel is toggled.
						if (arrCheckin.size() > 0) {
							toggleTicketRsvnView();
						} else {
							toggleNewFlightsView();
						}
					}
					break;
				// -----------------------------------------------------------------
				// [MOVE] 나의예약 버튼주문
				// -----------------------------------------------------------------
				case R.id.btn_dome_rsvn_menu: // 국내선 예약
					// The tracking code is stored in the inherited field and sent with the URL
					// through WebLogTask; nothing happens without a network.
					strTrackingCode = "B_Menu_01";
					if (CommonUtility.isNetworkAvailable()) {
						// UrlConstants.getURLByIType fills the %s placeholders of the template.
						String domeNewFlightsUrl = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueDomesticTravelRegistNeo.do");
						new WebLogTask().execute(domeNewFlightsUrl, strTrackingCode);
						params.putString("url", domeNewFlightsUrl);
						params.putBoolean("check_cookies", false);
						params.putBoolean("preventBackKey", true);
						webFrag.setArguments(params);
						switchFragment(webFrag, fromType);
					}
					break;

				case R.id.btn_intl_rsvn_menu: // 국제선 예약
					strTrackingCode = "B_Menu_02";
					if (CommonUtility.isNetworkAvailable()) {
						String intlNewFlightsUrl = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueInternationalTravelRegistNeo.do");
						new WebLogTask().execute(intlNewFlightsUrl, strTrackingCode);
						params.putString("url", intlNewFlightsUrl);
						params.putBoolean("check_cookies", false);
						params.putBoolean("preventBackKey", true);
						webFrag.setArguments(params);
						switchFragment(webFrag, fromType);
					}
					break;

				case R.id.btn_mile_rsvn_menu: // 마일리지 예약
					strTrackingCode = "B_Menu_03";
					if (CommonUtility.isNetworkAvailable()) {
						String mileNewFlightsUrl = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MRedemptionSubMain.do");
						new WebLogTask().execute(mileNewFlightsUrl, strTrackingCode);
						params.putString("url", mileNewFlightsUrl);
						params.putBoolean("check_cookies", false);
						params.putBoolean("preventBackKey", true);
						webFrag.setArguments(params);
						switchFragment(webFrag, fromType);
					}
					break;

				// ★ 이벤트 및 할인정보 링크 연결
				case R.id.area_event: // Asiana events
					// When eventInfo was null or had no events, activeEventUrl was never set and
					// the tap does nothing.
					if (CommonUtility.isNetworkAvailable() && StringUtility.isNotNullOrEmpty(activeEventUrl)) {
						params.putString("url", activeEventUrl);
						webFrag.setArguments(params);
						switchFragment(webFrag, fromType);
					}
					break;
				case R.id.area_discount_flight_item_1:
					if (CommonUtility.isNetworkAvailable()) {
						if (eventInfo == null) {
							areaDiscount.setVisibility(View.GONE); // Discount flight
							areaEvent.setVisibility(View.GONE);
						} else {
							// Slot 1 follows the same priority as initEventInfo: both counts at
							// zero or below hide the area, a dream-fare count of at least one
							// opens the dream-fare page, and otherwise discount1 is sent with the
							// booking page. An empty count string counts as zero.
							if (!TextUtils.isEmpty(eventInfo.getDreamFareCntForSite()) && Integer.parseInt(eventInfo.getDreamFareCntForSite()) <= 0 && eventInfo.getDiscountFlightCnt() <= 0) { // 드림페어와 디스카운트 갯수가 모두 0 이하인 경우 감춤
								areaDiscount.setVisibility(View.GONE);
							} else {
								int dreampareCnt = 0;

								if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getDreamFareCntForSite())) {
									dreampareCnt = Integer.parseInt(eventInfo.getDreamFareCntForSite());
								}

								if (dreampareCnt >= 1) {
									String dreamfareUrl = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/DreamFarePaymentInfo.do");
									params.putString("url", dreamfareUrl);
									params.putBoolean("check_cookies", false);
									params.putBoolean("preventBackKey", true);
									webFrag.setArguments(params);
									switchFragment(webFrag, fromType);
								} else {
									if (discount1 != null) {
										String discount1Url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueInternationalTravelRegistNeo.do");
										params.putString("url", discount1Url);
										params.putParcelable("discount_flight_obj", discount1);
										params.putBoolean("check_cookies", false);
										params.putBoolean("preventBackKey", true);
										webFrag.setArguments(params);
										switchFragment(webFrag, fromType);
									}
								}
							}
						}
					}
					break;

				case R.id.area_discount_flight_item_2:
					if (CommonUtility.isNetworkAvailable()) {
						// Slot 2 is visible only when initEventInfo filled discount2 from two or
						// more discounted flights, so discount2 is set by the time this can be
						// tapped.
						String discount2Url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueInternationalTravelRegistNeo.do");
						params.putString("url", discount2Url);
						params.putParcelable("discount_flight_obj", discount2);
						params.putBoolean("check_cookies", false);
						params.putBoolean("preventBackKey", true);
						webFrag.setArguments(params);
						switchFragment(webFrag, fromType);
					}
					break;

				// -----------------------------------------------------------------
				// [MOVE] Bottom MENU 버튼주문
				// -----------------------------------------------------------------
				case R.id.img_bot_menu_chekin: // [BUTTON] btn_bot_menu_chekin 체크인
					strTrackingCode = "Bottom_01";
					if (CommonUtility.isNetworkAvailable()) {
						// 체크인 유형에 따른 URL을 사용한다.
						String checkinHomePageUrl = UrlConstants.getURLByCheckinType("https://m%s.airline.example/DCS/I/%s/DefaultReservation.do?runon=android");
						new WebLogTask().execute(checkinHomePageUrl, strTrackingCode);

						WebCheckinFragment checkinWebFrag = new WebCheckinFragment();
						params.putString("url", checkinHomePageUrl);
						checkinWebFrag.setArguments(params);
						switchFragment(checkinWebFrag, fromType);
					}
					break;
				case R.id.img_bot_menu_reservation: // [BUTTON] btn_bot_menu_reservation 예약
					strTrackingCode = "Bottom_02";
					if (CommonUtility.isNetworkAvailable()) {
						// Logs a fixed path on HOST, then opens the native reservation screen.
						new WebLogTask().execute(UrlConstants.HOST + "/I/KO/ReservationTouch.do", strTrackingCode);
						switchFragment(new ReservationFragment(), fromType);
					}
					break;
				case R.id.img_bot_menu_schedule: // [BUTTON] btn_bot_menu_schedule 운항일정
					strTrackingCode = "Bottom_03";
					if (CommonUtility.isNetworkAvailable()) {
						String scheduleUrl = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MScheduleNFareSubMain.do");
						new WebLogTask().execute(scheduleUrl, strTrackingCode);
						params.putString("url", scheduleUrl);
						webFrag.setArguments(params);
						switchFragment(webFrag, fromType);
					}
					break;
				case R.id.img_bot_menu_myflights: // [BUTTON] btn_bot_menu_myflights 마이플라잇
					strTrackingCode = "Bottom_04";
					if (CommonUtility.isNetworkAvailable()) {
						new WebLogTask().execute(UrlConstants.HOST + "/I/KO/MyflightTouch.do", strTrackingCode);
						// Clears the side-menu state the same way initData does before opening the
						// flights screen.
						CommonPreference.get().setSelectedSidemenuId(-1);
						CommonPreference.get().setSelectedSidemenuShowChild(false);
						switchFragment(new MyFlightsMainFragment(), fromType);
					}
					break;
			}
		}
	};

	// ======================================
	// Private methods
	// ======================================

	/**
	 * 티켓 정보 보기 화살표 방향 전환 애니메이션 작업
	 */
	private void toggleArrowAnimation() {
		logger.d("toggleArrowAnimation(%s)", isInfoIconRotateView);
		// The forward and reverse rotations alternate; the flag flips after the animation starts.
		if (isInfoIconRotateView) {
			imgBtnTitleArrow.startAnimation(AnimationUtils
					.loadAnimation(fragActivity, R.anim.ticketview_rotate_arrow));
		} else {
			imgBtnTitleArrow.startAnimation(AnimationUtils
					.loadAnimation(fragActivity, R.anim.ticketview_rotate_arrow_reverse));
		}
		isInfoIconRotateView = !isInfoIconRotateView;
	}

	/**
	 * 하단 메뉴(체크인, 예약, 운항일정, 마이플라잇) 보이기/감추기 애니메이션 작업
	 *
	 * @param onOff 하단 메뉴 표시 여부
	 */
	private void showBottomMenu(boolean onOff) {
		logger.d("showBottomMenu(%s)", onOff);
		// Showing sets the view visible before it slides up; hiding starts the slide-down and sets
		// the view GONE right after.
		if (onOff) {
			areaBotMenu.setVisibility(View.VISIBLE);
			areaBotMenu.startAnimation(AnimationUtils.loadAnimation(fragActivity,
					R.anim.slide_up_bottom_menu));
		} else {
			areaBotMenu.startAnimation(AnimationUtils.loadAnimation(fragActivity,
					R.anim.slide_down_bottom_menu));
			areaBotMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * ticket stack 영역을 다시 구성하여 표시한다.
	 */
	private void refreshTicketStackView() {
		logger.d("refreshTicketStackView()");
		// The list is emptied before the rebuild so that index i of the new views matches index i
		// of arrCheckin; scrolling is enabled again for the stack.
		listTicketSingleView.clear();
		rootTicket.removeAllViews();
		activeSingleView = null;
		scrollViewOnOff(true);
		arrangeTicketStackView();
	}

	/**
	 * 새 여정 만들기 버튼 영역을 Toggle하는 작업
	 */
	private void toggleNewFlightsView() {
		logger.d("toggleNewFlightsView(%s)", foldNewFlightsView);

		// clearAnimation stops any banner or slide still running on the panel before the new one
		// starts.
		areaNewFlights.clearAnimation();
		areaRsvnTicket.setVisibility(View.VISIBLE);
		imgLeathercaseTop.setVisibility(View.GONE);
		imgLeathercaseBot.setVisibility(View.GONE);

		// Folding hides the banner, slides the panel down and, after 450 ms, shows the bottom deck
		// and hides the panel. Unfolding slides it up and, after 500 ms, shows the leather case
		// again and restarts the banner rotation. Both paths clear the blocking flag.
		if (foldNewFlightsView) {
			areaEventWrapper.setVisibility(View.GONE); // Event 영역 감추기
			areaNewFlights.startAnimation(AnimationUtils.loadAnimation(fragActivity,
					R.anim.slide_down_new_flights_view));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					areaBotDeckNewFlights.setVisibility(View.VISIBLE);
					areaNewFlights.setVisibility(View.GONE);
					needNextActionBlocking = false;
				}
			}, 450);
		} else {
			areaBotDeckNewFlights.setVisibility(View.GONE);
			areaNewFlights.startAnimation(AnimationUtils.loadAnimation(fragActivity,
					R.anim.slide_up_new_flights_view));
			areaNewFlights.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imgLeathercaseTop.setVisibility(View.VISIBLE);
					imgLeathercaseBot.setVisibility(View.VISIBLE);
					startEventRollingAnimation(); // 이벤트 rolling animation
					needNextActionBlocking = false;
				}
			}, 500);
		}
		// Flipped right away, so the next tap takes the other branch even though the runnable has
		// not run yet.
		foldNewFlightsView = !foldNewFlightsView;
	}

	/**
	 * 티켓 등록/발권 정보 보기
	 *
	 * @param isDomestic 국내선/국제선 체크인 여부
	 */
	private void showTicketInfoView(boolean isDomestic) {
		logger.d("showTicketInfoView()");
		// The panel slides up, and its close button is wired to the shared listener each time it
		// opens.
		LinearLayout areaTicketInfo = (LinearLayout) fragActivity.findViewById(R.id.area_ticket_info);
		areaTicketInfo.setVisibility(View.VISIBLE);
		areaTicketInfo.startAnimation(AnimationUtils.loadAnimation(fragActivity,
				R.anim.slide_up_ticket_info_view));
		ImageView imgInfoClose = (ImageView) fragActivity.findViewById(R.id.img_ticket_info_close);
		imgInfoClose.setOnClickListener(mClickListener);

		View areaGuideDomeOnly = fragActivity.findViewById(R.id.area_info_guide_dome_only);
		View areaGuideIntlOnly = fragActivity.findViewById(R.id.area_info_guide_intl_only);

		// Only one guide section is shown; its second text is HTML from a string resource,
		// rendered with Html.fromHtml.
		if (isDomestic) {
			areaGuideDomeOnly.setVisibility(View.VISIBLE);
			areaGuideIntlOnly.setVisibility(View.GONE);
			TextView txtHtmlDome2 = (TextView) fragActivity.findViewById(R.id.txt_guide_ticket_info_dome2);
			txtHtmlDome2.setText(Html.fromHtml(getString(R.string.guide_ticket_info_dome2)));
		} else {
			areaGuideDomeOnly.setVisibility(View.GONE);
			areaGuideIntlOnly.setVisibility(View.VISIBLE);
			TextView txtHtmlIntl2 = (TextView) fragActivity.findViewById(R.id.txt_guide_ticket_info_intl2);
			txtHtmlIntl2.setText(Html.fromHtml(getString(R.string.guide_ticket_info_intl2)));
		}
	}

	/**
	 * 티켓 보유 갯수에 따라서 티켓 뷰를 일정 정보를 이용해 나열한다.
	 */
	private void arrangeTicketStackView() {
		// With no tickets, nothing is added and rootTicket keeps its current visibility.
		if (arrCheckin == null || arrCheckin.size() < 1) { // Check-In Data not found
			logger.w("arrangeTicketStackView(), NO Ticket");
			return;
		}

		// Both values are in pixels and share the same density factor, so the comparison matches
		// one made in dp. Example: 3 tickets give 280/3 ≈ 93.3 dp, above 65, so the tops are 0,
		// 93.3 and 186.7 dp; 5 tickets give 56 dp, below 65, so the tops are 0, 65, 130, 195 and
		// 260 dp.
		float minTopMargin = ScreenUtility.getPixelFromDP(SIZE_OF_MIN_TOP_MARGIN);
		float avgTopMargin = ScreenUtility.getPixelFromDP(SIZE_OF_TICKET_VIEW_HEIGHT) /
				arrCheckin.size();
		logger.d("arrangeTicketStackView(), height(%s) avgTopMargin(%s) minTopMargin(%s)",
				ScreenUtility.getPixelFromDP(SIZE_OF_TICKET_VIEW_HEIGHT), avgTopMargin, minTopMargin);

		LayoutInflater layoutInflater = fragActivity.getLayoutInflater();
		CheckinObj ticket = null;
		for (int i = 0; i < arrCheckin.size(); i++) {
			ticket = arrCheckin.get(i);
			final TicketSingleView ticketSingleView = (TicketSingleView)
					layoutInflater.inflate(R.layout.custom_ticket_single_view, null);

			// The tag holds the same CheckinObj instance as arrCheckin, so active flags set
			// through a tag change the list entry too.
			ticketSingleView.setTag(ticket);
			// Tapping any stacked ticket marks it active and calls showActiveTicket, which
			// collapses the stack.
			ticketSingleView.initView(ticket, new ViewListener() {
				@Override
				public void onClicked(BaseObj baseObj) {
					if (baseObj instanceof CheckinObj) {
						CheckinObj ticketObj = (CheckinObj) baseObj;
						ticketObj.setActive(true);
						showActiveTicket(ticketObj);
					}
				}
			});

			float topMargin = 0;
			if (i == 0) {
				topMargin = 0;
			} else {
				if (avgTopMargin < minTopMargin) {
					topMargin = i * minTopMargin;
				} else {
					topMargin = i * avgTopMargin;
				}
			}
			logger.d("arrangeTicketStackView[%s], ---> topMargin(%s)", i, topMargin);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.setMargins(0, (int) topMargin, 0, 0);

			// Views are added in arrCheckin order and later ones are drawn on top, so each ticket
			// overlaps the one above it.
			rootTicket.addView(ticketSingleView, params);
			listTicketSingleView.add(ticketSingleView);
		}

		// The stack is revealed only after DEFAULT_HANDLER_DELAY_TIME, once all the views have
		// been added.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rootTicket.setVisibility(View.VISIBLE);
			}
		}, DEFAULT_HANDLER_DELAY_TIME);
	}

	/**
	 * 나의 예약 버튼 영역을 Toggle하는 작업
	 */
	private void toggleTicketRsvnView() {
		logger.d("toggleTicketRsvnView(%s)", foldTicketRsvnView);

		// clearAnimation cancels any unfinished slide before the panel positions are reset.
		areaRsvnWrapper.clearAnimation();
		areaNewFlights.setVisibility(View.GONE);

		final RelativeLayout.LayoutParams paramRsvnTicket = (RelativeLayout.LayoutParams) areaRsvnTicket.getLayoutParams();
		final RelativeLayout.LayoutParams paramRsvnWrapper = (RelativeLayout.LayoutParams) areaRsvnWrapper.getLayoutParams();

		paramRsvnTicket.topMargin = 0;
		areaRsvnTicket.setLayoutParams(paramRsvnTicket);
		areaRsvnWrapper.setVisibility(View.INVISIBLE);
		// Folded: the wrapper slides down and, after 300 ms, gets a top margin of screen height
		// minus 290 dp and is shown; on a 1920 px screen at density 3 that margin is 1920 − 870 =
		// 1050. Unfolded: the margin goes back to 0 and the wrapper slides up, with the blocking
		// flag cleared after 350 ms.
		if (foldTicketRsvnView) {
			areaBotDeckNewFlights.setVisibility(View.VISIBLE);
			areaRsvnWrapper.startAnimation(AnimationUtils.loadAnimation(fragActivity,
					R.anim.slide_down_ticket_rsvn_view));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					paramRsvnWrapper.topMargin = ScreenUtility.getScreenHeight() -
							(int) ScreenUtility.getPixelFromDP(290f);
					areaRsvnWrapper.setLayoutParams(paramRsvnWrapper);
					areaRsvnWrapper.setVisibility(View.VISIBLE);
					needNextActionBlocking = false;
				}
			}, 300);
		} else {
			areaBotDeckNewFlights.setVisibility(View.VISIBLE);
			paramRsvnWrapper.topMargin = 0;
			areaRsvnWrapper.setLayoutParams(paramRsvnWrapper);
			areaRsvnWrapper.startAnimation(AnimationUtils.loadAnimation(fragActivity,
					R.anim.slide_up_ticket_rsvn_view));
			areaRsvnWrapper.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					needNextActionBlocking = false;
				}
			}, 350);
		}
		// Flipped at once, before the delayed runnable runs.
		foldTicketRsvnView = !foldTicketRsvnView;
	}

	/**
	 * 활성화된 티켓을 표시해 준다
	 */
	private void showActiveTicket(final CheckinObj activeTicketObj) {
		logger.d("showActiveTicket(), activeTicketObj(%s)", activeTicketObj);
		areaRsvnTicket.setVisibility(View.GONE);
		areaBotDeckNewFlights.setVisibility(View.GONE);

		TicketSingleView ticketView = null;
		CheckinObj tempObj = null;
		// Scrolls to the top so the active ticket is drawn from the start of the scroll view.
		scrRsvnTicket.setScrollY(0);
		AnimationSet rootSet = null;
		TranslateAnimation animation = null;

		// Matching uses seq2 when the view's ticket has one, otherwise seq. The list index is also
		// used on arrCheckin, which relies on both lists being in the same order after
		// arrangeTicketStackView.
		for (int i = 0; i < listTicketSingleView.size(); i++) {
			ticketView = listTicketSingleView.get(i);
			tempObj = (CheckinObj) ticketView.getTag();

			try {
				if (tempObj == null) continue;

				// SEQ2가 비어 있으면 SEQ로, 아니면 SEQ2로 활성 티켓 여부를 결정한다.
				if ((TextUtils.isEmpty(tempObj.getSeq2())
						&& tempObj.getSeq().equals(activeTicketObj.getSeq())) //
						|| (!TextUtils.isEmpty(tempObj.getSeq2())
						&& tempObj.getSeq2().equals(activeTicketObj.getSeq2()))) {
					tempObj.setActive(true);
					arrCheckin.get(i).setActive(true);
				} else {
					tempObj.setActive(false);
					arrCheckin.get(i).setActive(false);
				}
			} catch (Exception e) {
				// Falls back to comparing seq alone when the seq2-based comparison throws.
				if (tempObj.getSeq().equals(activeTicketObj.getSeq())) {
					tempObj.setActive(true);
					arrCheckin.get(i).setActive(true);
				} else {
					tempObj.setActive(false);
					arrCheckin.get(i).setActive(false);
				}
			}
		}

		// Every view slides down by its own height in 200 ms; fillAfter keeps it there and it is
		// then made invisible, so nothing jumps back before the redraw.
		for (int i = 0; i < listTicketSingleView.size(); i++) {
			ticketView = listTicketSingleView.get(i);
			rootSet = new AnimationSet(true);
			animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
					Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f);
			animation.setDuration(200);
			rootSet.setFillAfter(true);
			rootSet.addAnimation(animation);
			ticketView.startAnimation(rootSet);
			ticketView.setVisibility(View.INVISIBLE);
		}

		// Runs after the 200 ms slide, so the new layout appears once the old stack is out of
		// view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pickoutActiveTicket(activeTicketObj);
			}
		}, 200);

		scrollViewOnOff(false);
		showBottomMenu(false);
	}

	/**
	 * Scroll view on/off
	 *
	 * @param flag
	 */
	private void scrollViewOnOff(boolean flag) {
		logger.d("scrollViewOnOff(), flag(%s)", flag);
		// true removes the listener so the scroll view scrolls normally. false installs a listener
		// that returns true, which consumes every touch before the ScrollView can handle it.
		if (flag) {
			scrRsvnTicket.setOnTouchListener(null);
		} else {
			scrRsvnTicket.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}

	/**
	 * 활성화된 티켓의 정보를 이용해 표시되어야할 티켓만 화면에 그린다.
	 *
	 * @param activeTicketObj 활성화 되어야 할 티켓 정보
	 */
	private void pickoutActiveTicket(final CheckinObj activeTicketObj) {
		logger.d("pickoutActiveTicket(), activeTicketObj(%s)", activeTicketObj);
		// Clears the container but appends to listTicketSingleView. Active tickets are added first
		// at the top, then inactive ones, so the inactive ones are drawn above.
		rootTicket.removeAllViews();
		rootTicket.setVisibility(View.VISIBLE);
		areaNewFlights.setVisibility(View.GONE);
		areaRsvnWrapper.setVisibility(View.GONE);

		LayoutInflater layoutInflater = fragActivity.getLayoutInflater();
		CheckinObj ticket = null;
		int ticketNum = 0;

		for (int i = 0; i < arrCheckin.size(); i++) {
			ticket = arrCheckin.get(i);
			logger.d("pickoutActiveTicket[%s], Ticket(%s)", i, ticket);
			// Each active ticket is placed at top margin 0 and slides up from one own height
			// below, starting after 100 ms and lasting 250 ms.
			if (ticket.isActive()) {
				activeSingleView = (TicketSingleView) layoutInflater.inflate(R.layout.custom_ticket_single_view, null);
				activeSingleView.setTag(ticket);
				activeSingleView.initView(ticket, new ViewListener() {
					@Override
					public void onClicked(BaseObj baseObj) {
						logger.d("### pickoutActiveTicket(Active), onItemClicked(%s)", baseObj);

						// A CheckinObj from the active view collapses it back into the stack. A
						// BaseObj whose "i_am" is "ticket_info" hides the scroll view and opens
						// the guide panel, using its "is_domestic" flag.
						if (baseObj instanceof CheckinObj) {
							scrollViewOnOff(true);
							changeToTicketStackView();
						} else if (baseObj != null && baseObj.getString("i_am").equals("ticket_info")) {
							if (scrRsvnTicket != null) {
								scrRsvnTicket.setVisibility(View.GONE);
							}
							showTicketInfoView(baseObj.getBoolean("is_domestic"));
						} // if-else
					}
				});

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				rootTicket.addView(activeSingleView, params);
				listTicketSingleView.add(activeSingleView);

				AnimationSet rootSet = new AnimationSet(true);
				TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f);
				animation.setStartOffset(100);
				animation.setDuration(250);
				rootSet.setFillAfter(true);
				rootSet.addAnimation(animation);
				activeSingleView.startAnimation(rootSet);
			}
		}

		for (int i = 0; i < arrCheckin.size(); i++) {
			ticket = arrCheckin.get(i);
			logger.d("pickoutActiveTicket[%s], Ticket(%s)", i, ticket);
			// ticketNum counts inactive tickets from 1, and each one sits 5 dp lower than the
			// previous. On a 1920 px screen at density 3, the first is at 1920 − 510 + 15 = 1425
			// px and the second at 1440 px.
			if (!ticket.isActive()) {
				ticketNum++;
				TicketSingleView ticketSingleView = (TicketSingleView) layoutInflater.inflate(
						R.layout.custom_ticket_single_view, null);
				ticketSingleView.setTag(ticket);
				ticketSingleView.initView(ticket, new ViewListener() {
					@Override
					public void onClicked(BaseObj baseObj) {
						logger.d("### pickoutActiveTicket(Other), onItemClicked(%s)", baseObj);
						// Tapping any inactive ticket also returns to the stack view.
						changeToTicketStackView();
					}
				});
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 비활성 티켓들은 화면 하단에 조금씩 어긋나게 겹쳐 쌓는다.
				params.topMargin = ScreenUtility.getScreenHeight() -
						(int) ScreenUtility.getPixelFromDP(170f) +
						(int) ScreenUtility.getPixelFromDP(5f) *
								ticketNum;
				rootTicket.addView(ticketSingleView, params);
				// Raises the whole ticket container above its sibling views so the stacked tickets
				// are not covered.
				rootTicket.bringToFront();
				listTicketSingleView.add(ticketSingleView);
			}
		}
	}

	/**
	 * 활성화된 티켓을 비활성화된 다른 티켓들 속으로 집어 넣는다
	 */
	private void changeToTicketStackView() {
		logger.d("changeToTicketStackView()");
		// activeSingleView must have been set by pickoutActiveTicket, since it is animated
		// directly. The active view slides down for 300 ms, then the stack is rebuilt.
		scrRsvnTicket.setScrollY(0);
		showBottomMenu(true);

		AnimationSet rootSet = new AnimationSet(true);
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
				0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f);
		animation.setDuration(300);
		rootSet.setFillAfter(true);
		rootSet.addAnimation(animation);
		activeSingleView.startAnimation(rootSet);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ticketReverseAnimation();
			}
		}, 300);

	}

	/**
	 * Ticket animation reverse
	 */
	private void ticketReverseAnimation() {
		logger.d("ticketReverseAnimation()");
		// The stack is rebuilt first, so listTicketSingleView again matches arrCheckin by index.
		refreshTicketStackView();

		TicketSingleView ticketView = null;
		CheckinObj tempObj = null;

		for (int i = 0; i < listTicketSingleView.size(); i++) {
			ticketView = listTicketSingleView.get(i);
			tempObj = (CheckinObj) ticketView.getTag();
			// The formerly active ticket is deactivated through its tag, which also updates
			// arrCheckin, and is left unanimated. The others slide up from (0.9 + 0.01·i) of their
			// own height; for example, index 3 starts 0.93 heights below.
			if (tempObj != null && tempObj.isActive()) {
				tempObj.setActive(false);
			} else {
				float fromYdelta = 0.9f + 0.01f * i;
				AnimationSet rootSet = new AnimationSet(true);
				TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, fromYdelta,
						Animation.ABSOLUTE, 0f);
				animation.setDuration(300);
				rootSet.setFillAfter(true);
				rootSet.addAnimation(animation);
				ticketView.startAnimation(rootSet);
			}
		}
		// Puts the reservation panel back in its lowered position once the stack is set up.
		showTicketRsvnView();
	}

	/**
	 * Show ticket reservation view
	 */
	private void showTicketRsvnView() {
		logger.d(" showTicketRsvnView()");
		// Sets up the same end state as a folding toggleTicketRsvnView without animation: the
		// wrapper sits at screen height minus 290 dp. The flag is left false, so the next toggle
		// slides the panel back up.
		foldTicketRsvnView = true;
		areaNewFlights.setVisibility(View.GONE);
		areaBotDeckNewFlights.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams paramRsvnTicket = (RelativeLayout.LayoutParams) areaRsvnTicket.getLayoutParams();
		paramRsvnTicket.topMargin = 0;
		areaRsvnTicket.setLayoutParams(paramRsvnTicket);
		areaRsvnTicket.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams paramRsvnWrapper = (RelativeLayout.LayoutParams) areaRsvnWrapper.getLayoutParams();
		paramRsvnWrapper.topMargin = ScreenUtility.getScreenHeight() - (int) ScreenUtility.getPixelFromDP(290f);
		areaRsvnWrapper.setLayoutParams(paramRsvnWrapper);
		areaRsvnWrapper.setVisibility(View.VISIBLE);
		foldTicketRsvnView = false;
	}
}
