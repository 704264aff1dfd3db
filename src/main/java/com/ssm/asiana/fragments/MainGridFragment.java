/*
 * Shows the home grid of tiles and sends each tap to a web or native screen. onActivityCreated
 * calls initData, which reads the app's event info and creates the shared webFrag and notice
 * checker, and then initUI, which finds the views, attaches one click listener and calls
 * initEventInfo to fill the event and promo tiles. Most web tiles write a Bundle of arguments into
 * webFrag. They then either switch to it at once when the network is unavailable, or call
 * rsNotice.RSRVNoticeCheck and leave the switch to the listener callbacks at the bottom. The
 * fields webFrag, cookieManager, discount and activeEventUrl carry state from the setup and the
 * tap to those callbacks.
 */
package com.ssm.asiana.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.models.DiscountFlight;
import com.ssm.asiana.models.Event;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.noti.RSRVNotice;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.ConvertENtoJP;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.StringUtility;

import java.io.InputStream;
import java.net.URL;

/**
 * 메인 그리드 형태의 UI로 보여주는 화면
 */
public class MainGridFragment extends BaseContentsFragment implements RSRVNotice.NotiResultListener {

	/*============================================================================*/
	/* Constant variables
	/*============================================================================*/
	protected static final String TAG = MainGridFragment.class.getSimpleName();
    
	/*============================================================================*/
	/* 로컬상 사용되는 변수
	/*============================================================================*/
	private static Logger logger = Logger.getLogger(MainGridFragment.class);

	// 이벤트 관련
	private EventInfoObj eventInfo;
	/**
	 * Chosen at random in initEventInfo. Its URL is copied into activeEventUrl; while that stays
	 * null or empty, taps on the event tile do nothing.
	 */
	private Event event;
	private String activeEventUrl;
	
	// 웹 통신 시 쿠키 관련
	private CookieManager cookieManager;
	private boolean cookies = false;
	
	/**
	 * Passed unchanged as the second argument of every switchFragment call in this class.
	 */
	private int from = 3;
	
	/**
	 * One instance shared by all web tiles. Each tap overwrites its arguments, so the notice
	 * callbacks show whatever URL and flags the most recent tap stored.
	 */
	private WebCommonFragment webFrag = null;
	
	// Notice
	private RSRVNotice rsNotice = null;
	
	// 할인 항공권 
	private DiscountFlight discount;
	
	/*============================================================================*/
	/* 페이지 구성 요소들
	/*============================================================================*/
	View areaEvent;
	View areaEventContent;
	TextView txtEventDesc;
	ImageView imgEventTheme;

	TextView txtDiscountFlightType;
	TextView txtDiscountCity;
	TextView txtDiscountPrice;
	TextView txtDiscountKrw;
	TextView txtDiscountFrom;
	
	RelativeLayout mRrDreamPare;
	RelativeLayout mRrDiscount;
	
