/*
 * Builds a side navigation list from stored preferences and locale and domain settings, and turns
 * a row tap into a content switch in the hosting activity. onActivityCreated connects a notice
 * checker to this fragment and calls initUI, which fills listLeftMenu through
 * constructLeftMenuItems, binds it to the adapter and attaches tap handlers for rows and for the
 * home and settings buttons. Rows with a title name act as expandable headers: a tap flips their
 * stored expand flag and rebuilds the rows. Other rows go through changeContentsBySideMenu, which
 * stores the row in menuItem_RSRV and either runs the notice check first or continues at once. The
 * notice callbacks later resume with that stored row, and navigation ends in switchFragment.
 */
package com.ssm.asiana.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.adapters.MenuLeftAdapter;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.SideMenuObj;
import com.ssm.asiana.noti.RSRVNotice;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the notice checker's result listener, so the checker's outcome decides whether a
 * pending menu selection goes on to navigation.
 */
public class MenuLeftFragment extends ListFragment implements RSRVNotice.NotiResultListener {
    private static final String TAG = "MenuLeftFragment";

    private static Logger logger = Logger.getLogger(MenuLeftFragment.class);

    /**
     * Backing list shared with the adapter by reference: rows are cleared and re-added in place,
     * then the adapter is notified, so the adapter never gets a new list object.
     */
    private List<SideMenuObj> listLeftMenu = new ArrayList<>();
    /**
     * Created in initUI; stays null until then, which refreshLeftMenu guards against.
     */
    private MenuLeftAdapter adapter;

    /**
     * Created in onActivityCreated with this fragment as its listener, before initUI can attach
     * any row handler that uses it.
     */
    private RSRVNotice rsNotice = null;
    /**
     * Row chosen by the last non-header tap. It is kept after navigation and not cleared, so a
     * later notice callback acts on whichever row was stored last.
     */
    private SideMenuObj menuItem_RSRV = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        logger.d("onCreateView()");

        // Inflating with a null root means the layout's own root attributes are not resolved
        // against the container; the fragment machinery attaches the returned view itself.
        final View v = inflater.inflate(R.layout.side_menu_left_list, null);

        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        logger.d("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // LOCATION NOTICE
        rsNotice = new RSRVNotice(getActivity());
        rsNotice.setOnNotiResultListener(this);

        // initUI looks up the home and setting buttons in the activity, so it runs here, once the
        // activity's content view exists, rather than in onCreateView.
        initUI();
    }

    /**
     * This and the following lifecycle overrides only call the superclass and log; they add no
     * behavior.
     */
    @Override
    public void onResume() {
        super.onResume();
        logger.d("onResume()");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.d("onSaveInstanceState()");
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.d("onStart()");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logger.d("onViewCreated()");
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.d("onHiddenChanged()");
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        logger.d("onViewStateRestored()");
    }

