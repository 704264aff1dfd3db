/*
 * Base fragment for content screens. Once the host activity exists, it caches the application,
 * preferences, language, main-screen type and country type, then wires the shared top bar's two
 * menu buttons and logo. Each menu button sends a web-log request on a background task before
 * asking MainActivity to open the left or right side menu. The logo and gotoMain both choose the
 * home fragment from the stored main type and hand it to MainActivity.switchContent. The host
 * activity's layout must contain the top bar views, since they are looked up through the activity
 * rather than the fragment.
 */
package com.ssm.asiana.base;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.fragments.MainGridNewFragment;
import com.ssm.asiana.fragments.MainTicketFragment;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.NetworkUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseContentsFragment extends Fragment {
	private static Logger logger = Logger.getLogger(BaseContentsFragment.class);

	protected BaseApplication asianaApp;
	protected CommonPreference asianaPrefs;
	protected FragmentActivity fragActivity;
	/**
	 * These keep their defaults (true, 0, 0, 0 and 1) until initData runs in onActivityCreated, so
	 * reading them in onCreate or onCreateView gives the defaults.
	 */
	protected boolean isNetworkAvailable = true;
	protected int langType = 0;
	protected int mainType = 0;
	protected int pkg = 0;
	protected int mCountryType = 1;
	protected String strTrackingCode;

	public BaseContentsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.d("onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		// initData runs first so fragActivity and the preference fields are set; initSideMenu then
		// finds views in the activity, which needs the activity's content view to exist.
		initData();
		initSideMenu();
	}

	private void initData() {
		logger.d("initData()");

		// Registers the host's application first so getCurrentApplication on the next line does
		// not return null.
		BaseApplication.setCurrentApplication(getActivity());
		asianaApp = BaseApplication.getCurrentApplication();
		fragActivity = getActivity();
		isNetworkAvailable = CommonUtility.isNetworkAvailable();
		asianaPrefs = CommonPreference.get();
		langType = asianaPrefs.getLocale();
		mainType = asianaPrefs.getCurrentMaintype();
		mCountryType = asianaPrefs.getDomainDefaultByLangType();

		logger.d("initData(), langType(%s), mainType(%s), mCounryType(%s)",
				langType, mainType, mCountryType);
	}

	protected void initSideMenu() {
		logger.d("initSideMenu()");

		// This local shadows the field of the same name; both come from getActivity.
		FragmentActivity fragActivity = getActivity();
		if (fragActivity == null) {
			logger.d("initSideMenu(), fragActivity is null");
		}
		// 좌측 Menu
		ImageView imgBtnLeftMenu = (ImageView) fragActivity.findViewById(R.id.img_btn_common_top_btn_menu);
		// Logs the tap and opens the left menu with showSideMenu(true); in any host other than
		// MainActivity, the click does nothing.
		imgBtnLeftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() instanceof MainActivity) {
					new WebLogTask()
							.execute(new String[] {
									UrlConstants.HOST + "/I/KO/LeftMenuTouch.do",
									"Top_menu01" });
					MainActivity activity = (MainActivity) getActivity();
					activity.showSideMenu(true);
				}
			}
		});
		// 우측 Menu
		ImageView imgBtnRightMy = (ImageView) fragActivity.findViewById(R.id.img_btn_common_top_btn_myasiana);
		// Same pattern as the left button, with its own log URL and code, and showSideMenu(false).
		imgBtnRightMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() instanceof MainActivity) {
					new WebLogTask()
							.execute(new String[] {
									UrlConstants.HOST + "/I/KO/RightMenuTouch.do",
									"Top_menu02" });
					MainActivity activity = (MainActivity) getActivity();
					activity.showSideMenu(false);
				}
			}
		});

		// Home 이동
		ImageView imgBtnHome = (ImageView) fragActivity.findViewById(R.id.img_common_top_logo);
		imgBtnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resets the selected side-menu id to -1 before going home; a main type other than
				// 0 or 1 leaves the current screen in place.
				CommonPreference.get().setSelectedSidemenuId(-1);

				int curMainType = CommonPreference.get().getCurrentMaintype();
				if (curMainType == 0)
					switchFragment(new MainTicketFragment(), 0);
				else if (curMainType == 1)
					switchFragment(new MainGridNewFragment(), 1);
			}
		});
	}

	/**
	 * from is passed through to switchContent; a host other than MainActivity is ignored silently,
	 * and a null host is only logged.
	 */
	protected void switchFragment(Fragment fragment, int from) {
		logger.d("switchFragment(), from(%s)", from);
		if (fragActivity == null) {
			logger.e("switchFragment(), fragActivity is null");
		} else if (fragActivity instanceof MainActivity) {
			MainActivity activity = (MainActivity) fragActivity;
			activity.switchContent(fragment, from);
		}
	}

	protected void bringToFrontTopTitleArea() {
		// bringToFront raises the title area above its siblings in the same parent, so content
		// added later does not cover it.
		View areaTopTile = fragActivity.findViewById(R.id.area_top_title);
		areaTopTile.bringToFront();
	}

	protected void gotoMain() {
		// Reads the preference fresh rather than the cached mainType, so a change made after
		// initData is seen.
		int mainType = CommonPreference.get().getCurrentMaintype();
		logger.d("gotoMainFragment(), mainType(%s)", mainType);
		if (mainType == 0)
			switchFragment(new MainTicketFragment(), 0);
		else if (mainType == 1)
			switchFragment(new MainGridNewFragment(), 1);

	}
	
	/**
	 * Sets pkg to 1 when the package manager has no launch intent for a fixed package and to 0
	 * when it does. The host must be a MainActivity, or the cast throws ClassCastException.
	 */
	protected void gopkg() {
		//소지 확인
		MainActivity activity;
		activity = (MainActivity) fragActivity;
	 	Intent it = activity.getPackageManager().getLaunchIntentForPackage("com.sec.android.wallet");
	    if (it == null) {
	    	pkg = 1;//미소지
	    } else {
	    	pkg = 0;//소지
	    }
	}
	  

	/**
	 * Expects two strings: the page URL, and a menu code appended to the page code in the logged
	 * URL.
	 */
	public class WebLogTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... strUrl) {
			String requestUrl = strUrl[0];
			Log.d("devlog_WebLogTaskReq()", requestUrl);
			int ndv = CommonUtility.chooseRandomIndex(1000000000);
			String strVer = "1.0.0";
			String[] strSplitUrl = requestUrl.split("/");
			int idxLang = 0;

			// If no marker segment is found, idxLang stays 0, so the segment after index 0 is used
			// as the language.
			for (int i = 0; i < strSplitUrl.length; i++) {
				if (strSplitUrl[i].equals("CM") || strSplitUrl[i].equals("I")
						|| strSplitUrl[i].equals("DCS")
						|| strSplitUrl[i].equals("CW")
						|| strSplitUrl[i].equals("C")) {
					idxLang = i;
					break;
				}
			}

			Log.d("devlog_strSplitUrl.length=",Integer.toString(strSplitUrl.length));
			Log.d("devlog_idxLang=", Integer.toString(idxLang));

			String strPageCode = "13";
			CommonPreference asianaPref = CommonPreference.get();
			String strUID;
			// A missing account number is logged as an empty UID rather than the text "null".
			if (asianaPref.getAcno() == null) {
				strUID = "";
			} else {
				strUID = asianaPref.getAcno();
			}

			String strVersion = Build.VERSION.RELEASE;
			String strModel = Build.MODEL;
			String appVersion = CommonUtility.getAppVersionText();

			// The log request packs every value into one pipe-separated string: a random id
			// prefixed with "1", the page URL with page code and parameters, the UID, and the OS
			// version, device model and app version.
			String strWebLogURL = "http://log-server.example/wlo/Logging?dv="
					+ "1" + Integer.toString(ndv) + "|ver=" + strVer + "|sid="
					+ "app" + strSplitUrl[2] + "|r=" + requestUrl
					+ "?Pagecode=" + strPageCode + "_" + strUrl[1]
					+ "&_n_p1=" + "app" + strSplitUrl[2] + "&_n_p2="
					+ strSplitUrl[idxLang + 1].toUpperCase() + "|rf=" + ""
					+ "|c=" + "PCID=" + "," + "UID=" + strUID + "|a="
					+ "android" + "," + strVersion + "," + strModel + ","
					+ appVersion;

			Log.d("devlog_strWebLogURL", strWebLogURL);

			try {
				URLEncoder.encode(strWebLogURL, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			try {
				// Network failures are only printed, so a lost log request never reaches the
				// caller.
				NetworkUtility.executeHttpUrlRequest(strWebLogURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			cancel(true);
		}
	}
}
