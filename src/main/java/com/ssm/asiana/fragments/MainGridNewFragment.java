/*
 * Builds a main screen with an event banner area and a grid of menu buttons that open web pages or
 * native screens. onActivityCreated copies the app's event list, then initUI picks a layout by
 * event count: nothing, a single static image, or a ViewPager whose adapter repeats the list so it
 * can be swiped in either direction for a long time. While the fragment is resumed, a Timer posts
 * to PagerHandler every four seconds, which moves the pager forward one page on the UI thread.
 * onPageSelected maps each page back to an event index to light one of five indicators. Button
 * clicks put a fresh Bundle into the shared webFrag, and when the network is up they run a notice
 * check whose listener callbacks perform the actual fragment switch.
 */
package com.ssm.asiana.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.models.Event;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.noti.RSRVNotice;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.StringUtility;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for the notice check result and for pager page changes, so the
 * callbacks at the end of the class are where deferred navigation and indicator updates happen.
 */
public class MainGridNewFragment extends BaseContentsFragment implements RSRVNotice.NotiResultListener, ViewPager.OnPageChangeListener {
    protected static final String TAG = "MainGridNewFragment";
    private static Logger logger = Logger.getLogger(MainGridNewFragment.class);

    // 화면 상단에 표현할 이벤트
    private ArrayList<Event> mEventList;
    /**
     * Assigned only when there are two or more events; onPause and onResume use its null check to
     * decide whether the banner timer runs at all.
     */
    private ViewPager imagePager;
    private ImageAdapter imageAdapter;

    /**
     * Five indicator dots; initUI hides the ones beyond the event count, and onPageSelected turns
     * on the one matching the page index modulo the event count.
     */
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    private ImageView indicator5;

    // button
    private Button btn_dome_flight;
    private Button btn_mobile_card;
    private Button btn_intl_flight;
    private Button btn_bonus_ticket;
    private Button btn_reservation;
    private Button btn_checkin;
    private Button btn_schedule_info;

    // cookie manager
    private CookieManager cookieManager;

    /**
     * The adapter holds the event list repeated this many times and the pager starts halfway, so
     * with 3 events it has 3000 pages and opens on page 1500.
     */
    private final int EVENT_PAGER_INFINITE = 1000; // 이벤트 페이지의 반복 횟수

    /**
     * Passed unchanged as the second argument of every switchFragment call in this class.
     */
    private int from = 3;

    /**
     * One instance is reused for every web destination; each click replaces its arguments with a
     * new Bundle before it is shown.
     */
    private WebCommonFragment webFrag = null;

    /**
     * Created in initData with this fragment registered as its result listener.
     */
    private RSRVNotice rsNotice = null;

    /**
     * Cancelled and nulled in onPause because a cancelled java.util.Timer cannot schedule again;
     * onResume then creates a new one.
     */
    private Timer mEventTimer; // 이벤트 배너 자동 넘김 타이머
    /**
     * Created on the main thread in onActivityCreated, so messages sent from the Timer thread are
     * handled on the UI thread, where the pager may be touched.
     */
    private PagerHandler mHandler; // 이미지 핸들러

