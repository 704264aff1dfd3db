/*
 * Builds and runs the right-hand side menu of member features, shows either login and join buttons
 * or the member's name, number and grade, and carries out logout. onActivityCreated runs initData,
 * which prepares cookie syncing and the reservation notice, then initUI, which fills the menu
 * list, binds the adapter and buttons and sets the top area. A menu click stores the selection in
 * CommonPreference and either rebuilds the list or goes through changeContentsBySideMenu. One
 * title first runs the notice check, whose listener callbacks resume through
 * toContinueSelectedMenuItem using the item kept in menuItem_RSRV. Every screen change goes
 * through MainActivity.switchContent.
 */
package com.ssm.asiana.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.LogoutPms;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.SimbolFactory;
import com.ssm.asiana.adapters.MenuRightAdapter;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.SideMenuObj;
import com.ssm.asiana.noti.RSRVNotice;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.NetworkUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.StringUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MenuRightFragment extends ListFragment implements RSRVNotice.NotiResultListener {
	private static Logger logger = Logger.getLogger(MenuRightFragment.class);
	private static final String TAG = "MenuRightFragment";
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that first loads
	 * this class; exePMSLogout posts its request through it.
	 */
	private static final Handler mHandler = new Handler();

	private MenuRightAdapter adapter;
	/**
	 * The adapter is given this same list instance, so the code clears and refills it in place and
	 * then calls notifyDataSetChanged; assigning a new list would leave the adapter showing the
	 * old one.
	 */
	private List<SideMenuObj> listRightMenu = new ArrayList<SideMenuObj>();

	private View areaBeforeLogin;
	private View areaAfterLogin;

	private TextView txtMemberName;
	private TextView txtMemberAcno;
	private TextView txtMemberGrade;

	private CookieManager cookieManager;
	private LogoutTask logoutTask;

	private RSRVNotice rsNotice = null;
	/**
	 * Only changeContentsBySideMenu assigns it and nothing resets it, so a later notice callback
	 * acts on the last chosen item.
	 */
	private SideMenuObj menuItem_RSRV = null; // RSRVNoticeCheck()를 하는 도중에 선택한 메뉴 아이템 (combi)
	/**
	 * Captured in onActivityCreated and later handed to LogoutPms.
	 */
	private transient Context mCon=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		
		return inflater.inflate(R.layout.side_menu_right_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		
		super.onActivityCreated(savedInstanceState);

		mCon = getActivity();
		
		// initData must come first so that rsNotice exists before any menu click reaches
		// changeContentsBySideMenu.
		initData();
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// CookieSyncManager.getInstance throws if createInstance was never called; initData calls
		// it in onActivityCreated, which comes before the first onResume.
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onPause() {
		if (CookieSyncManager.getInstance() != null)
			CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		logger.d("onDestroy()");
		
		super.onDestroy();
		if (logoutTask != null) {
			// cancel(true) interrupts the worker thread, and the task then gets onCancelled
			// instead of onPostExecute, so local login data is not cleared.
			logoutTask.cancel(true);
		}
	}

	private void initData() {
		CookieSyncManager.createInstance(getActivity());
		cookieManager = CookieManager.getInstance();
		CookieSyncManager.getInstance().startSync();
		
		rsNotice = new RSRVNotice(getActivity());
		rsNotice.setOnNotiResultListener(this);
	}

	private void initUI() {
		logger.d("initUI()");
		
		// The list field outlives the view, so a recreated view reuses the items already built
		// instead of adding a second set.
		if (listRightMenu == null || listRightMenu.size() < 1) {
			constructRightMenuItems(false);
		}

		adapter = new MenuRightAdapter(getActivity(), R.layout.side_menu_list_item, listRightMenu);
		setListAdapter(adapter);
		adapter.setViewListener(new ViewListener() {

			@Override
			public void onClicked(BaseObj baseObj) {
				if (baseObj instanceof SideMenuObj) {
					SideMenuObj menuItem = baseObj.as(SideMenuObj.class);

					if (menuItem == null) {
						logger.e("initUI(), menuItem is null");
						return;
					}

					// 선택한 메뉴 아이템 저장
					CommonPreference asianaPrefs = CommonPreference.get();
					// The title resource and the depth-2 flag are kept so that refreshRightMenu
					// can rebuild the list with the same expansion.
					asianaPrefs.setSelectedSidemenuId(menuItem.getMenuTilteRes());
					if (menuItem.getMenuDepth() == 2)
						asianaPrefs.setSelectedSidemenuShowChild(true);
					else
						asianaPrefs.setSelectedSidemenuShowChild(false);

					// An item with children only rebuilds the list with the opposite expansion and
					// opens no screen.
					if (menuItem.hasChild()) {
						listRightMenu.clear();
						constructRightMenuItems(!menuItem.isShowChild());
						adapter.notifyDataSetChanged();
						return;
					} else {
						changeContentsBySideMenu(menuItem);
					}
				}
			}
		});

		// All views below are found in the activity's hierarchy, not in this fragment's view, so
		// each id must exist there by onActivityCreated; a missing one makes the following
		// setOnClickListener throw NullPointerException.
		FragmentActivity fragActivity = getActivity();

		// 로그아웃
		TextView txtLogout = (TextView) fragActivity.findViewById(R.id.txt_menu_myoz_icn_logout);
		txtLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Without a network the click does nothing and shows no message.
				if (CommonUtility.isNetworkAvailable())
					showLogoutDialog();
			}
		});

		// 로그인
		Button btnLogin = (Button) fragActivity.findViewById(R.id.btn_menu_myoz_icn_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (CommonUtility.isNetworkAvailable()) {
					CommonPreference prefs = CommonPreference.get();
					prefs.setSelectedSidemenuId(-1); // 선택된 메뉴 없음
					prefs.setSelectedSidemenuShowChild(false);

					LoginFragment loginFrag = new LoginFragment();
					Bundle params = new Bundle();
					params.putString("where", "sidemenu");
					loginFrag.setArguments(params);

					// 4 is the origin code for every screen opened from this menu; gotoMain passes
					// 0 or 1 instead.
					switchFragment(loginFrag, 4);
				}
			}
		});

		// 회원가입
		Button btnJoin = (Button) fragActivity.findViewById(R.id.btn_menu_myoz_icn_join);
		btnJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (CommonUtility.isNetworkAvailable()) {
					CommonPreference prefs = CommonPreference.get();
					prefs.setSelectedSidemenuId(-1); // 선택된 메뉴 없음
					prefs.setSelectedSidemenuShowChild(false);

					LocaleUtility.getAsianaLanguageCode(CommonPreference.get().getLocale());
					String url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/MemberRegistrationMain.do?mobile=y");

					WebCommonFragment webFrag = new WebCommonFragment();
					Bundle params = new Bundle();
					params.putString("url", url);
					webFrag.setArguments(params);

					switchFragment(webFrag, 4);
				}
			}
		});

		areaBeforeLogin = (View) fragActivity.findViewById(R.id.area_before_login);
		areaAfterLogin = (View) fragActivity.findViewById(R.id.area_after_login);
		txtMemberName = (TextView) fragActivity.findViewById(R.id.txt_member_name);
		txtMemberAcno = (TextView) fragActivity.findViewById(R.id.txt_member_acno);
		txtMemberGrade = (TextView) fragActivity.findViewById(R.id.txt_member_grade);

		setTopArea();
	}

	private void showLogoutDialog() {
		// 로그아웃 확인 다이얼로그
		logger.d("showLogoutDialog()");

		FragmentActivity fragActivity = getActivity();

		DialogUtility.alertNPC(fragActivity, R.string.confirm_logout, R.string.yes, R.string.no, new ViewListener() {

			@Override
			public void onClicked(BaseObj baseObj) {
				// Logout starts only when the callback object is non-null and "is_ok" is true;
				// choosing no leaves everything as it is.
				if (baseObj != null && baseObj.getBoolean("is_ok")) {
					CommonPreference prefs = CommonPreference.get();
					prefs.setSelectedSidemenuId(-1); // 선택된 메뉴 없음
					prefs.setSelectedSidemenuShowChild(false);

					// A new task is created per confirmation, and the field keeps only the latest,
					// which is the one onDestroy cancels.
					logoutTask = new LogoutTask();
					// On ICS and later the task goes to the thread-pool executor, so it runs
					// without waiting behind other serial AsyncTasks.
					if (AppInfoUtility.isICSCompatibility())
						logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						logoutTask.execute();
				}
			}
		});
	}

	/**
	 * Sends the logout request off the main thread, then clears local login state on the main
	 * thread in onPostExecute.
	 */
	private class LogoutTask extends AsyncTask<Void, Void, Void> {
		private boolean isCanceled = false;
		private boolean flag_read = true;

		@Override
		protected void onPreExecute() {
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("LogoutTask::doInBackground(%s)", isCanceled);
			
			if (!isCanceled) {
				long sum = 0;
				// doLogout returns false, so the first pass (sum 0) sends one request and clears
				// flag_read; sum becomes 1, the thread sleeps 100 ms once, and the loop ends.
				while(flag_read) {
					if(sum == 0){
						flag_read = doLogout();
					}
					sum++;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			logger.d("LogoutTask::onPostExecute(%s)", isCanceled);
			
			ProgressDialogHelper.dismiss();

			// Local logout goes ahead whatever the server answered, since doLogout's response is
			// only logged.
			logoutSuccess();
			
			cancel(true);
			
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			// Runs on the main thread in place of onPostExecute after cancellation, so
			// logoutSuccess is skipped.
			ProgressDialogHelper.dismiss();

			this.cancel(true);
			isCanceled = true;
			flag_read = false;		
		}
	}
	/**
	 * Blocks the calling thread for the HTTP request, so it may only run in doInBackground;
	 * returning false is what stops the loop there.
	 */
	private boolean doLogout() {
		String url = UrlConstants.getURLByIType("http://m%s%s.airline.example/I/%s/Logout.do");
		String response = NetworkUtility.executeHttpUrlRequest(url);
		// 로그아웃 결과는 고려하지 말고 클라이언트 단에서 성공했다고 간주한다.
		
		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP)
			logger.d("doLogout(), DUMP %s", response);
		
		return false;
	}
	/**
	 * Cookies and preferences are cleared before setTopArea because it decides between the member
	 * and guest areas from exactly those values; the other order would keep the member area
	 * visible.
	 */
	private void logoutSuccess() {
		//PMSLogout
		exePMSLogout();
		
		clearLoginInfo();
		clearCookie();
		BaseApplication.getCurrentApplication().showToast(R.string.logout_success);
		setTopArea();
		gotoMain();
	}
	
	private void clearCookie() {
		logger.d("clearCookie()");
		
		// removeAllCookie clears WebView cookies for every host in the app, not just COOKIE_HOST.
		cookieManager.removeAllCookie();
		SimbolFactory.clearCookie();
	}

	private void clearLoginInfo() {
		logger.d("clearLoginInfo()");
		
		CommonPreference asianaPrefs = CommonPreference.get();
		// Auto-commit is turned off so the six changes below are written together by the single
		// commit call. The login id is not cleared, so setTopArea's log still shows it after
		// logout.
		asianaPrefs.setAutoCommit(false);
		asianaPrefs.setLoginPw(null);
		asianaPrefs.setSavePw(false);
		asianaPrefs.setUserName(null);
		asianaPrefs.setAcno(null);
		asianaPrefs.setGrade(null);
		asianaPrefs.commit();
	}
	private void setTopArea()
	{
		CommonPreference asianaPref = CommonPreference.get();		
		logger.d("setTopArea(%s, %s)", asianaPref.getLoginId(), asianaPref.getGrade());		
		// The member area needs both a non-empty cookie for COOKIE_HOST and a non-empty user name;
		// after clearLoginInfo the name is null, so the guest area appears even if a cookie
		// remains.
		if (this.checkSavedCookies() && StringUtility.isNotNullOrEmpty(asianaPref.getUserName())) {
			areaBeforeLogin.setVisibility(View.GONE);
			areaAfterLogin.setVisibility(View.VISIBLE);
			txtMemberName.setText(asianaPref.getUserName());
			txtMemberAcno.setText(asianaPref.getAcno());
			txtMemberGrade.setText(CommonUtility.mappingMemberGrade(asianaPref.getGrade()));
		} else {
			areaBeforeLogin.setVisibility(View.VISIBLE);
			areaAfterLogin.setVisibility(View.GONE);
		}
	}
	private void changeContentsBySideMenu(SideMenuObj menuItem) {
		if (menuItem == null) {
			logger.e("changeContentsBySideMenu(), menuItem is null");
			return;
		}

		this.menuItem_RSRV = menuItem;
		
		// Only this title runs the notice check first; onNoticed and onNoticeCanceled continue to
		// the chosen screen, while onNoticeStoped does not.
		if (menuItem.getMenuTilteRes() == R.id.txt_passenger_heading) {
			rsNotice.RSRVNoticeCheck();
		}else{
			toContinueSelectedMenuItem();
		}
	}

	private boolean checkSavedCookies() {
		boolean isOk = false;
		
		// Re-creates the sync manager with the application context and replaces the cookieManager
		// field, so this works even before initData has run.
		CookieSyncManager.createInstance(BaseApplication.getCurrentApplication());
		cookieManager = CookieManager.getInstance();
		logger.d("checkSavedCookies(), cookieManager.getCookie(%s)", cookieManager.getCookie(UrlConstants.COOKIE_HOST));
		
		// The result is true when the cookie string for COOKIE_HOST is non-null and non-empty.
		if (StringUtility.isNotNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)))
			isOk = true;
		
		CookieSyncManager.getInstance().sync();
		
		logger.d("checkSavedCookies(), isOk(%s)", isOk);
		
		return isOk;
	}

	private void gotoMain() {
		logger.d("switchFragment()");
		// Only main types 0 and 1 open a screen; any other stored value leaves the current content
		// in place.
		int curMainType = CommonPreference.get().getCurrentMaintype();
		if (curMainType == 0) {
			switchFragment(new MainTicketFragment(), 0);
		} else if (curMainType == 1) {
			switchFragment(new MainGridNewFragment(), 1);
		}
	}

	private void switchFragment(Fragment fragment, int from) {
		logger.d("switchFragment(), from(%s)", from);
		
		FragmentActivity fragActivity = getActivity();
		if (fragActivity == null) {
			logger.e("switchFragment(), fragActivity is null");
			return;
		}

		// If the host is not MainActivity, the fragment is dropped without notice.
		if (fragActivity instanceof MainActivity) {
			MainActivity activity = (MainActivity) fragActivity;
			activity.switchContent(fragment, from);
		}
	}

	/**
	 * Rebuilds the items with the stored expansion flag and refreshes the top area, so the
	 * reservation entry and member details reflect the current login.
	 */
	public void refreshRightMenu() {
		logger.d("refreshLeftMenu()");
		
		// Returns early when called before initUI has created the adapter.
		if (listRightMenu == null || adapter == null) {
			logger.e("refreshRightMenu(), listRightMenu or adapter is null");
			return;
		}
		
		listRightMenu.clear();

		CommonPreference asianaPrefs = CommonPreference.get();
		constructRightMenuItems(asianaPrefs.isSelectedSidemenuShowChild());

		adapter.notifyDataSetChanged();
		setTopArea();
	}

	/**
	 * Builds eight items in a fixed order and appends them without clearing, so callers clear the
	 * list first.
	 */
	private void constructRightMenuItems(boolean showSubMenu) {
		logger.d("constructRightMenuItems()");
		
		String url = "";
		LocaleUtility.getAsianaLanguageCode(CommonPreference.get().getLocale());
		cookieManager = CookieManager.getInstance();
		
		SideMenuObj item;
		
		// [1] 나의예약 목록
		item = new SideMenuObj();
		// Logged in, meaning a cookie for COOKIE_HOST plus a saved user name, the reservation item
		// opens the web reservation list. Otherwise it gets type 2, which
		// toContinueSelectedMenuItem sends to ReservationFragment.
		if (!StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) && !StringUtility.isNullOrEmpty(CommonPreference.get().getUserName())) {
			url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/ReservationList.do");
			item.setMenuTilteRes(R.string.menu_right_reservation_list);
			item.setWebUrl(url);
			item.setCheckCookie(false);
		} else {
			item.setMenuTilteRes(R.string.menu_right_reservation_list);
			item.setMenuType(2);
		}

		listRightMenu.add(item);
		
		// [2] 모바일카드
		url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/showMobileCard.do");
		item = new SideMenuObj();
		item.setMenuTilteRes(R.string.menu_right_mobile_card);
		item.setWebUrl(url);
		item.setCheckCookie(false);
		
		listRightMenu.add(item);
		
		// [3] 마일리지 정보
		url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/GetMobileMileageInfo.do");
		item = new SideMenuObj();
		item.setMenuTilteRes(R.string.menu_right_mileage_info);
		item.setWebUrl(url);
		item.setCheckCookie(false);

		listRightMenu.add(item);
		
		// [4] 구매 조회
		url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/PurchaseList.do");
		item = new SideMenuObj();
		item.setMenuTilteRes(R.string.menu_right_purchase_list);
		item.setWebUrl(url);
		// Only this item sets the cookie check, which makes toContinueSelectedMenuItem pass
		// check_cookies and preventBackKey to the web screen.
		item.setCheckCookie(true);
		
		listRightMenu.add(item);
		
		// [5] 마일리지 적립 요청
		url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/GetMileageSaveRequestAsiana.do");
		item = new SideMenuObj();
		item.setMenuTilteRes(R.string.menu_right_mileage_save_req);
		item.setWebUrl(url);
		item.setCheckCookie(false);
		
		listRightMenu.add(item);
		
		// [6] 나의쿠폰함
		url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/SearchBonusDiscountCoupon.do");
		item = new SideMenuObj();
		item.setMenuTilteRes(R.string.menu_right_my_coupons);
		item.setWebUrl(url);
		item.setCheckCookie(false);
		// Passed on as param_link_code when the web screen opens.
		item.setLinkCode("R05");
		
		listRightMenu.add(item);
		
		// [7] 모바일 탑승권
		item = new SideMenuObj();
		item.setMenuTilteRes(R.string.menu_right_mobile_boarding_pass);
		// Type 2 with this title opens CheckinMainListFragment instead of a web page.
		item.setMenuType(2);
		
		listRightMenu.add(item);
		
		// [8] 회원정보조회
		url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/GetMemberInformation.do?mobile=y");
		item = new SideMenuObj();
		item.setMenuTilteRes(R.string.menu_right_member_info);
		item.setWebUrl(url);
		item.setCheckCookie(false);
		
		listRightMenu.add(item);
	}

	@Override
	public void onNoticed() {
		Log.d(TAG, "notice 후 계속 진행");
		toContinueSelectedMenuItem();
	}

	@Override
	public void onNoticeCanceled() {
		toContinueSelectedMenuItem();
	}
	
	@Override
	public void onNoticeStoped() {
		Log.d(TAG, "notice 후 STOP");
	}
	
	/**
	 * Type 1 opens the item's URL in WebCommonFragment, and only when a network is present. Any
	 * other type opens a native screen, and only for the reservation or boarding-pass titles;
	 * other cases do nothing.
	 */
	private void toContinueSelectedMenuItem(){
		if(this.menuItem_RSRV != null){
			String url = this.menuItem_RSRV.getWebUrl();
			String strLinkCode = menuItem_RSRV.getLinkCode();
			
			int menuType = this.menuItem_RSRV.getMenuType();

			logger.d("changeContentsBySideMenu(), menuType(%s) url(%s)", menuType, url);

			if (menuType == 1) {
				if (CommonUtility.isNetworkAvailable()) {
					WebCommonFragment webFrag = new WebCommonFragment();
					Bundle params = new Bundle();
					params.putString("url", url);
					params.putString("param_link_code", strLinkCode);
					if (this.menuItem_RSRV.isCheckCookie()) {
						params.putBoolean("check_cookies", true);
						params.putBoolean("preventBackKey", true);
					}
					webFrag.setArguments(params);

					switchFragment(webFrag, 4);
				}
			} else {
				if (this.menuItem_RSRV.getMenuTilteRes() == R.string.menu_right_reservation_list) {
					switchFragment(new ReservationFragment(), 4);
				} else if (this.menuItem_RSRV.getMenuTilteRes() == R.string.menu_right_mobile_boarding_pass) {
					switchFragment(new CheckinMainListFragment(), 4);
				}
			}
		}
	}
	
	/**
	 * The new thread does nothing but post to mHandler, so LogoutPms is built and requested on
	 * that handler's looper thread. Its callback only logs the returned callback id.
	 */
	private void exePMSLogout () {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						LogoutPms logoutPms = new LogoutPms(mCon);				
						logoutPms.request(new APIManager.APICallback() {				
							@Override
							public void response(String callbackId, JSONObject jsonObj) {
								logger.d("exePMSLogout(), LogoutPms Result : "+callbackId);
								
								"000".equals(callbackId);
							}
						});
					}
				});								
			}
		}).start();
		
	}
}