	/*============================================================================*/
	/* Life cycle method of Fragment
	/*============================================================================*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("==========================================onCreateView()");
		// Inflated without a parent. The tiles are later looked up through fragActivity, not
		// through the returned view.
		return inflater.inflate(R.layout.main_grid_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		
		super.onActivityCreated(savedInstanceState);
		
		/*============================================================================*/
		/* 데이터 및 UI 초기화
		/*============================================================================*/
		initData();
		// initData must run first: initEventInfo reads eventInfo, and the click handler relies on
		// webFrag and rsNotice being created.
		initUI();
	}
	
	/*============================================================================*/
	/* Private methods
	/*============================================================================*/
	/**
	 * 데이터 초기화
	 */
	private void initData() {
		logger.d("initData()");
		
		// AsianaApp으로부터 이벤트 정보를 얻어옴
		eventInfo = asianaApp.getEventInfo();
		logger.d(TAG, "=================================== eventInfo = " + eventInfo);
		
		// Clears the side-menu selection to -1 with no child list shown; the My schedule tile
		// repeats this reset before it opens its screen.
		CommonPreference.get().setSelectedSidemenuId(-1);
		CommonPreference.get().setSelectedSidemenuShowChild(false);
		
		webFrag = new WebCommonFragment();
		
		// Notice
		rsNotice = new RSRVNotice(getActivity());
		// This fragment becomes the receiver of onNoticed, onNoticeCanceled and onNoticeStoped
		// after each RSRVNoticeCheck call.
		rsNotice.setOnNotiResultListener(this);
	}
	
	/**
	 * UI 초기화
	 */
	private void initUI() {
		logger.d("initUI()");

		// The top-left button's label and icon follow mCountryType: any value other than 1 shows
		// the mobile card, and 1 shows domestic reservation. The click handler uses the same split
		// to pick the URL.
		fragActivity.findViewById(R.id.btn_top_left).setOnClickListener(mClickListener);
		
        // 지역에 따라 버튼변경
      
		if(mCountryType!=1)
		{
			((Button)fragActivity.findViewById(R.id.btn_top_left)).setText(R.string.menu_grid_mobile_card);
	        
			((Button)fragActivity.findViewById(R.id.btn_top_left)).setCompoundDrawablesWithIntrinsicBounds(null, 
												fragActivity.getResources().getDrawable(R.drawable.main_gv_icn_mticket), null, null);
		}else{
			((Button)fragActivity.findViewById(R.id.btn_top_left)).setText(R.string.menu_grid_dome_flight_reservation);
	        
			((Button)fragActivity.findViewById(R.id.btn_top_left)).setCompoundDrawablesWithIntrinsicBounds(null, 
												fragActivity.getResources().getDrawable(R.drawable.main_gv_icn_domestic), null, null);
		}
		fragActivity.findViewById(R.id.btn_top_center).setOnClickListener(mClickListener);
		
		// The clickable outer area stays visible. Only the inner content view is hidden when there
		// are no events.
		areaEvent = fragActivity.findViewById(R.id.area_top_right);
		areaEvent.setOnClickListener(mClickListener);
		areaEventContent = fragActivity.findViewById(R.id.area_top_right_content);
		txtEventDesc     = (TextView) fragActivity.findViewById(R.id.txt_event_desc);
		imgEventTheme    = (ImageView) fragActivity.findViewById(R.id.img_event_theme);

		txtDiscountFlightType = (TextView) fragActivity.findViewById(R.id.txt_mid_left_flight_type);
		txtDiscountCity       = (TextView) fragActivity.findViewById(R.id.txt_mid_left_discount_city);
		txtDiscountPrice      = (TextView) fragActivity.findViewById(R.id.txt_mid_left_discount_price);
		txtDiscountKrw        = (TextView) fragActivity.findViewById(R.id.txt_mid_left_discount_unit);
		txtDiscountFrom       = (TextView) fragActivity.findViewById(R.id.txt_mid_left_discount_from);
		
		mRrDreamPare		= (RelativeLayout) fragActivity.findViewById(R.id.rr_dreampare);
		mRrDiscount			= (RelativeLayout) fragActivity.findViewById(R.id.rr_discount);
		
		fragActivity.findViewById(R.id.btn_mid_left).setOnClickListener(mClickListener);
		// rr_discount is both kept in mRrDiscount for visibility changes and used as a tap target.
		fragActivity.findViewById(R.id.rr_discount).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.btn_mid_center).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.btn_mid_right).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.btn_bot_left).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.area_bot_center).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.btn_bot_right).setOnClickListener(mClickListener);
		
		TextView txtScheduleToday = (TextView) fragActivity.findViewById(R.id.txt_bot_right_schedule_date);
		// Shows only the day number of today's date, for example 7, on the schedule tile.
		txtScheduleToday.setText(String.valueOf(DateUtility.getTodayDayOfMonth()));
		
		// Runs last because it fills views found above.
		initEventInfo();
	}
	
	private void initEventInfo() {
		logger.d("initEventInfo()");
		
		// Needs at least one event. With none, the content is hidden and event and activeEventUrl
		// stay null.
		if ( eventInfo != null && eventInfo.getEventList() != null && eventInfo.getEventList().size() >= 1 ) {
			areaEventContent.setVisibility(View.VISIBLE);
			
			// One event is picked per view creation, so the tile can show a different event each
			// time the grid is rebuilt.
			int eventRandIndex = CommonUtility.chooseRandomIndex(eventInfo.getEventList().size());
			logger.d("initEventInfo(), eventRandIndex(%s)", eventRandIndex);
			event = eventInfo.getEventList().get(eventRandIndex);
			txtEventDesc.setText(event.getEventSort());
			activeEventUrl = event.getEventUrl();
			
			// 이미지 URL로 가져오기
			LoadImageFromURLAsyncTask task = new LoadImageFromURLAsyncTask(imgEventTheme);
			// The image path is appended to EVENTIMG_HOST and downloaded off the main thread; the
			// result is set on imgEventTheme when the task finishes.
			task.execute(UrlConstants.EVENTIMG_HOST + event.getEventImgUrl());
		} else {
			areaEventContent.setVisibility(View.GONE);
		}
		
		// 기본 도메인 1, 로케일 0 인 경우 Dreampare 노출
		if(asianaPrefs.getDomainDefaultByLangType()==1 && asianaPrefs.getLocale()==0)
		{
			// With domain default 1 and locale 0, the Dreampare tile wins whatever the event data
			// holds, and the discount tile is hidden.
			mRrDreamPare.setVisibility(View.VISIBLE);
			mRrDiscount.setVisibility(View.GONE);
		}else
		{
			// 그 외 --- Dreampare, 할인, 할인 없는 화면으로 처리.
			if (eventInfo == null) {
				// With no event info at all, both middle tiles are hidden.
				mRrDreamPare.setVisibility(View.GONE);
				mRrDiscount.setVisibility(View.GONE);
			} else {
				
				int dreampareCnt = 0;
				
				// A null or empty count is treated as 0. Any other value is parsed as a decimal
				// integer.
				if ( eventInfo != null && eventInfo.getDreamFareCntForSite() != null && !eventInfo.getDreamFareCntForSite().equals(""))
				{
					dreampareCnt = Integer.parseInt(eventInfo.getDreamFareCntForSite());	
				}
				
				// Any positive Dreampare count takes priority over discount flights; the discount
				// list is not read.
				if ( dreampareCnt >= 1 ) {
					mRrDreamPare.setVisibility(View.VISIBLE);
					mRrDiscount.setVisibility(View.GONE);
				} else {
					// Dreampare 미노출
					
					// Discount event 데이터가 없다면 해당 이벤트뷰 숨김
					if ( eventInfo.getDiscountedFlightList() != null && eventInfo.getDiscountedFlightList().size() >= 1 ) {
						mRrDreamPare.setVisibility(View.GONE);
						mRrDiscount.setVisibility(View.VISIBLE);
						
						// The chosen flight is kept in discount so the discount tile can pass it
						// to the web screen later.
						int discountRandIndex = CommonUtility.chooseRandomIndex(eventInfo.getDiscountedFlightList().size());
						discount = eventInfo.getDiscountedFlightList().get(discountRandIndex);
						
						// Reloads langType and mCountryType from preferences before the currency
						// branch. The new mCountryType is also what later top-left taps use.
						langType = CommonPreference.get().getLocale();
						mCountryType = CommonPreference.get().getDomain();
						
						txtDiscountFlightType.setText(R.string.discount_event_flight_type_roundtrip);
						// The displayed price is computed from three parts: base fare, tax and
						// fuel fare.
						txtDiscountPrice.setText(CommonUtility.getDiscountFlightFare(discount.getDiscountFare(),
																					 discount.getTax(),
																					 discount.getFuelFare()));
						// For mCountryType 3 with langType 2, the labels read JPY and "~", and
						// both airports pass through ConvertENtoJP to show "departure - arrival".
						// In every other case only the English arrival airport and the flight's
						// currency code are shown.
						if (mCountryType == 3 && langType ==2) {
						
							txtDiscountFrom.setText("JPY");
							txtDiscountKrw.setText("~");
							
							String arrAirPort = ConvertENtoJP.getInstance().getConvertJP(discount.getEnArrAirport());
							String depAirPort = ConvertENtoJP.getInstance().getConvertJP(discount.getEnDepAirport());
							
							txtDiscountCity.setText(depAirPort+" - "+arrAirPort);
						
						} else {
							txtDiscountCity.setText(discount.getEnArrAirport());
							txtDiscountKrw.setText(discount.getCurrencyCode());
						}
						
					} else {
						// Discount 미노출
						
						mRrDreamPare.setVisibility(View.GONE);
						// With neither Dreampare nor discount data, both middle tiles are hidden.
						mRrDiscount.setVisibility(View.GONE);
					}
				}
				
			}
		}
		
	}
	
	/*============================================================================*/
	/* Button click Listener
	/*============================================================================*/
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			LocaleUtility.getAsianaLanguageCode(langType);
			Bundle params = new Bundle();
			// Cleared on every tap before the switch; see the reservation case for why.
			cookieManager = null;
			
			switch (v.getId()) {
				case R.id.btn_top_left:		// M-Ticket/ 국내선 예약
					
					if(mCountryType!=1)
					{
						String url = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/showMobileCard.do");
						params.putString("url", url);
						
						// 증편 공지 화면 호출 안하고 바로 이동
						params.putBoolean("check_cookies", false);
						params.putBoolean("preventBackKey", true);
						
						webFrag.setArguments(params);
						// Opens directly without a notice check, whatever the network state.
						switchFragment(webFrag, from);
					}else{
						String url = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/RevenueDomesticTravelRegistNeo.do");
						params.putString("url", url);
						params.putBoolean("check_cookies", false);
						params.putBoolean("preventBackKey", true);
						
						webFrag.setArguments(params);
						
						// Offline, the notice check is skipped and the page opens at once. Online,
						// the switch waits for the notice callback, which uses the arguments just
						// stored.
						if (!CommonUtility.isNetworkAvailable()) {
							switchFragment(webFrag, from);
						}
						else {
							rsNotice.RSRVNoticeCheck();
						}
					}
					
					break;
					
				case R.id.btn_top_center:	// 국제선 예약
					String url = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/RevenueInternationalTravelRegistNeo.do");
					params.putString("url", url);
					params.putBoolean("check_cookies", false);
					params.putBoolean("preventBackKey", true);
					
					webFrag.setArguments(params);
					
					if (!CommonUtility.isNetworkAvailable()) {
						switchFragment(webFrag, from);
					}
					else {
						rsNotice.RSRVNoticeCheck();
					}
					break;
				
				case R.id.area_top_right:	// 이벤트
					// Does nothing unless initEventInfo found an event with a URL. No cookie or
					// back-key flags are set here.
					if(!StringUtility.isNullOrEmpty(activeEventUrl)){
						params.putString("url", activeEventUrl);
						webFrag.setArguments(params);
						switchFragment(webFrag, from);
					}
					
					break;
					
				case R.id.btn_mid_left:		// 드림패어 트래블
					String dreamFareUrl = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/DreamFarePaymentInfo.do");
					params.putString("url", dreamFareUrl);
					params.putBoolean("check_cookies", false);
					params.putBoolean("preventBackKey", true);
					
					webFrag.setArguments(params);
					
					// Unlike most tiles, this one always goes through the notice check, even
					// offline.
					rsNotice.RSRVNoticeCheck();
					
					break;
					
				case R.id.rr_discount:	// 할인 항공권(이벤트)
					String discountUrl = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/RevenueInternationalTravelRegistNeo.do");
					params.putString("url", discountUrl);
					// The selected discount flight is passed as a parcelable under
					// discount_flight_obj along with the URL.
					params.putParcelable("discount_flight_obj", discount);
					
					logger.w("DISCOUNT URL :" + discountUrl);
					
					params.putBoolean("check_cookies", false);
					params.putBoolean("preventBackKey", true);
					
					webFrag.setArguments(params);
					
					rsNotice.RSRVNoticeCheck();
					
					break;
				
				case R.id.btn_mid_center:	// 온라인 체크인
					// Check-in uses its own URL builder and a new WebCheckinFragment. It passes no
					// cookie or back-key flags and switches directly.
					String checkInUrl = UrlConstants.getURLByCheckinType("https://m%s.flyasiana.com/DCS/I/%s/DefaultReservation.do?runon=android");
					
					WebCheckinFragment webCheckinFrag = new WebCheckinFragment();
					params.putString("url", checkInUrl);
					webCheckinFrag.setArguments(params);
					
					switchFragment(webCheckinFrag, from);
					
					break;
				
				case R.id.btn_mid_right:	// 예약/발권내역
					// This is the only place cookieManager is set to an instance. Unless this tile
					// was the last one pressed, onNoticed() and onNoticeCanceled() always open webFrag.
					cookieManager  = CookieManager.getInstance();
					
					// Shared Preference에서 userName이 빈 값일때 
					// 쿠키를 삭제한 경우 비회원으로 처리함
					if(StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) 
								|| StringUtility.isNullOrEmpty(CommonPreference.get().getUserName())) {
						
						// Missing cookie or user name means the user is treated as a non-member
						// and goes to ReservationFragment: at once when offline, or through
						// onNoticed, which repeats this test, when online.
						if (!CommonUtility.isNetworkAvailable()) {
							switchFragment(new ReservationFragment(), from);
						}
						else {
							rsNotice.RSRVNoticeCheck();
						}
						
					} else {
						// A session cookie and user name are both present, so the web reservation
						// list opens instead.
						String reservationListUrl = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/ReservationList.do");
						params.putString("url", reservationListUrl);
						params.putBoolean("check_cookies", false);
						params.putBoolean("preventBackKey", true);
						
						webFrag.setArguments(params);
						
						if (!CommonUtility.isNetworkAvailable()) {
							switchFragment(webFrag, from);
						}
						else {
							rsNotice.RSRVNoticeCheck();
						}
					}
					
					break;
				
				case R.id.btn_bot_left: 	// 마일리지 예약
					String mileageReserve = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/MRedemptionSubMain.do");
					params.putString("url", mileageReserve);
					params.putBoolean("check_cookies", false);
					params.putBoolean("preventBackKey", true);
					
					webFrag.setArguments(params);
					
					if (!CommonUtility.isNetworkAvailable()) {
						switchFragment(webFrag, from);
					}
					else {
						rsNotice.RSRVNoticeCheck();
					}
					
					break;
				
				case R.id.area_bot_center: 	// My 일정
					// Same side-menu reset as initData, then a new MyFlightsMainFragment opens
					// with no notice check.
					CommonPreference.get().setSelectedSidemenuId(-1);
					CommonPreference.get().setSelectedSidemenuShowChild(false);
					
					switchFragment(new MyFlightsMainFragment(), from);
					
					break;
					
				case R.id.btn_bot_right: 	// 스케쥴 & 운임
					// Sets only the URL, without check_cookies or preventBackKey, and opens
					// directly.
					String scheduleNfare = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/MScheduleNFareSubMain.do");
					params.putString("url", scheduleNfare);
					webFrag.setArguments(params);
					switchFragment(webFrag, from);
					
					break;
					
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Downloads one image and puts it into the given ImageView on the main thread.
	 */
	private class LoadImageFromURLAsyncTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        
        public LoadImageFromURLAsyncTask(ImageView bmImage) {
             this.bmImage = bmImage;
        }
    
        @Override
        protected Bitmap doInBackground(String... urls) {
        	 logger.d("LoadImageFromURLAsyncTask::doInBackground()");

             // Only the first URL passed to execute is used.
             String urldisplay = urls[0];
             Bitmap bitmap = null;
             
             try {
                 InputStream in = new URL(urldisplay).openStream();
                 bitmap = BitmapFactory.decodeStream(in);
             } catch (Exception e) {
            	 // Any failure, from a malformed URL to a network error, is logged and leaves
            	 // bitmap null.
            	 logger.e(e.getMessage());
                 e.printStackTrace();
             }
             return bitmap;
        }
    
        @Override
        protected void onPostExecute(Bitmap result) {
        	logger.d("LoadImageFromURLAsyncTask::onPostExecute()");

        	// A failed or undecodable download leaves the ImageView's current image unchanged.
        	if (result == null) {
        		logger.w("LoadImageFromURLAsyncTask::onPostExecute(), bitmap result is null");
        		return;
        	}
        	
			Drawable drawable = new BitmapDrawable(result);
			// CENTER_CROP fills the view and trims whatever overflows, instead of stretching the
			// image.
			bmImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bmImage.setImageDrawable(drawable);
        }
    }

	/**
	 * Called after the notice check lets the user go on. It repeats the login test from the
	 * reservation tile, so that tile lands on ReservationFragment when it was the last one pressed
	 * and the session is missing.
	 */
	@Override
	public void onNoticed() {
		
		// The null check keeps taps on other tiles from reaching the cookie lookup.
		if(cookieManager != null && (StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) 
				|| StringUtility.isNullOrEmpty(CommonPreference.get().getUserName()))) {
			switchFragment(new ReservationFragment(), from);
		} else {
			switchFragment(webFrag, from);
		}
		Log.d("MainGridFragment", "notice 후 계속 진행");
	}

	/**
	 * Routes exactly like onNoticed, so cancelling the notice still opens the target screen rather
	 * than staying on the grid.
	 */
	@Override
	public void onNoticeCanceled() {
		if(cookieManager != null && (StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) 
				|| StringUtility.isNullOrEmpty(CommonPreference.get().getUserName()))) {
			
			switchFragment(new ReservationFragment(), from);
			
		} else {
			switchFragment(webFrag, from);
		}
	}

	/**
	 * Only logs. No screen is switched, so the user stays on the grid.
	 */
	@Override
	public void onNoticeStoped() {
		Log.d("MainGridFragment", "notice 후 STOP");
	}
}
