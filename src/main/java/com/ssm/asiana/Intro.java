/*
 * Runs the launch screen: it first makes sure three helper shortcut packages are installed,
 * starting one install per round trip through onActivityResult. It then clears web cookies, loads
 * stored login settings and starts event loading, a barcode check and the push (PMS) setup. PMS
 * device registration may show a one-time consent dialog, after which the activity either logs in
 * automatically with stored credentials, logs the push customer out, or moves straight on.
 * EventTask and LoginTask report completion through the shared finishLoadEventInfo and
 * finishLoginProcess flags, and gotoNextProcess uses them to wait for both when auto-login
 * applies. At most one of the tutorial or main screen is opened, guarded by isNextScreenStarted,
 * and the activity then finishes.
 */
package com.ssm.asiana;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.PMSPopup;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.api.request.LoginPms;
import com.drataro.sdk.api.request.LogoutPms;
import com.drataro.sdk.api.request.SetConfig;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSPopupUtil;
import com.ralbetro.shortcut.ShortcutUtil;
import com.ssm.asiana.base.BaseActivity;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;

import com.ssm.asiana.utils.NetworkUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.SecurityUtility;
import com.ssm.asiana.utils.SimpleDateFormatFactory;
import com.ssm.asiana.utils.StringUtility;

import java.io.Serializable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Intro activity
 */
public class Intro extends BaseActivity implements Serializable, IPMSConsts {
	private static final long serialVersionUID = 3487458100302857880L;
	private static Logger logger = Logger.getLogger(Intro.class);

	private static final boolean IS_USE_SESSION_CACHE = false;
	private static final int DEFAULT_CONNECTION_TIMEOUT = 30 * 1000;
	private static final int DEFAULT_SO_TIMEOUT = 30 * 1000;

	/**
	 * Request code passed to the install screen for every shortcut package; onActivityResult
	 * matches it to re-run the install check.
	 */
	private static final int REQUEST_APK_INSTALL = 0;

	// local variables
	private boolean isAutoLogin = false;
	private String autoLoginID;
	private String autoLoginPW;
	private String responseEventPayload;
	private String responseLoginPayload;
	/**
	 * Set by EventTask when it finishes or is cancelled; gotoNextProcess navigates at once only
	 * when this is true or no auto-login is pending.
	 */
	private boolean finishLoadEventInfo = false;
	/**
	 * Set by LoginTask after its result is handled; EventTask checks it so that whichever task
	 * finishes second triggers navigation.
	 */
	private boolean finishLoginProcess = false;
	/**
	 * Several callbacks can reach gotoNextProcess, so both navigation methods check and set this
	 * flag, and only the first call starts a screen.
	 */
	private boolean isNextScreenStarted = false;

	/**
	 * Assigned in initPMS before any PMS request; the PMS calls use it as their context.
	 */
	private transient Context mCon = null;
	/**
	 * Filled in initData; everything from pmsSetting onward reads it, so initData has to run
	 * first.
	 */
	private transient CommonPreference asianaPrefs;

	// network components
	private HttpClient client;
	/**
	 * WebView cookie store: emptied in initData, then given the login cookies copied by readData.
	 */
	private transient CookieManager cookieManager;

	// thread
	private static final Handler mHandler = new Handler();

	// PMS 컴포넌트
	private transient PMS mPms = null;
	/**
	 * Configured in pmsPopupSetting; the three listeners below act on whatever activity this popup
	 * currently shows.
	 */
	private PMSPopup mPmsPopup = null;