    private void initUI() {
        logger.d("initUI()");

        // The field starts as an empty list, so the first call builds the rows; if this fragment
        // instance keeps its list across a view recreation, the existing rows are reused instead
        // of being appended a second time.
        if (listLeftMenu == null || listLeftMenu.size() < 1) {
            constructLeftMenuItems();
        }

        adapter = new MenuLeftAdapter(getActivity(), R.layout.side_menu_list_item,
                listLeftMenu);
        setListAdapter(adapter);

        // Row taps arrive as BaseObj; the handler ignores taps while offline and any object that
        // is not a SideMenuObj, so neither header toggling nor navigation happens then.
        adapter.setViewListener(new ViewListener() {
            @Override
            public void onClicked(BaseObj baseObj) {
                logger.d("initUI(%s)", baseObj);

                if (!CommonUtility.isNetworkAvailable()) {
                    return;
                }

                if (!(baseObj instanceof SideMenuObj)) {
                    return;
                }

                SideMenuObj menuItem = baseObj.as(SideMenuObj.class);

                if (menuItem == null) {
                    logger.e("initUI(), menuItem is null");
                    return;
                }

                // The selected id is stored before branching, so even a header tap becomes the
                // stored selection.
                CommonPreference.get().setSelectedSidemenuId(menuItem.getMenuTilteRes());

                // A non-null title name marks an expandable header row; only the reservation,
                // notice and schedule headers set one in constructLeftMenuItems, and other rows
                // fall through to navigation.
                String titleName = menuItem.getMenuTitleName();

                // FOR RESERVATION MENU
                if (titleName != null) {

                    if (titleName.equals("reservation")) {
                        logger.i("LSALog, RESERVATION menuItem.isShowChild() : "
                                + menuItem.isShowChild());

                        listLeftMenu.clear();

                        // Stores the inverse of the row's current flag; constructLeftMenuItems
                        // reads this flag back, so the next rebuild shows or hides this header's
                        // child rows. For example, a collapsed reservation header (false) stores
                        // true, and the rebuild adds its child rows.
                        CommonPreference.get().setSelectedSidemenuShowChild("reservation",
                                !menuItem.isShowChild());

                        adapter.notifyDataSetChanged();
                    }

                    // FOR SCHEDULE
                    if (titleName.equals("schedule")) {
                        logger.i("LSALog, SCHEDULE menuItem.isShowChild() : "
                                + menuItem.isShowChild());

                        listLeftMenu.clear();

                        CommonPreference.get().setSelectedSidemenuShowChild("schedule",
                                !menuItem.isShowChild());

                        adapter.notifyDataSetChanged();
                    }

                    // FOR NEWS_EVENT
                    if (titleName.equals("notice")) {
                        logger.i("LSALog, NEWS_EVENT menuItem.isShowChild() : "
                                + menuItem.isShowChild());

                        listLeftMenu.clear();

                        CommonPreference.get().setSelectedSidemenuShowChild("notice",
                                !menuItem.isShowChild());

                        adapter.notifyDataSetChanged();
                    }

                    // Rebuilds the rows for any titled item and tells the list of them. The list is
                    // cleared only in the three matching branches above.
                    constructLeftMenuItems();
                    adapter.notifyDataSetChanged();

                } else {

                    changeContentsBySideMenu(menuItem);
                }

            }
        });

        // Both buttons live in the activity's layout, not this fragment's view, so they must
        // already be present when onActivityCreated runs.
        FragmentActivity fragActivity = getActivity();

        ImageView imgBtnHome = (ImageView) fragActivity.findViewById(R.id.img_menu_btn_home);
        imgBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // 현재 선택된 항목 초기화 하고
                CommonPreference.get().setSelectedSidemenuId(-1);

                // 홈을 누를 경우에는 현재 메인 타입 화면으로 이동
                int curMainType =
                        CommonPreference.get().getCurrentMaintype();

                // Only main types 0 and 1 lead anywhere; any other stored value leaves the content
                // unchanged apart from the cleared selection.
                if (curMainType == 0) {
                    switchFragment(new MainTicketFragment(), 0);
                } else if (curMainType == 1) {
                    switchFragment(new MainGridNewFragment(), 1);
                }
            }
        });

        ImageView imgBtnSetting = (ImageView) fragActivity.findViewById(R.id.img_menu_btn_setting);
        imgBtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 현재 선택된 항목 초기화 하고
                CommonPreference.get().setSelectedSidemenuId(-1);
                // Uses menu type 4, the side-menu value described on switchFragment, rather than a
                // top-menu value.
                switchFragment(new SettingFragment(), 4);

            }
        });

    }

    /**
     * Public entry for rebuilding the rows from current preferences; it returns early before
     * initUI has created the adapter.
     */
    public void refreshLeftMenu() {
        logger.d("refreshLeftMenu()");

        if (listLeftMenu == null || adapter == null) {
            logger.e("refreshLeftMenu(), listLeftMenu or adapter is null");
            return;
        }

        // Clearing first is required because constructLeftMenuItems only appends; without it every
        // row would appear twice.
        listLeftMenu.clear();
        constructLeftMenuItems();

        adapter.notifyDataSetChanged();
    }

    private void changeContentsBySideMenu(SideMenuObj menuItem) {
        logger.d("LSALog, changeContentsBySideMenu()");

        if (menuItem == null) {
            logger.e("changeContentsBySideMenu(), menuItem is null");
            return;
        }

        // Stored before the branch because the notice check may complete later through the
        // listener callbacks, which read this field instead of receiving the row.
        menuItem_RSRV = menuItem;

        // 이 리소스 범위의 메뉴는 예약 공지를 먼저 확인
        if (menuItem.getMenuTilteRes() < R.string.menu_left_check_in
                && menuItem.getMenuTilteRes() > R.string.menu_left_book_ticket) {
            rsNotice.RSRVNoticeCheck();
        } else {
            toContinueSelectedMenuItem();
        }
    }

    /**
     * 프래그먼트 교체 함수
     * 
     * @param fragment
     * @param menuType 0~3: 상단메뉴 4: 좌측사이드메뉴
     */
    private void switchFragment(final Fragment fragment, int menuType) {
        logger.d("switchFragment()");

        // The fragment may be detached when a delayed notice callback arrives, in which case
        // getActivity() returns null and the switch is skipped.
        FragmentActivity fragActivity = getActivity();

        if (fragActivity == null) {
            logger.e("switchFragment(), fragActivity is null");
            return;
        }

        // A host of any other activity type is ignored without logging.
        if (fragActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity) fragActivity;
            activity.switchContent(fragment, menuType);
        }
    }

    /**
     * Appends rows to listLeftMenu in display order and never clears it, so callers that rebuild
     * must clear it first. Header rows read their expand flag from preferences, and child rows are
     * added right after their header only when that flag is true. Locale and domain values from
     * preferences decide which optional rows appear.
     */
    private void constructLeftMenuItems() {
        logger.d("constructLeftMenuItems()");

        int langType = CommonPreference.get().getLocale();

        LocaleUtility.getAsianaLanguageCode(langType);

        SideMenuObj item;
        String url;

        // 예약
        item = new SideMenuObj();
        // Header rows are depth 1 with hasChild set; their children are depth 2 and appear
        // directly below them.
        item.setMenuTilteRes(R.string.menu_left_book_ticket);
        item.setMenuType(0);
        item.setMenuDepth(1);
        item.setHasChild(true);

        boolean isShowChild;
        // The same key string is used by the tap handler when it flips this flag, so the two must
        // stay in step.
        isShowChild = CommonPreference.get().isSelectedSidemenuShowChild("reservation");

        item.setShowChild(isShowChild);
        item.setIconRes(R.drawable.menu_bu_arrow);
        item.setMenuTitleName("reservation");
        listLeftMenu.add(item);

        if (isShowChild) {

            // 국내 항공권 (KOREA)
            if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
                // The template carries three %s placeholders that UrlConstants fills; the I-type
                // and CM-type helpers are chosen per row and are not interchangeable here.
                url = UrlConstants
                        .getURLByIType("https://m%s%s.airline.example/I/%s/RevenueDomesticTravelRegistNeo.do");
                item = new SideMenuObj();
                item.setMenuTilteRes(R.string.menu_left_dome_flight_reservation);
                item.setMenuDepth(2);
                item.setWebUrl(url);
                listLeftMenu.add(item);
            }

            // 국제 항공권 (All DOMAINS)
            url = UrlConstants
                    .getURLByIType("https://m%s%s.airline.example/I/%s/RevenueInternationalTravelRegistNeo.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_intl_flight_reservation);
            item.setMenuDepth(2);
            item.setWebUrl(url);
            item.setCheckCookie(false);
            listLeftMenu.add(item);

            // 포상항공권 (All DOMAINS)
            url = UrlConstants
                    .getURLByIType("https://m%s%s.airline.example/I/%s/MRedemptionSubMain.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_bonus_ticket);
            item.setWebUrl(url);
            item.setCheckCookie(false);
            item.setMenuDepth(2);
            listLeftMenu.add(item);
        }

        // 드림패어 (locale 0 only)
        if (CommonPreference.get().getLocale() == 0) {
            // Shown only when the stored locale is 0, regardless of the domain.
            url = UrlConstants
                    .getURLByIType("https://m%s%s.airline.example/I/%s/DreamFarePaymentInfo.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_oz_dreamfare);
            item.setWebUrl(url);
            item.setCheckCookie(false);
            item.setLinkCode("L03");
            listLeftMenu.add(item);
        }

        // 알림
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_notice);
        item.setMenuType(0);
        item.setMenuDepth(1);
        item.setHasChild(true);

        // The notice header reuses the isShowChild variable, which now holds the flag for this
        // header only.
        isShowChild = CommonPreference.get().isSelectedSidemenuShowChild("notice");
        item.setShowChild(isShowChild);
        item.setMenuTitleName("notice");
        item.setIconRes(R.drawable.menu_bu_arrow);
        listLeftMenu.add(item);

        if (isShowChild) {

            // 공지사항
            url = UrlConstants
                    .getURLByCmType("http://m%s%s.airline.example/CM/%s/mobileNotice/mobileNoticeList.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_news);
            item.setMenuDepth(2);
            item.setWebUrl(url);
            listLeftMenu.add(item);

            // 이벤트
            url = UrlConstants
                    .getURLByCmType("http://m%s%s.airline.example/CM/%s/mobileEvent/mobileEventList.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_event);
            item.setMenuDepth(2);
            item.setWebUrl(url);
            item.setLinkCode("L05");
            listLeftMenu.add(item);

            // 푸시 히스토리
            item = new SideMenuObj();
            // This child has no web URL; menu type 2 is set instead, and it is reached through the
            // menu_left_alert branch of toContinueSelectedMenuItem.
            item.setMenuTilteRes(R.string.menu_left_alert);
            item.setMenuDepth(2);
            item.setMenuType(2);
            listLeftMenu.add(item);

        }

        // 웹체크인 (All DOMAINS)
        url = UrlConstants
                .getURLByIType("https://m%s%s.airline.example/I/%s/MCheckInSubMain.do");
        // The check-in row uses resource menu_left_check_in, which toContinueSelectedMenuItem
        // tests to open the check-in web fragment instead of the common one, and which also bounds
        // the notice-check range.
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_check_in);
        item.setWebUrl(url);
        item.setCheckCookie(false);
        listLeftMenu.add(item);

        // 운항스케줄
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_schedule_flights);
        item.setMenuType(0);
        item.setMenuDepth(1);
        item.setHasChild(true);

        isShowChild = CommonPreference.get().isSelectedSidemenuShowChild("schedule");
        item.setShowChild(isShowChild);
        item.setMenuTitleName("schedule");
        item.setIconRes(R.drawable.menu_bu_arrow);
        listLeftMenu.add(item);

        if (isShowChild) {

            // 운항스케줄
            url = UrlConstants
                    .getURLByIType("https://m%s%s.airline.example/I/%s/MScheduleNFareSubMain.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_schedule_info);
            item.setMenuDepth(2);
            item.setWebUrl(url);
            listLeftMenu.add(item);

            // 노선안내
            url = UrlConstants
                    .getURLByCmType("http://m%s%s.airline.example/CM/%s/flyingLine/flyingLineList.do?");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_flyline_info);
            item.setMenuDepth(2);
            item.setWebUrl(url);
            listLeftMenu.add(item);

            // 운항현황 (For All DOMAINS)
            url = UrlConstants
                    .getURLByIType("http://m%s%s.airline.example/I/%s/DefaultFlightDepartureSearch.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_flights_status);
            item.setMenuDepth(2);
            item.setWebUrl(url);
            listLeftMenu.add(item);

        }

        // 수하물 정보
        url = UrlConstants
                .getURLByCmType(256);
        // This CM-type lookup passes a number rather than a template string, using a different
        // overload of the helper.
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_baggage_allowance);
        item.setWebUrl(url);
        listLeftMenu.add(item);

        // 면세품 구매
        if ((CommonPreference.get().getDomainDefaultByLangType() == 1 && CommonPreference.get()
                .getLocale() == 0)
                || (CommonPreference.get().getDomainDefaultByLangType() == 4 && CommonPreference.get()
                        .getLocale() == 3)
                || (CommonPreference.get().getDomainDefaultByLangType() == 4 && CommonPreference.get()
                        .getLocale() == 4)) {
            // Reached for domain 1 with locale 0, or domain 4 with locale 3 or 4; for example
            // domain 4 with locale 3 passes the second clause.
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_duty_free_shop);

            // Only domain 1 gets the "Ko" path; the two domain-4 cases above both take the "Cn"
            // path.
            if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
                url = String.format("http://dutyfree.airline.example/%s", "Ko");
            } else {
                url = String.format("http://dutyfree.airline.example/%s", "Cn");
            }

            item.setWebUrl(url);

            item.setLinkCode("L11");

            listLeftMenu.add(item);
        }

        // 국가정보
        if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
            // Both the country-info row here and the crew-story row below require domain 1; the
            // crew-story row also requires locale 0.
            url = UrlConstants
                    .getURLByCmType("http://m%s%s.airline.example/CM/%s/destinationInfo/destinationMain.do");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_country_info);
            item.setWebUrl(url);
            listLeftMenu.add(item);
        }

        // 승무원 이야기 (ONLY KOREAN)
        if (CommonPreference.get().getDomainDefaultByLangType() == 1
                && CommonPreference.get().getLocale() == 0) {
            url = UrlConstants
                    .getURLByCmType("http://m%s%s.airline.example/CM/%s/cabincrewStory/cabincrewStoryList.do?keyCategory=01");
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_cabin_story);
            item.setWebUrl(url);
            listLeftMenu.add(item);
        }

        // 항공기 정보
        url = UrlConstants
                .getURLByCmType("http://m%s%s.airline.example/CM/%s//aircraftInfo/aircraftInfoList.do");
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_aircraft_info);
        item.setWebUrl(url);
        listLeftMenu.add(item);

        // 클래스 서비스
        url = UrlConstants
                .getURLByCmType(516);
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_class_service);
        item.setWebUrl(url);
        listLeftMenu.add(item);

        // 매직 보딩패스
        url = UrlConstants
                .getURLByCmType(1024);
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_magic_boarding_pass);
        item.setWebUrl(url);
        listLeftMenu.add(item);

        // 지점안내
        url = UrlConstants
                .getURLByCmType("http://m%s%s.airline.example/CM/%s/branchInfo/domesticBranch.do");
        item = new SideMenuObj();
        item.setMenuTilteRes(R.string.menu_left_branch_info);
        item.setWebUrl(url);
        listLeftMenu.add(item);

        // SNS
        if (CommonPreference.get().getDomainDefaultByLangType() != 4) {
            // Twitter
            if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
                // Each social link is chosen by domain: for example domain 3 gets the _jp handle,
                // and any domain without its own branch falls to the last one.
                url = "https://mobile.twitter.com/ExampleAir";
            } else if (CommonPreference.get().getDomainDefaultByLangType() == 3) {
                url = "https://mobile.twitter.com/exampleair_jp";
            } else if (CommonPreference.get().getDomainDefaultByLangType() == 6) {
                url = "https://mobile.twitter.com/ukexampleair";
            } else {
                url = "https://mobile.twitter.com/ExampleAirlines";
            }

            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_asiana_twitter);
            item.setWebUrl(url);
            listLeftMenu.add(item);

            // Facebook
            if (CommonPreference.get().getDomainDefaultByLangType() == 1) {
                // The facebook chain has its own special cases: domain 8 has a branch here, while
                // domain 6 does not and takes the default.
                url = "https://m.facebook.com/exampleair";
            } else if (CommonPreference.get().getDomainDefaultByLangType() == 3) {
                url = "https://m.facebook.com/exampleair.jp";
            } else if (CommonPreference.get().getDomainDefaultByLangType() == 8) {
                url = "https://m.facebook.com/exampleairlines.au";
            } else {
                url = "https://m.facebook.com/ExampleAirlines";
            }

            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_asiana_facebook);
            item.setWebUrl(url);
            listLeftMenu.add(item);
        }

        // MY FLIGHTS
        item = new SideMenuObj();

        // This row has no web URL; it is matched by its title resource in
        // toContinueSelectedMenuItem and opens the flights screen.
        item.setMenuTilteRes(R.string.my_flights);

        item.setMenuType(2); // MY_FLIGHTS
        listLeftMenu.add(item);

        // WEIBO
        if (CommonPreference.get().getDomainDefaultByLangType() == 4) {
            // This branch needs domain 4, the one value that skips the SNS block above, so a list
            // never holds both this row and those two.
            item = new SideMenuObj();
            item.setMenuTilteRes(R.string.menu_left_asiana_weibo);
            item.setWebUrl("http://t.sina.cn/dpool/ttt/domain.php?d=exampleair");
            listLeftMenu.add(item);
        }
    }

    /**
     * Called after the notice has been shown; navigation then goes on with the stored row.
     */
    @Override
    public void onNoticed() {
        logger.d("MenuLeftFragment", "notice 후 계속 진행");
        toContinueSelectedMenuItem();
    }

    /**
     * A canceled notice also continues to the stored row, the same as a completed one.
     */
    @Override
    public void onNoticeCanceled() {
        toContinueSelectedMenuItem();
    }

    /**
     * The stop result only logs, so the stored row is never opened in this case.
     */
    @Override
    public void onNoticeStoped() {
        logger.d("MenuLeftFragment", "notice 후 STOP");
    }

    /**
     * Opens the row stored in menuItem_RSRV and is reached either directly from
     * changeContentsBySideMenu or from a notice callback. Menu type 1 opens a web fragment with
     * the row's URL and link code; otherwise the row's title resource picks a native screen, and
     * any other row does nothing.
     */
    private void toContinueSelectedMenuItem() {

        if (menuItem_RSRV == null) {
            return;
        }

        int menuType = menuItem_RSRV.getMenuType();
        String url = menuItem_RSRV.getWebUrl();
        String strLinkCode = menuItem_RSRV.getLinkCode();

        // The log tag still names changeContentsBySideMenu, although this message comes from this
        // method.
        logger.d("changeContentsBySideMenu(), menuType(%s) url(%s)", menuType, url);

        if (menuType == 1) {

            // Only the check-in row gets the check-in web fragment; every other type-1 row shares
            // the common web fragment below.
            if (menuItem_RSRV.getMenuTilteRes() == R.string.menu_left_check_in) {

                WebCheckinFragment webCheckinFrag = new WebCheckinFragment();
                Bundle params = new Bundle();
                params.putString("url", url);
                params.putString("param_link_code", strLinkCode);

                // Both flags are written only when cookie checking is on; when it is off the keys
                // are left out of the bundle instead of being set to false.
                if (menuItem_RSRV.isCheckCookie()) {
                    params.putBoolean("check_cookies", true);
                    params.putBoolean("preventBackKey", true);
                }

                webCheckinFrag.setArguments(params);

                switchFragment(webCheckinFrag, 4);

            } else {

                WebCommonFragment webFrag = new WebCommonFragment();
                Bundle params = new Bundle();
                params.putString("url", url);
                params.putString("param_link_code", strLinkCode);

                if (menuItem_RSRV.isCheckCookie()) {
                    params.putBoolean("check_cookies", true);
                    params.putBoolean("preventBackKey", true);
                }

                webFrag.setArguments(params);

                switchFragment(webFrag, 4);
            }

        } else if (menuItem_RSRV.getMenuTilteRes() == R.string.my_flights) {

            // The flights screen is matched by its title resource and needs no URL or arguments.
            switchFragment(new MyFlightsMainFragment(), 4);

        } else if (menuItem_RSRV.getMenuTilteRes() == R.string.menu_left_alert) {

            // 푸시 히스토리
            switchFragment(new PushAlertListFragment(null), 4);
        }
    }

}