    /**
     * 생성자
     */
    public MainGridNewFragment() {
        // 생성자의 인자를 빈 상태로 둬야 함
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.d("==========================================onCreateView()");

        View v = inflater.inflate(R.layout.main_grid_layout_new, null);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.d("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // Order matters: initEventInfo must run before initUI, which reads mEventList.size(), and
        // initData must create webFrag and rsNotice before any click listener set up in initUI can
        // fire.
        initData(); // 데이터를 초기화 해 줌
        initEventInfo(); // 이벤트 / 배너 정보 세팅
        initUI(); // 화면에 표현될 UI들의 인스턴스를 생성 및 세팅

        // Created here, but ticks are scheduled only in onResume, which runs later in the
        // lifecycle.
        mEventTimer = new Timer();
        mHandler = new PagerHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // If the banner pager was never set up (zero or one event), no ticks were scheduled
            // and there is nothing to cancel.
            if(imagePager != null) {
                // 타이머 일시 정지
                mEventTimer.cancel();
                mEventTimer = null;
            }
        } catch(Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 타이머 재시작
        try {
            if(imagePager != null) {
                // 일시 정지 시 취소된 타이머는 다시 생성
                if(mEventTimer == null) {
                    mEventTimer = new Timer();
                }
                if(mEventTimer != null) {
                    // The first tick comes after 4000 ms and then every 4000 ms; the task runs on
                    // the Timer thread and only posts an empty message, so the page change itself
                    // happens through PagerHandler.
                    mEventTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(0);
                        }
                    }, 4000, 4000); // 4초 주기
                }
            }
        } catch(Exception e) {

        }
    }

    // 화면 init
    private void initData() {
        logger.d("initData()");

        // Clears the side menu selection by storing -1 and collapsing its child items each time
        // this screen is set up.
        CommonPreference.get().setSelectedSidemenuId(-1);
        CommonPreference.get().setSelectedSidemenuShowChild(false); // 사이드 메뉴 하위 항목 표시 해제

        // webview detail 화면에서 사용할 tracking code : default값은 빈 문자열
        strTrackingCode = "";

        webFrag = new WebCommonFragment();

        rsNotice = new RSRVNotice(getActivity());
        rsNotice.setOnNotiResultListener(this);
    }

    // 각 항목별 화면 설정
    private void initUI() {
        logger.d("initUI()");

        ImageView image = (ImageView) fragActivity
                .findViewById(R.id.iv_main_event_one);

        RelativeLayout pagerLayout = (RelativeLayout) fragActivity
                .findViewById(R.id.rl_top_layout);

        LinearLayout indicatorLayout = (LinearLayout) fragActivity
                .findViewById(R.id.ll_main_indicator);

        indicator1 = (ImageView) fragActivity
                .findViewById(R.id.iv_main_indicator1);
        indicator2 = (ImageView) fragActivity
                .findViewById(R.id.iv_main_indicator2);
        indicator3 = (ImageView) fragActivity
                .findViewById(R.id.iv_main_indicator3);
        indicator4 = (ImageView) fragActivity
                .findViewById(R.id.iv_main_indicator4);
        indicator5 = (ImageView) fragActivity
                .findViewById(R.id.iv_main_indicator5);

        // Cases 2 to 4 fall through on purpose: two events hide indicators 3, 4 and 5, three hide
        // 4 and 5, and four hide only 5. All of them, plus counts of five or more, end in the
        // default branch that shows the pager.
        switch (mEventList.size()) {
            // With no events, the static image view stays visible, and no image is loaded and no
            // click listener is set here.
            case 0:
                pagerLayout.setVisibility(View.INVISIBLE);
                image.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.INVISIBLE);
                break;
            // One event is shown as a static image loaded in the background, and tapping it opens
            // that event's URL; imagePager stays null, so the auto-scroll timer is never started.
            case 1:
                pagerLayout.setVisibility(View.INVISIBLE);
                image.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.INVISIBLE);

                LoadImageFromURLAsyncTask task = new LoadImageFromURLAsyncTask(image);
                String url = UrlConstants.EVENTIMG_HOST
                        + mEventList.get(0).getEventImgUrl();

                task.execute(url);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchEventFragment(mEventList.get(0).getEventUrl());
                    }
                });
                break;
            case 2:
                indicator3.setVisibility(View.GONE);
            case 3:
                indicator4.setVisibility(View.GONE);
            case 4:
                indicator5.setVisibility(View.GONE);
            default:
                image.setVisibility(View.INVISIBLE);
                pagerLayout.setVisibility(View.VISIBLE);

                imagePager = (ViewPager) fragActivity.findViewById(R.id.main_view_pager);
                imageAdapter = new ImageAdapter(getActivity(), mEventList);

                imagePager.setAdapter(imageAdapter);
                imagePager.setOnPageChangeListener(this);
                // Starting in the middle leaves room to swipe left; e.g. 4 events give 4 * 1000 /
                // 2 = 2000, and 2000 % 4 = 0, so the first event is shown first.
                imagePager.setCurrentItem(mEventList.size() * EVENT_PAGER_INFINITE / 2);

                // Both arrow views share mClickListener, which moves the pager by one page.
                fragActivity.findViewById(R.id.iv_main_pager_left).setOnClickListener(mClickListener);
                fragActivity.findViewById(R.id.iv_main_pager_right).setOnClickListener(mClickListener);
                break;
        }

        // 버튼들의 인스턴스를 생성하고 리스너 설정
        btn_dome_flight = (Button) fragActivity
                .findViewById(R.id.btn_main_dome_flight);
        btn_dome_flight.setOnClickListener(mClickListener);

        btn_mobile_card = (Button) fragActivity
                .findViewById(R.id.btn_main_mobile_card);
        btn_mobile_card.setOnClickListener(mClickListener);

        // A country type of 1 shows the domestic flight button and hides the mobile card button;
        // any other value does the reverse.
        if (mCountryType != 1) {
            btn_mobile_card.setVisibility(View.VISIBLE);
            btn_dome_flight.setVisibility(View.GONE);
        } else {
            btn_mobile_card.setVisibility(View.GONE);
            btn_dome_flight.setVisibility(View.VISIBLE);
        }

        btn_intl_flight = (Button) fragActivity
                .findViewById(R.id.btn_main_intl_flight);
        btn_intl_flight.setOnClickListener(mClickListener);

        btn_bonus_ticket = (Button) fragActivity
                .findViewById(R.id.btn_main_bonus_ticket);
        btn_bonus_ticket.setOnClickListener(mClickListener);

        btn_reservation = (Button) fragActivity
                .findViewById(R.id.btn_main_reservation);
        btn_reservation.setOnClickListener(mClickListener);

        btn_checkin = (Button) fragActivity
                .findViewById(R.id.btn_main_checkin);
        btn_checkin.setOnClickListener(mClickListener);

        btn_schedule_info = (Button) fragActivity
                .findViewById(R.id.btn_main_schedule_info);
        btn_schedule_info.setOnClickListener(mClickListener);

        // Must run after all seven buttons are found, since setButtonTextSize touches each of
        // them.
        changeTextSizeCountry();
    }

    /**
     * 특정 언어의 경우 버튼 텍스트 크기를 줄여서 화면의 레이아웃이 깨지지 않도록 한다.
     */
    private void changeTextSizeCountry() {

        // langType 2 sets 14 dip and 6 sets 16 dip; any other value keeps the size from the
        // layout.
        switch(langType) {
            case 2 :
                setButtonTextSize(14);
                break;

            case 6 :
                setButtonTextSize(16);
                break;
        }

    }

    /**
     * 버튼들의 텍스트 크기를 지정한다.
     * @param size
     */
    private void setButtonTextSize(int size) {
        // Sizes are in dip, so they scale with screen density but not with the user's font scale
        // setting.
        btn_dome_flight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btn_mobile_card.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btn_intl_flight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btn_bonus_ticket.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btn_reservation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btn_checkin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btn_schedule_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private void initEventInfo() {
        logger.d("initEventInfo()");

        // Always a new non-null list, so initUI can call size() even when the app has no event
        // info.
        mEventList = new ArrayList<Event>();

        EventInfoObj eventInfo = asianaApp.getEventInfo();

        logger.d(TAG, "=================================== eventInfo = " + eventInfo);

        // Events are copied only when the info and its list exist and the list has at least one
        // entry; otherwise mEventList stays empty and the banner falls back to the static image.
        if (eventInfo != null && eventInfo.getEventList() != null
                && eventInfo.getEventList().size() >= 1) {
            logger.i("event size : " + eventInfo.getEventCnt());
            logger.i("event : " + eventInfo.getEventList());

            for (Event event : eventInfo.getEventList()) {
                mEventList.add(event);
            }

        } else {
            logger.i("eventInfo == null이나 없음");
        }
    }

    /**
     * Shared by the seven menu buttons and the two pager arrows, dispatched on the clicked view's
     * id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LocaleUtility.getAsianaLanguageCode(langType);
            // A new Bundle on every click, so arguments from a previous destination never carry
            // over to the next one.
            Bundle params = new Bundle();
            // Reset on every click, so the notice callbacks send the user to webFrag unless the
            // reservation branch below sets it again.
            cookieManager = null;

            switch (view.getId()) {
                case R.id.iv_main_pager_left:       // 이벤트 배너의 좌측 스크롤 버튼
                    // Arrows step one page; since the adapter repeats the events, moving left from
                    // page 2000 with 4 events lands on page 1999, which shows the last event.
                    imagePager.setCurrentItem(imagePager.getCurrentItem() - 1);
                    break;
                case R.id.iv_main_pager_right:      // 이벤트 배너의 우측 스크롤 버튼
                    imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
                    break;
                case R.id.btn_main_dome_flight:     // 국내선 예약
                    strTrackingCode = "A_Menu_01";
                    String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueDomesticTravelRegistNeo.do");
                    // The URL and tracking code are handed to WebLogTask before navigation starts.
                    new WebLogTask().execute(url, strTrackingCode);

                    params.putString("url", url);
                    params.putBoolean("check_cookies", false);
                    params.putBoolean("preventBackKey", true);
                    webFrag.setArguments(params);

                    // network 불량 상태이면, notice check 제낀다
                    if (!CommonUtility.isNetworkAvailable()) {
                        switchFragment(webFrag, from);
                    } else {
                        rsNotice.RSRVNoticeCheck();
                    }
                    break;

                // Opens directly with no notice check and no WebLogTask call, and strTrackingCode
                // keeps whatever value it had before.
                case R.id.btn_main_mobile_card:     // 모바일 카드
                    url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/showMobileCard.do");
                    params.putString("url", url);
                    params.putBoolean("check_cookies", false);
                    params.putBoolean("preventBackKey", true);
                    webFrag.setArguments(params);
                    switchFragment(webFrag, from);
                    break;

                case R.id.btn_main_intl_flight:     // 국제선 예약
                    strTrackingCode = "A_Menu_02";

                    url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/RevenueInternationalTravelRegistNeo.do");
                    new WebLogTask().execute(url, strTrackingCode);

                    params.putString("url", url);
                    params.putBoolean("check_cookies", false);
                    params.putBoolean("preventBackKey", true);
                    webFrag.setArguments(params);

                    if (!CommonUtility.isNetworkAvailable()) {
                        switchFragment(webFrag, from);
                    } else {
                        rsNotice.RSRVNoticeCheck();
                    }
                    break;

                case R.id.btn_main_bonus_ticket:    // 마일리지 리디엠션
                    strTrackingCode = "A_Menu_03";
                    url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MRedemptionSubMain.do");
                    new WebLogTask().execute(url, strTrackingCode);

                    params.putString("url", url);
                    params.putBoolean("check_cookies", false);
                    params.putBoolean("preventBackKey", true);
                    webFrag.setArguments(params);

                    if (!CommonUtility.isNetworkAvailable()) {
                        switchFragment(webFrag, from);
                    } else {
                        rsNotice.RSRVNoticeCheck();
                    }
                    break;

                case R.id.btn_main_reservation:     // 나의 예약 정보 (개인화 페이지)
                    strTrackingCode = "A_Menu_05";

                    // 로그인 정보 체크후, 로그인이 되어있지 않으면 ReservationFragemnt화면 보여줌, 로그인 되어있으면 웹 페이지로 이동
                    cookieManager = CookieManager.getInstance();

                    // The user counts as logged out when either the cookie for COOKIE_HOST or the
                    // stored user name is null or empty. Offline, ReservationFragment opens at
                    // once; online, the notice callbacks repeat this check through the now
                    // non-null cookieManager and choose ReservationFragment.
                    if (StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) || StringUtility.isNullOrEmpty(CommonPreference.get().getUserName())) {
                        if (!CommonUtility.isNetworkAvailable()) {
                            switchFragment(new ReservationFragment(), from);
                        } else {
                            rsNotice.RSRVNoticeCheck();
                        }
                    } else {    // 로그인 상태
                        // Logged-in path: the reservation list opens in webFrag, through the
                        // notice check when online.
                        url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/ReservationList.do");
                        new WebLogTask().execute(url, strTrackingCode);

                        params.putString("url", url);
                        params.putBoolean("check_cookies", false);
                        params.putBoolean("preventBackKey", true);
                        webFrag.setArguments(params);

                        if (!CommonUtility.isNetworkAvailable()) {
                            switchFragment(webFrag, from);
                        } else {
                            rsNotice.RSRVNoticeCheck();
                        }
                    }
                    break;

                case R.id.btn_main_checkin:         // 체크인
                    strTrackingCode = "A_Menu_04";

                    // Check-in uses its own URL builder and a new WebCheckinFragment that gets
                    // only the url argument, and it skips the notice check.
                    url = UrlConstants.getURLByCheckinType("https://m%s.airline.example/DCS/I/%s/DefaultReservation.do?runon=android");
                    new WebLogTask().execute(url, strTrackingCode);

                    WebCheckinFragment webCheckinFrag = new WebCheckinFragment();
                    params.putString("url", url);
                    webCheckinFrag.setArguments(params);

                    switchFragment(webCheckinFrag, from);
                    break;

                case R.id.btn_main_schedule_info:       // 스케줄 & 운임 정보
                    strTrackingCode = "A_Menu_06";
                    // Schedule info passes only the url, without check_cookies or preventBackKey,
                    // and opens immediately with no notice check.
                    url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MScheduleNFareSubMain.do");
                    new WebLogTask().execute(url, strTrackingCode);

                    params.putString("url", url);
                    webFrag.setArguments(params);
                    switchFragment(webFrag, from);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Used by the single event image and by pager pages; it reuses webFrag with only the url
     * argument and shows it without a notice check.
     */
    private void switchEventFragment(String eventUrl) {
        Bundle params = new Bundle();
        params.putString("url", eventUrl);
        webFrag.setArguments(params);

        switchFragment(webFrag, from);
    }

    // 이미지를 비동기적으로 로딩하는 클래스
    private class LoadImageFromURLAsyncTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public LoadImageFromURLAsyncTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            logger.d("LoadImageFromURLAsyncTask::doInBackground() urls.size : " + urls.length);

            // Only the first URL is used; any extra arguments are ignored.
            String urldisplay = urls[0];
            Bitmap bitmap = null;

            // Any failure, such as a malformed URL or a network error, is logged and yields null,
            // which onPostExecute treats as "leave the view unchanged".
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                logger.e(e.getMessage());
                e.printStackTrace();
            }

            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            logger.d("LoadImageFromURLAsyncTask::onPostExecute()");
            if (result == null) {
                logger.w("LoadImageFromURLAsyncTask::onPostExecute(), bitmap result is null");
            } else {
                Drawable d = new BitmapDrawable(result);

                // Center crop fills the view while keeping the aspect ratio, trimming whatever
                // overflows at the edges.
                bmImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                bmImage.setImageDrawable(d);
            }
        }
    }


    /**
     * 이미지 뷰페이저 어댑터
     */
    private class ImageAdapter extends PagerAdapter {
        /**
         * Holds its own expanded copy of the events; click handling still uses mEventList, but
         * only for its size.
         */
        private ArrayList<Event> eventList = new ArrayList<>();
        private Context context;

        public ImageAdapter(Context context, ArrayList<Event> urlList) {
            // 무한히 양쪽 돌아가는 것처럼 보이게끔
            for (int i = 0; i < EVENT_PAGER_INFINITE; i++) {
                eventList.addAll(urlList);
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return eventList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A page view is inflated and its image downloaded again every time the pager creates
            // that page; nothing is cached here.
            View view = LayoutInflater.from(context).inflate(R.layout.view_main_event_pager, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_pager_event);
            LoadImageFromURLAsyncTask task = new LoadImageFromURLAsyncTask(imageView);

            String url = UrlConstants.EVENTIMG_HOST + eventList.get(position).getEventImgUrl();
            task.execute(url);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the repeated position back to the event index for the tracking label;
                    // e.g. 4 events and position 2002 give 2, so the label becomes Big_Banner03.
                    final int realPosition = position % mEventList.size();

                    new WebLogTask().execute(eventList.get(position).getEventUrl(),
                            "Big_Banner0" + String.valueOf(realPosition + 1));

                    switchEventFragment(eventList.get(position).getEventUrl());
                }
            });

            // The view is both added to the container and returned as the page key, which is why
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Each message advances the pager one page; starting from the middle of 3 events × 1000 pages,
     * it takes 1500 ticks, about 100 minutes at 4 seconds, to reach the last page.
     */
    class PagerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
        }
    }

    /**
     * Runs after the notice is viewed. cookieManager is non-null only when the last click was the
     * reservation button; in that case a missing cookie or user name opens ReservationFragment,
     * and every other case opens webFrag with the arguments the click stored.
     */
    @Override
    public void onNoticed() {
        // notice 창 본 후
        if (cookieManager != null && (StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) || StringUtility.isNullOrEmpty(CommonPreference.get().getUserName()))) {
            switchFragment(new ReservationFragment(), from);
        } else {
            switchFragment(webFrag, from);
        }

        Log.d(TAG, "notice 후 계속 진행");
    }

    /**
     * Only logs; no screen change follows a stopped notice.
     */
    @Override
    public void onNoticeStoped() {
        Log.d(TAG, "notice 후 STOP");
    }

    /**
     * Runs after the notice is cancelled and chooses the destination by the same rule as
     * onNoticed.
     */
    @Override
    public void onNoticeCanceled() {
        // notice 창 취소 후
        if (cookieManager != null && (StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) || StringUtility.isNullOrEmpty(CommonPreference.get().getUserName()))) {
            switchFragment(new ReservationFragment(), from);
        } else {
            switchFragment(webFrag, from);
        }
    }

    /**
     * Required by OnPageChangeListener; nothing is done while a page is being dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is set on each call, so at most one is on; e.g. 3 events and page 1501 give
        // 1501 % 3 = 1, which lights indicator2 only.
        final int realPosition = position % mEventList.size();

        indicator1.setBackgroundResource(realPosition == 0 ? R.drawable.main_indicator_img_on : R.drawable.main_indicator_img_off);
        indicator2.setBackgroundResource(realPosition == 1 ? R.drawable.main_indicator_img_on : R.drawable.main_indicator_img_off);
        indicator3.setBackgroundResource(realPosition == 2 ? R.drawable.main_indicator_img_on : R.drawable.main_indicator_img_off);
        indicator4.setBackgroundResource(realPosition == 3 ? R.drawable.main_indicator_img_on : R.drawable.main_indicator_img_off);
        indicator5.setBackgroundResource(realPosition == 4 ? R.drawable.main_indicator_img_on : R.drawable.main_indicator_img_off);
    }

    @Override
    public void onPageScrollStateChanged(int state){

    }
}