	// PMS event
	private final PMSPopupUtil.btnEventListener btnEvent1 = new PMSPopupUtil.btnEventListener() {
		private static final long serialVersionUID = -390468336217463887L;

		@Override
		public void onClick() {
			mPmsPopup.getActivity().finish();
		}
	};
	/**
	 * Second popup button starts the notification receiver, then closes the popup activity; the
	 * first button only closes it.
	 */
	private final PMSPopupUtil.btnEventListener btnEvent2 = new PMSPopupUtil.btnEventListener() {
		private static final long serialVersionUID = 2129232889250700933L;

		@Override
		public void onClick() {
			mPmsPopup.startNotiReceiver();
			mPmsPopup.getActivity().finish();
		}
	};
	/**
	 * Touching a link in a rich popup opens its web link URL through an ACTION_VIEW intent started
	 * from the popup's own activity.
	 */
	private final PMSPopupUtil.touchEventListener touchEvent = new PMSPopupUtil.touchEventListener() {
		private static final long serialVersionUID = -2098324323415324986L;

		@Override
		public void onTouch() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(mPmsPopup.getWebLinkUrl());
			intent.setData(uri);
			mPmsPopup.getActivity().startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// content view setting
		setContentView(R.layout.intro_layout);

		logger.d("======================================");
		logger.d("============== START ===================");
		logger.d("======================================");

		// installAPKs returns true when it has launched an install screen; startup then pauses
		// until onActivityResult checks again, so continueProcess runs only once every shortcut
		// package is present.
		if (!installAPKs()) {
			continueProcess();
		}
	}

	private void continueProcess() {
		// Order matters: initData assigns asianaPrefs and the auto-login fields that initPMS and
		// later exeAfterPmsJob read. The event and barcode tasks it starts run in parallel with
		// the PMS steps.
		initData();
		syncData();
		initPMS();
	}

	private void initPMS() {
		// mCon must be set before pmsSetting, which builds the PMS instance from it.
		mCon = this;
		pmsSetting();

		// The thread only posts to mHandler, so the DeviceCert request itself is sent from the
		// looper thread that mHandler was bound to when the class was initialized.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						new DeviceCert(mCon).request(new APIManager.APICallback() {

							@Override
							public void response(String code, JSONObject json) {
								logger.d("initPMS(), DeviceCert Result : "
										+ code);

								// Code 000 marks success. The consent dialog appears only when
								// registration succeeded and consent was never recorded; every
								// other path continues straight to exeAfterPmsJob.
								if ("000".equals(code)) {
									if (!asianaPrefs.isConfirmedPmsRcv()) {
										showAlertConfirmedPmsRcv();
									} else {
										exeAfterPmsJob();
									}
								} else {
									exeAfterPmsJob();
								}
							}
						});

					}
				});
			}
		}).start();

	}

	private void pmsSetting() {
		mPms = PMS.getInstance(mCon);
		mPms.setPopupSetting(false, mCon.getString(R.string.app_name));
		mPms.setPopupNoti(true);
		mPms.setIsPopupActivity(true);
		mPms.setNotiOrPopup(false);
		mPms.setUseBigText(true);
		// Ring and vibration are switched on only while consent is still unconfirmed; after that
		// these settings are left as the PMS instance already holds them.
		if (!asianaPrefs.isConfirmedPmsRcv()) {
			mPms.setRingMode(true);
			mPms.setVibeMode(true);
		}

		pmsPopupSetting();
	}

	private void pmsPopupSetting() {
		mPmsPopup = PMS.getPopUpInstance();
		// Text and rich popups both use custom layouts looked up by resource name, with TextView
		// buttons found by the tags button1 and button2; commit applies the settings.
		mPmsPopup.setXmlAndDefaultFlag(true);
		mPmsPopup.setLayoutXMLTextResId("pms_text_popup_layout");
		mPmsPopup.setXMLTextButtonType("TextView", "TextView");
		mPmsPopup.setXMLTextButtonTagName("button1", "button2");
		mPmsPopup.setLayoutXMLRichResId("pms_rich_popup_layout");
		mPmsPopup.setXMLRichButtonType("TextView", "TextView");
		mPmsPopup.setXMLRichButtonTagName("button1", "button2");
		mPmsPopup.setTextBottomBtnClickListener(btnEvent1, btnEvent2);
		mPmsPopup.setRichBottomBtnClickListener(btnEvent1, btnEvent2);
		mPmsPopup.setRichLinkTouchListener(touchEvent);
		mPmsPopup.commit();
	}

	private void showAlertConfirmedPmsRcv() {
		logger.d("It's time to confirm Push Alarm Agreement!");

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.alert);
		dialog.setMessage(R.string.pms_alert_msg_confirm);
		// Not cancelable, so the flow resumes only through one of the two buttons, and each
		// records the choice through initPMSSetConfig.
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.agree,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}

						initPMSSetConfig(true);

					}
				});

		dialog.setNegativeButton(R.string.disagree,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}

						initPMSSetConfig(false);

					}
				});

		// show can throw BadTokenException when the activity window is no longer valid; the
		// exception is only printed.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException bte) {
			bte.printStackTrace();
		}
	}

	private void exeAfterPmsJob() {
		// Auto-login needs the stored flag plus a non-empty ID and password. Otherwise the push
		// customer ID decides between going on directly and logging out first.
		if (isAutoLogin && StringUtility.isNotNullOrEmpty(autoLoginID)
				&& StringUtility.isNotNullOrEmpty(autoLoginPW)) {
			logger.d("onCreate(), AUTO LOGIN");
			// When isICSCompatibility is true, the pool executor lets LoginTask run beside
			// EventTask and the barcode task instead of queuing behind them.
			LoginTask loginTask = new LoginTask();
			if (AppInfoUtility.isICSCompatibility())
				loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				loginTask.execute();
		} else if (StringUtility.isNullOrEmpty(mPms.getCustId())) {
			// no customer on the push server: a logout would only empty the guest's message box
			gotoNextProcess();
		} else {
			logger.d("onCreate(), NO-AUTO LOGIN");
			CLog.i("Intro::exeAfterPmsJob(), exPMSLogout() is called");
			// The logout callback calls gotoNextProcess whatever the result code.
			exePMSLogout();
		}
		
	}

	private void initPMSSetConfig(final boolean isOnMkt) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						// The first two settings are always sent as Y; only the third follows the
						// user's answer: Y for agree, N for disagree.
						new SetConfig(mCon).request("Y", "Y",
								isOnMkt == true ? "Y" : "N",
								new APIManager.APICallback() {
									@Override
									public void response(String code,
											JSONObject json) {
										logger.d("initPMS(), SetConfig Result : "
												+ code);

										// On success, consent is stored along with today's date in
										// yyyyMMdd form (eight digits). On any other code nothing
										// is saved, so the dialog appears again on the next launch
										// where DeviceCert succeeds.
										if ("000".equals(code)) {
											asianaPrefs.setConfirmedPmsRcv(true);

											Date dCurDate = new Date(
													System.currentTimeMillis());
											SimpleDateFormat df = SimpleDateFormatFactory
													.get("yyyyMMdd");
											String st = df.format(dCurDate);
											asianaPrefs
													.setSavedLastConfirmedPmsRcvDate(st);
										}

										// Startup continues whether or not SetConfig succeeded.
										exeAfterPmsJob();
									}
								});

					}
				});
			}
		}).start();
	}

	private void initPMSLogin(final String strAcno, final JSONObject jObj) {
		// Registers the account number with the push server; the result is only logged and does
		// not delay navigation.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						new LoginPms(mCon).request(strAcno, jObj,
								new APIManager.APICallback() {
									@Override
									public void response(String code,
											JSONObject json) {
										logger.d("initPMS(), LoginPms Result : "
												+ code);

										if ("000".equals(code)) {

										}
									}
								});

					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * initialize data
	 */
	private void initData() {
		// init cookie
		CookieSyncManager.createInstance(this);
		// All WebView cookies and those held by SimbolFactory are dropped so each launch starts
		// without a session; readData later copies the new login cookies into both.
		cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeExpiredCookie();
		cookieManager.removeAllCookie(); // 문제가 될경우 지울 수 있도록 주의
		SimbolFactory.clearCookie();
		CookieSyncManager.getInstance().startSync();

		// Auto-login settings are read once here; readData later replaces autoLoginPW with its
		// decrypted form.
		asianaPrefs = CommonPreference.get();
		isAutoLogin = asianaPrefs.isAutoLogin();
		autoLoginID = asianaPrefs.getLoginId();
		autoLoginPW = asianaPrefs.getLoginPw();

		// read event info data
		EventTask eventTask = new EventTask();

		// Event loading starts now and runs alongside the barcode check and PMS setup; its
		// onPostExecute reports back through finishLoadEventInfo.
		if (AppInfoUtility.isICSCompatibility())
			eventTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			eventTask.execute();

		// checkLanguage
		LocaleUtility.checkLanguage();
		logger.d("initData(), autoLogin(%s, %s)", isAutoLogin, autoLoginID);
	}

	/**
	 * sync between server and local data
	 */
	private void syncData() {
		logger.d("syncData()");
		// The barcode check is started without waiting for its result.
		ExpiredBarcodeCheckTask barCodeCheckTask = new ExpiredBarcodeCheckTask(
				this);
		if (AppInfoUtility.isICSCompatibility())
			barCodeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			barCodeCheckTask.execute();
	}

	/**
	 * Fetches the event URL into responseEventPayload and returns whether EventTask should retry.
	 * It returns true only when the request gave null, and false on a non-null payload or on an
	 * exception. Example: a null reply and then a text reply give true, then false, so EventTask
	 * stops after the second try. After an exception the payload keeps its earlier value.
	 */
	public boolean doWorkRequest(String requestUrl) {
		boolean result = true;
		logger.d("doWorkRequest(%s)", requestUrl);

		try {
			responseEventPayload = NetworkUtility
					.executeHttpUrlRequest(requestUrl);

			logger.d("responseEventPayload(%s)", requestUrl);

			if (responseEventPayload != null) // success - all
			{
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Performs the auto-login POST on LoginTask's worker thread, leaving the body in
	 * responseLoginPayload and the session cookies in the WebView store. It returns false on every
	 * path, so LoginTask's loop calls it at most once.
	 */
	public boolean readData() {
		logger.d("readData()");
		try {
			// Replaces the field with its decrypted form, so this must run only once per loaded
			// value; LoginTask calls it a single time.
			autoLoginPW = SecurityUtility.decryptString(autoLoginPW);

			// The http template is the default; SSL_LOGIN_MODE swaps in the https template further
			// down.
			String postURL = UrlConstants
					.getURLByIType("http://m%s%s.airline.example/I/%s/Login.do");
			logger.d("readData(%s)", postURL);

			if (AppBuildCheckFlag.SSL_LOGIN_MODE == true) {

				// In TEST_MODE the client uses the default SSL factory with browser-compatible
				// hostname checks and UTF-8 content. Otherwise it also sets 30-second connect and
				// read timeouts, a 200-connection cap and no stale checks.
				if (AppBuildCheckFlag.TEST_MODE == true) {
					// SSL Socket
					SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
					sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
					SchemeRegistry registry = new SchemeRegistry();
					registry.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					registry.register(new Scheme("https", sf, 443));

					ClientConnectionManager ccm = new ThreadSafeClientConnManager(
							params, registry);

					client = new DefaultHttpClient(ccm, params);
				} else {
					HttpParams params = new BasicHttpParams();
					params.setParameter("http.protocol.version",
							HttpVersion.HTTP_1_1);
					ConnManagerParams.setMaxTotalConnections(params, 200);
					HttpConnectionParams.setConnectionTimeout(params, 30000);
					HttpConnectionParams.setSoTimeout(params, 30000);
					HttpConnectionParams.setStaleCheckingEnabled(params, false);
					HttpConnectionParams.setTcpNoDelay(params, true);
					HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

					SchemeRegistry registry = new SchemeRegistry();
					SSLSocketFactory socketFactory = SSLSocketFactory
							.getSocketFactory();
					socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
					registry.register(new Scheme("https", socketFactory, 443));
					registry.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));

					ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(
							params, registry);

					client = new DefaultHttpClient(mgr, params);
					// This call sets the default verifier for every HttpsURLConnection in the
					// process, not only for this client.
					HttpsURLConnection
							.setDefaultHostnameVerifier(hostnameVerifier);

				}

				postURL = UrlConstants
						.getURLByIType("https://m%s%s.airline.example/I/%s/Login.do");

			} else {
				// Without SSL_LOGIN_MODE, a default client posts to the http URL.
				client = new DefaultHttpClient();
			}

			HttpPost post = new HttpPost(postURL);

			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("paramValue", "true"));
			parameters.add(new BasicNameValuePair("loginType", "0"));
			parameters.add(new BasicNameValuePair("sID", autoLoginID));
			// paramValue true and loginType 0 are sent with the ID and decrypted password as a
			// UTF-8 form body.
			parameters.add(new BasicNameValuePair("sPW", autoLoginPW));

			/* Execute HTTP request */
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
					parameters, HTTP.UTF_8);
			post.setEntity(entityRequest);
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				// EntityUtils decodes as ISO-8859-1 when the response names no charset. Turning
				// those chars back into bytes and decoding them as UTF-8 recovers the text; for
				// example, a two-byte UTF-8 character first read as two Latin-1 chars becomes one
				// char again.
				String postResponse = EntityUtils.toString(resEntity);
				byte[] emitTextByte = postResponse.getBytes("ISO_8859_1");
				responseLoginPayload = new String(emitTextByte, HTTP.UTF_8);
			}

			// Each cookie set by the login is copied as name=value into the WebView store for
			// COOKIE_HOST and into SimbolFactory, syncing after each, so later web pages send the
			// session.
			List<Cookie> cookies = ((DefaultHttpClient) client)
					.getCookieStore().getCookies();
			if (!cookies.isEmpty()) {
				for (int i = 0; i < cookies.size(); i++) {
					String cookieString = cookies.get(i).getName() + "="
							+ cookies.get(i).getValue();

					cookieManager.setCookie(UrlConstants.COOKIE_HOST,
							cookieString);
					SimbolFactory.addCookie(cookieString);
					CookieSyncManager.getInstance().sync();
				}
			}

			try {
				// Waits 500 ms after copying the cookies before returning to LoginTask.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Chooses the next screen. Every navigating branch applies the same rule: the tutorial opens
	 * unless it was already seen or accessibility is on; with accessibility on, main type 1 is set
	 * and the main screen opens.
	 */
	private void gotoNextProcess() {
		logger.d("gotoNextProcess()");

		// If launch from Shortcuts menu.
		int shortcutIndex = getIntent().getIntExtra("linkFromShortcut", -1);
		// A launch from a shortcut (index 0 or more; -1 means absent) or from a push notification
		// skips the tutorial by marking it as seen.
		if (shortcutIndex >= 0)
			asianaPrefs.setCheckedTutorial(true);
		
		// If launch from Push.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("key_launch_from_push_noti_receiver"))
			asianaPrefs.setCheckedTutorial(true);

		// If events are loaded, navigation happens now. Otherwise a pending auto-login means
		// EventTask will call back and navigate later; without one, navigation happens before
		// event data has arrived.
		if (finishLoadEventInfo) {
			if (asianaPrefs.isCheckedTutorial()) {
				gotoMainActivity();
			} else {
				if (CommonUtility.isEnabledAccessiblity() == true) {
					asianaPrefs.setCurrentMaintype(1);
					gotoMainActivity();
				} else {
					gotoTutorialActivity();
				}
			}
		} else if (isAutoLogin && StringUtility.isNotNullOrEmpty(autoLoginID)
				&& StringUtility.isNotNullOrEmpty(autoLoginPW)) {
			logger.d("Event Info Loading....()");
		} else {
			if (asianaPrefs.isCheckedTutorial()) {
				gotoMainActivity();
			} else {
				if (CommonUtility.isEnabledAccessiblity() == true) {
					asianaPrefs.setCurrentMaintype(1);
					gotoMainActivity();
				} else {
					gotoTutorialActivity();

				}
			}
		}
	}

	/**
	 * Opens the tutorial after 500 ms with a fade and finishes this activity; repeated calls do
	 * nothing once the flag is set.
	 */
	private void gotoTutorialActivity() {
		logger.d("gotoTutorialActivity()");
		if (isNextScreenStarted)
			return;
		isNextScreenStarted = true;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intro.this, TutorialActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		}, 500);
	}

	private void gotoMainActivity() {
		logger.d("gotoMainActivity()");
		if (isNextScreenStarted)
			return;
		isNextScreenStarted = true;

		new Handler().postDelayed(new Runnable() {
			public void run() {
				EventInfoObj eventInfo = new EventInfoObj();
				BaseApplication asianaApp = BaseApplication
						.getCurrentApplication();
				// When no event info has been stored yet, the delayed runnable waits 2500 ms
				// before building the main screen intent.
				if (asianaApp.getEventInfo() == null) {
					try {
						// 로딩 프로세스 정지
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				Intent intent = new Intent(Intro.this, MainActivity.class);
				// Forward a requested landing menu to the main screen
				if (getIntent() != null) {
					if (StringUtility.isNotNullOrEmpty(getIntent()
							.getStringExtra("landing_menu"))) {
						// Any non-empty landing_menu value is forwarded as the fixed value
						// mobile_boarding_pass.
						intent.putExtra("landing_menu",
								"mobile_boarding_pass");
					}
				}
				// The shortcut index is passed on unchanged, -1 when the launch did not come from
				// a shortcut.
				intent.putExtra("linkFromShortcut",
						getIntent().getIntExtra("linkFromShortcut", -1));
				
				// Get Bundle Information if launch from Push.
				logger.d("Bundle Information ==============");
				// For a push launch, every extra is logged and copied onto the main screen intent.
				if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("key_launch_from_push_noti_receiver")) 
				{
					Bundle bundle = getIntent().getExtras();
					Set<String> keys = bundle.keySet();
					
					logger.d("Bundle Key Size : %d ========", keys.size());
					
					for (String _key : keys) {
						logger.d("Key:%s, Value:%s", _key, bundle.get(_key));
					}

					logger.d("=============================");
					
					intent.putExtras(bundle);
				}
				
				startActivity(intent);
				Intro.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				finish();

			}
		}, 500);
	}

	private boolean isNeedInstall(final String packageName) {

		return ShortcutUtil.isNeedInstall(getApplicationContext(), packageName);

	}

	private void installAPK(final String apkName, final int requestCode) {
		ShortcutUtil.appInstall(this, apkName, requestCode);
	}

	/**
	 * Checks the three shortcut packages, starts an install only for the first missing one in the
	 * order shown, and returns true if any is missing. Example: with the first and third missing,
	 * it installs the first; after that result the check repeats and installs the third; the next
	 * result finds none and returns false. A package still missing after its result is offered
	 * again.
	 */
	private boolean installAPKs() {
		boolean result = false;

		boolean needInstallShorcutsAPK = false;
		boolean needInstallDomeAPK = false;
		boolean needInstallIntlAPK = false;
		// An exception during a check leaves that flag and any later flags false, so startup can
		// continue without those packages.
		try {

			needInstallShorcutsAPK = isNeedInstall("com.ralbetro.asianashortcut");
			needInstallDomeAPK = isNeedInstall("com.ralbetro.domeflightshortcut");
			needInstallIntlAPK = isNeedInstall("com.ralbetro.intlflightshortcut");

		} catch (Exception e) {
			e.printStackTrace();
		}

		logger.d("installAPKs("+needInstallShorcutsAPK+")("+needInstallDomeAPK+")("+needInstallIntlAPK+")");
		
		if (needInstallShorcutsAPK) {
			installAPK("AsianaShortcut.apk", REQUEST_APK_INSTALL);
		} else if (needInstallDomeAPK) {
			installAPK("AsianaDomeFlightShortcut.apk", REQUEST_APK_INSTALL);
		} else if (needInstallIntlAPK) {
			installAPK("AsianaIntlFlightShortcut.apk", REQUEST_APK_INSTALL);
		}

		if (needInstallShorcutsAPK || needInstallDomeAPK || needInstallIntlAPK) {
			result = true;
		}

		return result;
	}

	/**
	 * Only REQUEST_APK_INSTALL results are handled; the result code is ignored and the packages
	 * are checked again instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		logger.d("onActivityResult requestCode : " + requestCode);

		switch (requestCode) {
		case REQUEST_APK_INSTALL:
			if (!installAPKs()) {
				continueProcess();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * event load task
	 */
	private class EventTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on cancellation; later loop passes then skip the request.
		 */
		private boolean isCanceled = false;
		/**
		 * True while another attempt is needed; updated from the return value of doWorkRequest.
		 */
		private boolean flag_read = true;

		@Override
		protected void onPreExecute() {
			isCanceled = false;
			// The progress dialog stays up until onPostExecute dismisses it.
			ProgressDialogHelper.show(Intro.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("EventTask::doInBackground(%s), flag_read(%s)",
					isCanceled, flag_read);

			long sum = 0;
			// At most three attempts, each followed by a 100 ms pause; the loop ends early once
			// doWorkRequest returns false.
			while ((flag_read == true && sum < 3)) {

				logger.d("locale : %s, Domain : %s",
						asianaPrefs.getLocale(), asianaPrefs.getDomain());

				String eventUrlSuffix;
				if (AppBuildCheckFlag.TEST_MODE == true)
					eventUrlSuffix = "?lang=";
				else
					eventUrlSuffix = "&lang=";

				// lang comes from the stored locale and site from the stored domain's country
				// code, falling back to KR when that code is empty.
				String eventUrl = UrlConstants.URL_EVENT_INFO
						+ eventUrlSuffix
						+ String.format(
								"%s&site=%s",
								LocaleUtility
										.getAsianaLanguageCode(asianaPrefs
												.getLocale()),
								"".equalsIgnoreCase(LocaleUtility
										.getCountryCodeByCountryType(asianaPrefs
												.getDomain())) ? "KR"
										: LocaleUtility
												.getCountryCodeByCountryType(asianaPrefs
														.getDomain()));

				logger.d("Event URL : %s", eventUrl);

				// A cancelled task still counts the pass, so the loop still ends after three
				// passes.
				if (this.isCanceled == false) {
					flag_read = doWorkRequest(eventUrl);
				}

				sum++;
				try {
					Thread.sleep(100); // 100 interval
					logger.w("Thread.sleep(100)");
				} catch (InterruptedException ie) {
					logger.e("InterruptedException ie : " + ie);
					ie.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			logger.d("EventTask::onPostExecute(%s), responseEventPayload(%s)",
					isCanceled, responseEventPayload);
			ProgressDialogHelper.dismiss();

			// The scan over { positions only logs the payload in pieces; parsing uses the whole
			// string. A null payload makes the first indexOf throw, which skips all parsing and
			// leaves the stored event info untouched.
			try {
				int indexStart = 0;
				while (true) {
					int indexFind = responseEventPayload.indexOf("{",
							indexStart);

					if (indexFind == -1) {

						break;
					} else {
						String one = responseEventPayload.substring(indexStart,
								indexFind + 1);
						Log.d("event json test",
								String.format("event json : %s", one));
						indexStart = indexFind + 1;
					}
				}

				String one = responseEventPayload.substring(indexStart,
						responseEventPayload.length());
				Log.d("event json test", String.format("event json : %s", one));

				// When a result entry exists, its list map replaces the data map, so EventInfoObj
				// is built from the list contents.
				BaseObj obj = BaseObj.parse(responseEventPayload,
						BaseObj.class);
				if (obj.get("result") != null) {
					obj.setDataMap((Map<String, Object>) ((Map<String, Object>) obj
							.get("result")).get("list"));
				}
				EventInfoObj eventInfo = (EventInfoObj) obj
						.as(EventInfoObj.class);

				BaseApplication asianaApp = BaseApplication
						.getCurrentApplication();
				// The event info and the original event and discount lists are replaced together,
				// and then changeEventInfoByCoun runs on the new data.
				asianaApp.clearEventInfo();
				asianaApp.setEventInfo(eventInfo);

				asianaApp.clearOrginalEventList();
				asianaApp.clearOrginalDiscountList();
				asianaApp.setOrginalDiscountList(eventInfo
						.getDiscountedFlightList());
				asianaApp.setOrginalEventList(eventInfo.getEventList());
				asianaApp.changeEventInfoByCoun();

				logger.d(
								"-------------> EventTask::onPostExecute(), EVT/DSC count(%s / %s)",
								eventInfo.getEventList().size(),
								eventInfo.getDiscountedFlightList().size());

			} catch (Exception e) {
				logger.e("Exception : " + e);
				e.printStackTrace();
			}

			// Both onPostExecute methods run on the main thread, so the two flags never change at
			// the same moment. If login finished first, navigation happens now; if auto-login is
			// on and not done, navigation is left to the login path.
			finishLoadEventInfo = true;
			if (finishLoginProcess) {
				gotoNextProcess();
			} else {
				if (isAutoLogin) {
					logger.d("Login process doing.....");
				} else {
					gotoNextProcess();
				}
			}

			this.cancel(true);

			cancel(true);
		}

		@Override
		protected void onCancelled() {
			// A cancelled load still counts as finished, so gotoNextProcess does not wait on it.
			finishLoadEventInfo = true;
			this.cancel(true);
			this.isCanceled = true;
		}
	}

	private class LoginTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on cancellation so that a pass not yet started skips readData.
		 */
		private boolean isCanceled = false;
		private boolean flag_read = true;

		@Override
		protected void onPreExecute() {
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("LoginTask::doInBackground(%s)", isCanceled);
			long sum = 0;
			// readData runs only on the first pass (sum 0) and returns false, so the loop normally
			// makes one pass plus a 100 ms pause.
			while (flag_read == true) {
				if (sum == 0) {
					if (isCanceled == false) {
						flag_read = readData();
					}
				}

				sum++;
				try {
					Thread.sleep(100); // 100 interval
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			logger.d("LoginTask::onPostExecute(%s), responseLoginPayload(%s)",
					isCanceled, responseLoginPayload);
			boolean isLoginSuccess = false;
			String userId = "";
			String userName = "";
			String acno = "";
			String grade = "";
			try {
				// Any missing key throws JSONException; the fields already read keep their values,
				// the rest stay empty, and the login counts as failed.
				JSONObject jsonUserData = new JSONObject(responseLoginPayload)
						.getJSONObject("JSON_USER_DATA");
				userId = jsonUserData.getString("userid");
				userName = jsonUserData.getString("ename");
				acno = jsonUserData.getString("acno");
				grade = jsonUserData.getString("grade");
				String errCode = jsonUserData.getString("ERROR_CODE");
				logger.d("LoginTask::onPostExecute() userID(%s) errCode(%s)",
						userId, errCode);

				// A non-empty userid marks success. The PMS login is sent only when the account
				// number differs from the customer already registered with PMS.
				if (StringUtility.isNotNullOrEmpty(userId)) {
					isLoginSuccess = true;
					
					// PMS login when the PMS customer differs from this account
					logger.d("LoginTask::onPostExecute() acno(%s) mPms.getCustId(%s)", acno, mPms.getCustId());
					if (!acno.equals(mPms.getCustId())) {
						initPMSLogin(acno,null);						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both branches store the four values, so a failed login also overwrites the stored ID
			// and account data, often with empty strings. The success branch wraps the writes in
			// setAutoCommit(false) and commit().
			if (isLoginSuccess == false) {
				asianaPrefs.setLoginId(userId);
				asianaPrefs.setAcno(acno);
				asianaPrefs.setUserName(userName);
				asianaPrefs.setGrade(grade);
			} else {
				asianaPrefs.setAutoCommit(false);
				asianaPrefs.setLoginId(userId);
				asianaPrefs.setAcno(acno);
				asianaPrefs.setUserName(userName);
				asianaPrefs.setGrade(grade);
				asianaPrefs.commit();
			}

			logger.d(
					"LoginTask::onPostExecute(), isLoginSuccess(%s) ID(%s) ACNO(%s) NAME(%s) GRADE(%s)",
					isLoginSuccess, userId, acno, userName, grade);

			// gotoNextProcess runs before finishLoginProcess is set. If events are not yet loaded
			// it only logs, and EventTask's onPostExecute, which finds the flag set by then,
			// navigates.
			gotoNextProcess();
			finishLoginProcess = true;
			this.cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			// A cancelled login still counts as finished and stops the loop.
			finishLoginProcess = true;
			this.cancel(true);
			this.flag_read = false;
			this.isCanceled = true;
		}
	}
	
	/**
	 * PMS Logout
	 * 
	 * PMS 사용중지
	 */
	private void exePMSLogout() {
		// Asks PMS to log out; navigation follows in the callback whatever the code.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						new LogoutPms(mCon).request(new APIManager.APICallback() {
							@Override
							public void response(String code, JSONObject json) {
								logger.d("exePMSLogout(), LogoutPms Result : "
										+ code);

								if ("000".equals(code)) {

								}
								
								// Continue to the next screen after PMS logout
								gotoNextProcess();
							}
						});

					}
				});
			}
		}).start();
	}


}
