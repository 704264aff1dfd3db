/*
 * Hosts one WebView screen that loads a web page, sometimes after a login check or a background
 * discount-session request, and bridges that page to native apps and screens. The lifecycle runs
 * initData, then a cookie and user-name login gate, then initUI, which configures the WebView,
 * installs its chrome and view clients and starts the first load; onResume also replays an
 * ozmobile deep link taken from the activity intent. Most of the logic is in
 * shouldOverrideUrlLoading, which matches custom schemes and store links to launch payment apps,
 * save favorite flights or post payment results back into the page. Fields such as paramUrl,
 * callbackparam1 to callbackparam5, callbackfunc and mCupReturnUrl carry state between that
 * router, onActivityResult and procBackKey.
 */
package com.ssm.asiana.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.SetConfig;
import com.drataro.sdk.common.util.CLog;
import com.ssm.asiana.R;
import com.ssm.asiana.RunChinaUnionPayActivity;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.DiscountFlight;
import com.ssm.asiana.models.FlightSimpleInfo;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.NetworkUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.SecurityUtility;
import com.ssm.asiana.utils.ShakeEventListener;
import com.ssm.asiana.utils.SimpleDateFormatFactory;
import com.ssm.asiana.utils.StringUtil;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.asiana.utils.Utils;
import com.ssm.data.Favorite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IPMSConsts brings its constants into scope. The SuppressLint entries silence lint
 * warnings about enabling JavaScript and adding a JavaScript interface in initUI.
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebCommonFragment extends BaseContentsFragment implements IPMSConsts {
	
	private static Logger 						logger = Logger.getLogger(WebCommonFragment.class);	
	
	// Default start page, used only when the "url" argument is missing or empty. onPageStarted
	// overwrites it with each page the WebView starts, so procBackKey checks the most recently
	// started URL rather than the first one.
	private String 								paramUrl				= UrlConstants.getURLByIType("http://m%s%s.flyasiana.com/I/%s/MIndex.do"); //전달 받은 URL String
	// Read from the "where" argument; procBackKey and gotoMainFragment branch on it
	// ("myflights_detail", "login" or empty).
	private String 								paramWhere;				// 호출 fragment 정보 String
	private boolean 							complete				= false;
	// When true, onActivityCreated sends the user to LoginFragment instead of building the page if
	// the session cookie or the stored user name is missing.
	private boolean 							cookies					= false;
	// Gates the shake-to-capture flow; the ShakeEventListener set up in initData calls capture()
	// only while this is true.
	private boolean 							enableCapture			= false;
	private boolean 							preventBackKey			= false;
	private boolean								isFinish				= false;
	// Set just before control is handed to an external bank or market app.
	private boolean								isLaunchThirdApp		= false;
	private boolean								isPreSessionMake		= false;
	// Handed back to MyFlightsDetailFragment by procBackKey when paramWhere is "myflights_detail".
	private FlightSimpleInfo 					paramFlightSimpleObj; 	// 호출 fragment 정보로 사용된 FlightSimpleInfo Object
	// When non-null, initUI runs MakeSessionForDiscountTask instead of loading paramUrl directly,
	// and the login redirect forwards it to LoginFragment.
	private DiscountFlight 						paramDiscount; 			// FareList에서 넘어온 URL + 할인 정보 처리용
	// Set while the capture confirmation dialog is open, so that repeated shakes do not stack
	// several dialogs.
	private boolean 							isInTheMiddleOfCapture 	= false;
	private CookieManager // check_cookies = true 설정한 webview에 대해서만 로그인 정보 체크
						  cookieManager;
	
	boolean isBackDisabled = false;
	// Bound to the thread that constructs the fragment; onPageFinished and the JavaScript bridge
	// post work through it.
	Handler handler = new Handler();
	
	private BasicHttpContext 					localContext;
	private CookieStore 						cookieJar;
	private static HttpClient 					httpclient;
	// Static, so it is created when the class is initialised and shared by every instance;
	// initPMSSetConfig posts the SetConfig request through it.
	private static final Handler 				mHandler 				= new Handler();

	// 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms. The L on 60L makes the product long arithmetic,
	// because the value is larger than Integer.MAX_VALUE (2,147,483,647) and would overflow as an
	// int.
	private static final long MILLISECONDS_FOR_60_DAYS = 60L * 24 * 60 * 60 * 1000; // 60일 환산
																	// (ms단위)
	private RelativeLayout container;

	private SensorManager mSensorManager;
	// Registered in onResume and unregistered in onPause, so shakes are only detected while the
	// screen is visible.
	private ShakeEventListener mSensorListener;

	// Kept so that onDestroy can cancel the background discount-session request.
	private MakeSessionForDiscountTask makeSessionTask;
	private WebView webView;
	private String currLoadedUrl;
	
	// Created on first use by showProgress, shown while a bank payment result is posted back, and
	// closed by onPageFinished on one purchase-complete page.
	Dialog m_oProgressdialog;

	// The framework needs a public no-argument constructor to recreate the fragment; all inputs
	// arrive through getArguments().
	public WebCommonFragment() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");

		// Inflated without a parent. initUI later finds its views through fragActivity, not
		// through this returned view.
		return inflater.inflate(R.layout.webview_common_layout, null);
	}
	
	/*
	 * onResume 이전 호출
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		
		super.onActivityCreated(savedInstanceState);
		
		// initData must run first, because it fills cookies, paramUrl and paramDiscount, which the
		// login gate below reads.
		initData();
		
        cookieManager = CookieManager.getInstance();
        logger.d("onActivityCreated(), cookieManager.getCookie(%s)", cookieManager.getCookie(UrlConstants.COOKIE_HOST));
        
		// Login gate. With check_cookies set, a missing cookie for COOKIE_HOST or an empty stored
		// user name opens LoginFragment with this page's URL and "webview" as where, so login can
		// come back here. The early return skips initUI, which leaves webView null for this
		// instance.
		if(cookies == true) {
			if(StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) || 
					StringUtility.isNullOrEmpty(CommonPreference.get().getUserName())) {
				
				LoginFragment loginFrag = new LoginFragment();
	    		Bundle params = new Bundle();
	    		params.putString("url", paramUrl);
	    		params.putString("where", "webview");
	    		if (paramDiscount != null) {
	    			params.putParcelable("discount_flight_obj", paramDiscount);
				}
	    		loginFrag.setArguments(params);
	    		switchFragment(loginFrag, 5);
	    		return ;
			} else {
				// Creates the CookieSyncManager singleton before syncing; onResume and onPause
				// later use getInstance on it.
				CookieSyncManager.createInstance(BaseApplication.getCurrentApplication());
		        cookieManager = CookieManager.getInstance();
		        CookieSyncManager.getInstance().sync();
			}
		}
		
		// Builds and loads the WebView; checkConfirmedPmsRcv may then show the marketing consent
		// dialog.
		initUI();
		
		checkConfirmedPmsRcv();
	}
	
	/*
	 * onActivityCreated 이후 호출
	 */
	
	public void onResume() {
		logger.d("onResume()");
		super.onResume();
		
		// Resumes copying the WebView cookie store to persistent storage while the screen is
		// visible; onPause stops it.
		CookieSyncManager.getInstance().startSync();
		
		Log.d("session test", String.format("onResume"));
		
		// Accelerometer updates at SENSOR_DELAY_UI feed the shake detector; onPause removes the
		// listener again.
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		
		
		procIspReturnAppUrlIntent();
	}

	public void onPause() {		
		logger.d("onPause()");
		
		Log.d("session test", String.format("onPause"));
		// Covers the case where onActivityCreated returned at the login gate before any
		// CookieSyncManager was created.
		if(CookieSyncManager.getInstance() != null){
			CookieSyncManager.getInstance().stopSync();
		}
		
		mSensorManager.unregisterListener(mSensorListener);
		
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		logger.d("onDestroy()");
		super.onDestroy();
		
		// cancel(true) interrupts the worker thread; the task's onCancelled then clears flag_read,
		// which ends its polling loop.
		if (makeSessionTask != null) { // 할인 정보 처리시 background로 처리
			makeSessionTask.cancel(true);
		}
		
		if (webView != null) {
			// Drops the WebView's cached resources, including files on disk, when the screen is
			// destroyed.
			webView.clearCache(true);
		}
	}
	
	private void initData() {
		logger.d("initData()");
		
		paramWhere				= getArguments().getString("where");		// 화면 전환을 위한 key값
		paramFlightSimpleObj	= getArguments().getParcelable("flight_simple_obj");
		paramDiscount 			= getArguments().getParcelable("discount_flight_obj");
		
		complete				= getArguments().getBoolean("complete", false);
		cookies					= getArguments().getBoolean("check_cookies", false);
		enableCapture			= getArguments().getBoolean("enableCapture", false);
		preventBackKey			= getArguments().getBoolean("preventBackKey", false);
		
		// This local variable shadows the field, so this.paramUrl keeps its default start page
		// unless a non-empty "url" argument was passed.
		String paramUrl			= getArguments().getString("url");
		if(StringUtility.isNotNullOrEmpty(paramUrl)) {
			this.paramUrl		= paramUrl;
		}
		
		//--PMS
		String strLinkCode = getArguments().getString("param_link_code");  
		// A missing link code falls back to "000", which matches none of the codes checked below.
		if(StringUtility.isNullOrEmpty(strLinkCode)){
			strLinkCode = "000";
		}
		
		logger.d("initData(), paramUrl(%s) where(%s) (%s, %s, %s, %s)", paramUrl, paramWhere, complete, cookies, enableCapture, preventBackKey);
		logger.d("initData(), paramDiscount(%s)", paramDiscount);
		logger.d("initData(), PMS Link Code (%s)", strLinkCode);
		CLog.i("initData()::strLinkCode"+ strLinkCode);
		// Only these link codes turn on the push-consent check that checkConfirmedPmsRcv runs
		// later.
		if(strLinkCode.equals("L03") || strLinkCode.equals("L05")
				|| strLinkCode.equals("L11") || strLinkCode.equals("R05")){
			isConfirmedPmsRcv = true;
		}
		
		// Makes sure DCIM exists on external storage, because capture() writes its PNG files
		// there; mkdir creates only the last path segment.
		File root = new File(Environment.getExternalStorageDirectory() + "/DCIM");
		if (!root.exists() || !root.isDirectory()) {
			root.mkdir();
		}
		
		// Set up Sensing Detection
		mSensorManager  = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
		mSensorListener = new ShakeEventListener();
		// The listener reads enableCapture at shake time, so the flag taken from the arguments
		// decides whether a shake does anything.
		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
			@Override
			public void onShake() {
				logger.d("onShake(), enableCapture(%s)", enableCapture);
				if (enableCapture) {
					WebCommonFragment.this.capture();
				}
			}});
	}
	
	@SuppressLint("NewApi")
	private void initUI() {		
		logger.d("initUI(), LOAD URL --> %s", paramUrl);
		// Views are looked up on the hosting activity, so the inflated layout must already be
		// attached; that holds once onActivityCreated runs.
		webView	= (WebView) fragActivity.findViewById(R.id.web_contents);
		container = (RelativeLayout) fragActivity.findViewById(R.id.main_container);
		
		// Clearing the cache and using LOAD_NO_CACHE makes each page load from the network rather
		// than from a stored copy.
		webView.clearCache(true); 
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Exposes JavaScriptInterface to page scripts as window.android.
		webView.addJavascriptInterface(new JavaScriptInterface(fragActivity), "android");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        // Mixed-content mode and third-party cookie settings exist only from API 21. Compatibility
        // mode lets HTTPS pages load some HTTP resources, and accepting third-party cookies lets
        // frames from other domains store cookies in this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        	CookieManager cookieManager = CookieManager.getInstance();
        	cookieManager.setAcceptCookie(true);
        	cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
		//리스너 연결
        
        webView.setWebChromeClient(new WebChromeClient() {
        	
			// Closes the shared progress dialog that onPageStarted opens, once loading reaches 100
			// percent.
			public void onProgressChanged(WebView view, int progress) {
				logger.d("onProgressChanged(), progress(%d)", progress);
				if(progress == 100) {
					ProgressDialogHelper.dismiss();
				}
			}
			
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				Log.d("webview touch test", String.format("%s @ %d: %s",message, lineNumber, sourceID));
				super.onConsoleMessage(message, lineNumber, sourceID);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				logger.d("initUI(), onJsAlert url(%s) message(%s)", url, message);
				
				// Returning true tells the WebView that the app shows the alert itself; the page's
				// script waits until the JsResult is resolved, which happens here only on the OK
				// path.
				DialogUtility.alertCancelableConfirmWidthDismiss(fragActivity, message, fragActivity.getString(R.string.confirm), new ViewListener() {
					@Override
					public void onClicked(BaseObj baseObj) {						
						if(baseObj != null && baseObj.getBoolean("is_ok")) {
							result.confirm();
						}
					}
				});
				return true;
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
					
				// Each way out of this dialog (OK, Cancel or a back press through the cancel
				// listener) resolves the JsResult. The page's confirm() call therefore gets true
				// or false, and its script continues.
				new AlertDialog.Builder(fragActivity)
					.setTitle("Confirm")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
					})
					.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
						        	result.cancel();
								}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					})
					.create()
					.show();

				return true;
			}
			
		});
        
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
					String host, String realm) {
				if (AppBuildCheckFlag.TEST_MODE) {
			         handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
				}
			}

			
			@Override 
			public void onFormResubmission (WebView view, Message dontResend, Message resend) { 
				// Re-sends the POST data without asking the user when a page reached by a form
				// submission is reloaded or revisited.
				resend.sendToTarget(); 
			}
		
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				logger.d("onPageStarted(), url(%s)", url);
				
				// Tracks the current page, so procBackKey can recognise completion and
				// cancellation pages.
				paramUrl = url;
				
				Log.d("alipay test", String.format("page start: %s", paramUrl));
				// Hides the page's own loading element through its $jQ object, leaving the native
				// progress dialog as the only indicator.
				webView.loadUrl("javascript:$jQ('#loadingBar').hide()");
				// The native progress dialog is skipped for URLs that end with this payment-page
				// path.
				if(!url.endsWith("easypay.co.kr/main/MainAction.do")) {
					ProgressDialogHelper.show(getActivity());
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				logger.d("onPageFinished(), isPreSessionMake(%s), url(%s)", isPreSessionMake, url);
				
				// This dialog closes only on this exact purchase-complete URL; other pages leave
				// it open.
				if ((m_oProgressdialog != null) && (url.equals("https://m.flyasiana.com/I/KO/ShowRevenuePurchaseComplete.do")))
				{
					dismissProgress();
				}
				
				// Writes cookies the page has just set to persistent storage as soon as it
				// finishes loading.
				CookieSyncManager.getInstance().sync();
				
				// After 500 ms, compares mCupReturnUrl with the current page only to log the
				// result; nothing else changes.
				handler.postDelayed(new  Runnable() {
					
					@Override
					public void run() {
						if(mCupReturnUrl != null && !mCupReturnUrl.equals("") && mCupReturnUrl.toUpperCase().contains(paramUrl.toUpperCase())){
							Log.d("cu dialog test", String.format("false - paramUrl : %s, mCupReturnUrl : %s ", paramUrl, mCupReturnUrl));							
						}else{
							Log.d("cu dialog test", String.format("true - paramUrl : %s, mCupReturnUrl : %s ", paramUrl, mCupReturnUrl));
						}
					}
				}, 500);
			}	
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				logger.d("onReceivedError(), errorCode(%s) description(%s) failingUrl(%s)", errorCode, description, failingUrl);
				// -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME, which custom schemes the WebView
				// cannot load produce. Those errors are ignored; any other error blanks the page
				// and offers a way back to the main screen.
				if (errorCode != -10) { // 네트워크 끊김 처리
					webView.loadUrl("about:blank");
					DialogUtility.alertCancelableConfirm(fragActivity, R.string.err_weak_signal_or_unavailable, R.string.confirm,
							new ViewListener() {
								@Override
								public void onClicked(BaseObj baseObj) {
									if(baseObj != null && baseObj.getBoolean("is_ok")) {
										gotoMain();
									}
								}
								
							});
				}
				
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				if (AppBuildCheckFlag.TEST_MODE) {
					 handler.proceed(); //ssl 인증 무시
				} else {
					super.onReceivedSslError(view, handler, error);
				}
			}
			
			// Routes each navigation. Returning true means the app handled it and the WebView
			// stays on its page; false lets the WebView load it. Branches are tested in order and
			// the first match wins, so a URL that fits several patterns is handled by the earliest
			// one.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean rtnValue = false;
				logger.d("shouldOverrideUrlLoading(), url(%s)", url);	
				// A null URL is consumed with no action.
				if(url == null) {
					return true;
				} else if(url.contains("samsungpay://")){ //samsung pay logic
					// The URL is launched with ACTION_VIEW. If no activity can take it,
					// startActivity throws and an error dialog is shown instead.
					try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebCommonFragment.this.startActivity(intent);
                        rtnValue = true;
                    } catch (Exception e) {
                       	showErrDlg(getString(R.string.not_supported_samsung_pay));
                       	rtnValue = false;
                    }
                } else {
                	// Matching runs on a percent-decoded copy, so encoded schemes inside query
                	// strings are still found by contains(). If decoding fails, the raw URL is
                	// used.
                	String tmpUrl = url;
                	try {
						tmpUrl = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						Log.d("Error", e1.getMessage());
					}
					
					//공통 팝업 URL은 ozmobile 스킴 처리 대상에서 제외
					boolean isZonPopUrl = tmpUrl.toUpperCase().equals("http://asiana380.flyasiana.com/AM/ko/common/main.do".toUpperCase());
                	
					// Token payment branch. The text after "paydata=" is decrypted by
					// SecurityUtility into comma-separated key=value pairs; for example
					// "tn=A,resultURL=B" gives tn A and resultURL B, where B is URL-decoded and
					// also kept in mCupReturnUrl. RunChinaUnionPayActivity is then started with
					// request code 300, which onActivityResult handles.
					if(tmpUrl.contains("uppay://uppayservice/?style=token&paydata=")){ //CUP 로직
						HashMap<String, String> resultValue = new HashMap<String, String>();
						String paramStr = tmpUrl.split("paydata=")[1];
						String descryptStr = SecurityUtility.decryptString(paramStr);
	
						StringTokenizer strTok = new StringTokenizer(descryptStr, ",");
						
						while(strTok.hasMoreTokens()) {
							String param = strTok.nextToken().trim();
							// A pair without "=" gives indexOf -1, and substring(0, -1) throws
							// StringIndexOutOfBoundsException, which this branch does not catch.
							int valueIndex = param.indexOf("=");
							String key = param.substring(0, valueIndex);
							String value = param.substring(valueIndex + 1);
							
							if(key.equals("resultURL")) {
								try {
									value = URLDecoder.decode(value, "UTF-8");
									WebCommonFragment.this.mCupReturnUrl = value;
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							
							
							resultValue.put(key, value);
							
							logger.d("China UnionPay : KEY(%s), VALUE(%s)", key, value);
						}
						
						Intent startIntent = new Intent(fragActivity, RunChinaUnionPayActivity.class);
	
						// String.valueOf turns a missing key into the text "null" rather than a
						// null extra.
						startIntent.putExtra("tn", 		String.valueOf(resultValue.get("tn")));
						startIntent.putExtra("resultURL", String.valueOf(resultValue.get("resultURL")));
						
						WebCommonFragment.this.startActivityForResult(startIntent, 300);
						
						return true;	
					}else if (tmpUrl.contains("loading?jsondata")){
						Log.d("load progress bar test", String.format("loading?jsondata"));
						if (!ProgressDialogHelper.isShowing()){
							ProgressDialogHelper.show(fragActivity);
						}
						// Check-in hosts are not loaded here; they open in WebCheckinFragment
						// instead.
						return true;
					} else if (tmpUrl.contains("chkin.flyasiana.com")|| tmpUrl.contains("mcheckin.flyasiana.com")) {
						//사전수화물 선택 페이지
						gotoCheckinFragment();
						return true;
						//ozmobie://domesticLogin?parameter
					} else if(!isZonPopUrl && (tmpUrl.contains("ozmobile://domesticLogin?") || tmpUrl.contains("ozmobile://internationalLogin?"))) { 
						// Login callback. The +9 skips "jsondata" plus one separator character,
						// and the rest is parsed as JSON with its JSON_USER_DATA object read. Any
						// missing field throws JSONException, which aborts before anything is
						// stored.
						try {
							String jsonData = tmpUrl.substring(tmpUrl.indexOf("jsondata") + 9); 
							JSONObject jsonRoot = new JSONObject(jsonData);
							JSONObject jsonUserData = jsonRoot.getJSONObject("JSON_USER_DATA");

							String userId = jsonUserData.getString("userid");
							String userName = jsonUserData.getString("ename");
							String acno = jsonUserData.getString("acno");
							String grade = jsonUserData.getString("grade");
							// ERROR_CODE 항목이 없으면 로그인 정보를 저장하지 않음
							jsonUserData.getString("ERROR_CODE");
							
							// Turning auto-commit off batches the four setters, so commit() writes
							// them together.
							asianaPrefs.setAutoCommit(false);
							asianaPrefs.setLoginId(userId);
							asianaPrefs.setAcno(acno);
							asianaPrefs.setUserName(userName);
							asianaPrefs.setGrade(grade);
							asianaPrefs.commit();
							
							// The page is told true only when both the account number and the user
							// id are non-empty; appLoginRtn must exist in the page's script.
							String isLogined = "false";
							if(!acno.isEmpty() && !userId.isEmpty()) {
								isLogined = "true";
							}
							webView.loadUrl(new StringBuilder("javascript:").append("appLoginRtn(").append(isLogined).append(");").toString());
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

						return true;
					} else if (!isZonPopUrl && tmpUrl.contains("ozmobile://reservationsave?")) {
						// Saves the booked segments as favorite flights. Failures are only logged,
						// and the URL is consumed either way.
						try {
							
							boolean saveData = saveReservationToFavoriteFlight(tmpUrl);
						
							Log.d("alipay test", String.format("예약 완료 save : %s", saveData ? "true" : "false"));
							
						}catch(Exception e) {
							e.printStackTrace();
						}
						return true;
					} else if(!isZonPopUrl && tmpUrl.startsWith("ozmobile://?")) {
						// Everything after the first "?" is logged as key/value pairs and then
						// posted unchanged as the form body to processMKVWithPayment. This is the
						// same path doPostIspPaymentInfo uses for deep links.
						try {
							int startIndex = tmpUrl.indexOf("?") + 1;
							String onlyParam = tmpUrl.substring(startIndex);
							
							StringTokenizer strTok = new StringTokenizer(onlyParam, "&");
							
							while(strTok.hasMoreTokens()) {
								String param = strTok.nextToken().trim();
								int valueIndex = param.indexOf("=");
								String key = param.substring(0, valueIndex);
								String value = param.substring(valueIndex + 1);
								
								logger.d("KEY(%s), VALUE(%s)", key, value);
							}
							byte[] paymentData = onlyParam.getBytes("UTF-8");
							webView.postUrl(UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/processMKVWithPayment.do"), paymentData);
							return true;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						return true;
					} else if (tmpUrl.startsWith("intent")) {
						// intent: URIs. If no activity resolves the parsed intent but it names a
						// package, the store search for that package opens when
						// Utils.isGoogleStore allows, and the URL is consumed.
						Intent intent = null;

						try {
							intent = Intent.parseUri(tmpUrl, Intent.URI_INTENT_SCHEME);

							Log.e("intent getScheme     +++===>",  intent.getScheme());
							Log.e("intent getDataString +++===>",  intent.getDataString());

						} catch (URISyntaxException ex) {
							Log.e("Browser", "Bad URI " + tmpUrl + ":" + ex.getMessage());
							return false;
						}

						if ( fragActivity.getPackageManager().resolveActivity(intent,0) == null) {
							String packagename = intent.getPackage();
							if (packagename != null) {
								if (Utils.isGoogleStore(fragActivity, true)) {
									Uri uri = Uri.parse("market://search?q=pname:" + packagename);
									intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}
								return true;
							}
						}

						// default_browser는 예외적으로 처리...
						int runType = 43;
						if (runType == 43) { //지원하는 action 형식이 Intent.URI_INTENT_SCHEME 으로 들어온는 경우
							// Only the intent's data URI is relaunched, as a plain ACTION_VIEW;
							// its action, package and extras are dropped. With no data string, the
							// URL is consumed and nothing is launched.
							String dataString = intent.getDataString();
							if (dataString == null) {
								return true;
							}
							Uri uri = Uri.parse(dataString);
							intent = new Intent(Intent.ACTION_VIEW, uri);
							try {
								// On success, control falls through to the return true after the
								// branch chain.
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								Log.e("Browser", "No activity for " + tmpUrl);
								return true;
							}
						} else {
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							try {
								if (fragActivity.startActivityIfNeeded(intent, -1)) {
									return true;
								}
							} catch (ActivityNotFoundException ex) {
								// Default case. Let WebView handle the URL.
								return false;
							}
						}

						//ISP Mobile 실행 		--------------------------------------------
					} else if (tmpUrl.startsWith("ispmobile://")) { // kvp
						String marketurl = tmpUrl;
						try {
							Uri uri_intent = Uri.parse(marketurl);
							Intent meintent = new Intent(Intent.ACTION_VIEW, uri_intent);
							startActivity(meintent);
							return true;
						} catch (Exception e) {
							showISPDlg(getString(R.string.not_installed_isp_mobile_app));
							return false;
						}
						
						//ISP Mobile 설치 체크           --------------------------------------------
					} else if (tmpUrl.contains("https://play.google.com/store/apps/details?id=kvp.jjy.MispAndroid320")) {
						// Looks for the package named in the store link. If it is installed, an
						// information dialog appears; if not, getApplicationInfo throws and its
						// store page opens when Utils.isGoogleStore allows. In both cases the
						// store URL is not loaded.
						PackageManager pm = fragActivity.getPackageManager();
						AlertDialog.Builder dialog = new AlertDialog.Builder(fragActivity);
						try {
							pm.getApplicationInfo("kvp.jjy.MispAndroid320",PackageManager.GET_META_DATA);
							dialog.setTitle(R.string.alert_title_asiana_airlines);
							dialog.setMessage(R.string.alert_message_isp_is_installed);
							dialog.setPositiveButton(R.string.confirm, null);
							dialog.show();
						} catch (Exception e) {
							if(Utils.isGoogleStore(fragActivity, true)) {								
								Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=kvp.jjy.MispAndroid320"));
								startActivity(intent);
							}
						}
						return true;
					} else if(tmpUrl.contains("https://play.google.com/store/apps")) {
						
						//신용카드사앱 Link
						final CharSequence[] card = new CharSequence[]{
								getString(R.string.list_item_payment_card_hyundae),
								getString(R.string.list_item_payment_card_shinhan),
								getString(R.string.list_item_payment_card_samsung),
								getString(R.string.list_item_payment_card_lotte),
								getString(R.string.list_item_payment_card_hana),
								getString(R.string.list_item_payment_card_nhapp),
								getString(R.string.list_item_payment_card_city)};
						
						// Runs parallel to card: index i in the chooser maps to pkg[i], so both
						// arrays must keep the same order and the same length of seven.
						final String pkg[] = {"com.hyundaicard.appcard", 	//현대카드 APP
											  "com.shcard.smartpay",		//신한카드 APP
											  "kr.co.samsungcard.mpocket",	//삼성카드 APP
											  "com.lotte.lottesmartpay",	//롯데카드 APP
											  "com.hanaskcard.paycla",		//하나카드 APP
											  "nh.smart.mobilecard",		//NH농협카드 APP
											  "com.citibank.cardapp"		//씨티카드 APP
											 };	
				
						// -1 means no item is pre-selected in the single-choice list.
						final int checkedItem = -1; //아이템 선택 no
						AlertDialog.Builder dialog = new AlertDialog.Builder(fragActivity);
						dialog.setTitle(R.string.list_tile_select_payment_card);
						dialog.setSingleChoiceItems(card, checkedItem, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int item) {
								PackageManager pm = fragActivity.getPackageManager();
								AlertDialog.Builder confirmDialog = new AlertDialog.Builder(fragActivity);
								int index = item;
								try {
									// getApplicationInfo throws NameNotFoundException when the
									// package is absent, which leads to the store page; the
									// chooser closes only on that path.
									pm.getApplicationInfo(pkg[item],PackageManager.GET_META_DATA);
									confirmDialog.setTitle(R.string.alert_title_asiana_airlines);
									confirmDialog.setMessage(String.valueOf(card[item]) + getString(R.string.alert_message_card_app_is_installed));
									confirmDialog.setPositiveButton(R.string.confirm, null);
									confirmDialog.show();
								} catch (Exception e) {
									if(Utils.isGoogleStore(fragActivity, true)) {
										Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + pkg[index]));
										startActivity(intent);
										dialog.cancel();			//Alert Dialog 종료
									}
								}
							}
						});
						//신용카드사 AlertDialog show
						AlertDialog alert = dialog.create();
						alert.show();
						return true;
					}
					else if (tmpUrl.contains("kftc-bankpay://")) {
						PackageManager pm = fragActivity.getPackageManager();
						// The bank app is detected by its launch intent. Without one, a dialog
						// leads to its store page when Utils.isGoogleStore allows, and the URL is
						// still consumed.
						Intent launchIntent = pm.getLaunchIntentForPackage("com.kftc.bankpay.android");
						
						//Bank_App 설치 되어 있지 않을 경우, Play Store 이동
						if (launchIntent == null) {
							if(Utils.isGoogleStore(fragActivity, true)) {
								AlertDialog.Builder dialog = new AlertDialog.Builder(fragActivity);
								dialog.setTitle(R.string.alert_title_asiana_airlines);
								dialog.setMessage(R.string.alert_message_bank_app_is_not_installed);
								dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kftc.bankpay.android"));
										startActivity(intent);
									}
								});
								dialog.show();
							}
						} else {
							try
							{
								isLaunchThirdApp = true;
								Uri uri = Uri.parse(tmpUrl);
								callbackparam1 = uri.getQueryParameter("callbackparam1");
								callbackparam2 = uri.getQueryParameter("callbackparam2");
								callbackparam3 = uri.getQueryParameter("callbackparam3");
								callbackparam4 = uri.getQueryParameter("callbackparam4");
								callbackparam5 = uri.getQueryParameter("callbackparam5");
								callbackparam5 = uri.getQueryParameter("callbackparam5");
								callbackfunc = uri.getQueryParameter("callbackfunc");
								callbackfunc = callbackfunc.replace("ozmobile", "https");
								logger.d("shouldOverrideUrlLoading(), callbackparam(%s, %s, %s, %s, %s, %s)", callbackparam1, callbackparam2 ,callbackparam3, callbackparam4, callbackparam5, callbackfunc);
								logger.d("shouldOverrideUrlLoading(), kftc-bankpay CHECKPOINT requestInfo(%s) (%s ### %s)", tmpUrl.substring(tmpUrl.indexOf("?") + 1), uri.getPath(), uri.getQuery());
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivityForResult(intent, 100);
							} catch(Exception e) {
								e.printStackTrace();
								showErrDlg(getString(R.string.not_installed_billing_mobile_app));
								return false;
							}
						}
					} else if (tmpUrl.contains("smshinhanansimclick://") || tmpUrl.startsWith("smshinhanansimclick://")	//신한카드 결제 에러 처리
							) {
						// Each app-link branch from here launches the URL with ACTION_VIEW and
						// consumes it. When no app handles it, the branch shows a download or
						// error dialog and returns false, so the WebView tries the URL.
						try {
							Uri uri = Uri.parse(tmpUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;

						} catch (Exception e) {
							showISPDlg(getString(R.string.not_installed_billing_mobile_app));
							return false;
						}
					} else if (tmpUrl.contains("mpocket.online.ansimclick://")	// 임의의 ansim 앱 설치 여부
							|| tmpUrl.startsWith("mpocket.online.ansimclick://")) { 
						try {
							Uri uri = Uri.parse(tmpUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;
						} catch (Exception e) {
							// The store dialog appears only when Utils.isGoogleStore allows;
							// otherwise the failure is silent.
							if(Utils.isGoogleStore(fragActivity, true)) {								
								showmpocketDlg(getString(R.string.not_installed_samsung_mobile_app));
							}
							return false;
						}
					} else if (tmpUrl.matches(".*hanaansim.*")) {	// 임의의 ansim 앱 설치 여부
						try {
							Uri uri = Uri.parse(tmpUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;
						} catch (Exception e) {
							showISPDlg(getString(R.string.not_installed_billing_mobile_app));
							return false;
						}
					} else if (tmpUrl.contains("lottesmartpay://")) {	// 롯데카드 앱
						try {
							Uri uri = Uri.parse(tmpUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;
						} catch (Exception e) {
							if(Utils.isGoogleStore(fragActivity, true)) {				
								showLOTTEDlg(getString(R.string.not_installed_Lotte_mobile_app));
							}
							return false;
						}
					} else if (tmpUrl.contains("hdcardappcardansimclick://")) {	// hdcard 앱
						try {
							Uri uri = Uri.parse(tmpUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;
						} catch (Exception e) {
							if(Utils.isGoogleStore(fragActivity, true)) {				
								showhdcardDlg(getString(R.string.not_installed_hdcard_mobile_app));
							}
							return false;
						}
					} else if (tmpUrl.contains("shinhan-sr-ansimclick://")) { // shinhan 앱
						try {
							Uri uri = Uri.parse(tmpUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;
						} catch (Exception e) {
							if(Utils.isGoogleStore(fragActivity, true)) {				
								showshinhanDlg(getString(R.string.not_installed_shinhan_mobile_app));
							}
							return false;
						}
					} else if (tmpUrl.contains("vguardend://")){
						return true;
					} else if (tmpUrl.contains("http://market.android.com") //다음페이지 링크 이동
							|| tmpUrl.contains("vguard")
							|| tmpUrl.contains("droidxantivirus")
							|| tmpUrl.contains("smhyundaiansimclick://")	// 안드로이드 임의의 어플설치
							|| tmpUrl.contains("smshinhanansimclick://")	// 안드로이드 임의의 어플설치
							|| tmpUrl.contains("smshinhancardusim://") 		// 안드로이드 임의의 어플설치
							|| tmpUrl.contains("smartwall://") 				// 안드로이드 임의의 어플설치
							|| tmpUrl.contains("appfree://") 				// 안드로이드 임의의 어플설치
							|| tmpUrl.contains("market://")			
							|| tmpUrl.contains("v3mobile")
							|| tmpUrl.endsWith(".apk") //apk 파일이면 오픈
							|| tmpUrl.contains("http://m.ahnlab.com/kr/site/download")) { //백신 App 인증시
										
						// parseUri runs even for URLs that are not intent: URIs, and a
						// URISyntaxException makes the WebView load the URL. Plain URLs open with
						// ACTION_VIEW and set isLaunchThirdApp.
						try {
							Intent intent = null;

							try {
								intent = Intent.parseUri(tmpUrl, Intent.URI_INTENT_SCHEME);

								Log.e("intent getScheme     +++===>",  intent.getScheme());
								Log.e("intent getDataString +++===>",  intent.getDataString());

							} catch (URISyntaxException ex) {
								Log.e("Browser", "Bad URI " + tmpUrl + ":" + ex.getMessage());
								return false;
							}

							if (!tmpUrl.startsWith("intent")){
								Uri uri = Uri.parse(tmpUrl);
								Intent meintent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(meintent);
								WebCommonFragment.this.isLaunchThirdApp = true;
							}else{
								if (fragActivity.getPackageManager().resolveActivity(intent, 0) == null) {
									String packagename = intent.getPackage();
									if (packagename != null) {
										if (Utils.isGoogleStore(fragActivity, true)) {
											Uri uri = Uri.parse("market://search?q=pname:" + packagename);
											Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
											startActivity(marketIntent);
										}
										return true;
									}
								}

								// default_browser는 예외적으로 처리...
								int runType = 43;
								if (runType == 43){ //지원하는 action 형식이 Intent.URI_INTENT_SCHEME 으로 들어온는 경우
									Uri uri = Uri.parse(intent.getDataString());
									intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);							
								}else{
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setComponent(null);
									try {
										if (fragActivity.startActivityIfNeeded(intent, -1)) {
											return true;
										}
									} catch (ActivityNotFoundException ex) {
										// Default case. Let WebView handle the URL.
										return false;
									}
								}
							}
						} catch (Exception e) {
							// Every failure to launch ends here. URLs containing mpocketansimclick
							// fail silently; all others show the billing-app error dialog. Both
							// return false, handing the URL back to the WebView.
							e.printStackTrace();
							if (tmpUrl.contains("mpocketansimclick")) {
								return false;
							} else {
								showErrDlg(getString(R.string.not_installed_billing_mobile_app));
								return false;
							}
						}
					} else if (tmpUrl.endsWith(".pdf")) {	// PDF 파일 다운로드
						
						// The encoded PDF URL is passed as the url parameter of an embedded
						// document-viewer page. While isURLLoading is set, a second PDF link
						// within 1000 ms returns false, and the WebView loads that link directly.
						String str = "";
						
						try {

							str = URLEncoder.encode(tmpUrl, "UTF-8");

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						if (isURLLoading){
							return false;
						}
						
						isURLLoading = true;
						

						view.loadUrl("https://docs.google.com/gview?embedded=true&url="+str);

						// A new Handler on the UI thread clears the debounce flag one second
						// later.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								isURLLoading = false;
									
							}
						}, 1000);
						
						return true;
					} else {
						// Anything not matched loads normally in the WebView.
						return false;
					}
					// Reached only by branches that do not return themselves: the intent branch
					// after a successful launch and the bank-app branch.
					return true;
                }
				// Only the first custom-scheme branch ends here, returning its launch result.
				return rtnValue;
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			
			
			
		});
		
		// The runon header marks requests from this WebView; MakeSessionForDiscountTask sends the
		// same header on its page load.
		Map<String, String> header = new HashMap<String, String>();
		header.put("runon", "android");
		
		// With a discount, the page loads only after MakeSessionForDiscountTask finishes. Where
		// isICSCompatibility holds, the task runs on the thread-pool executor, so other queued
		// AsyncTasks cannot delay it.
		if (paramDiscount != null) {	// 할인 처리 정보가 있을경우 연결 후 최종 위치로 이동
			makeSessionTask = new MakeSessionForDiscountTask();
			
			if(AppInfoUtility.isICSCompatibility()) {
				makeSessionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				makeSessionTask.execute();
			}
		}else{
			webView.loadUrl(paramUrl, header);		
		}
	}
	
	// Returns true when the URL was handled (including the limit and duplicate cases) and false
	// only when decoding or parsing throws. Example: a decoded URL ending "data={a}{b}" gives
	// "{a}{b}", then "[{a}{b}]", then "[{a},{b}]", a JSON array of two objects, each holding a
	// flightInfoDatas array.
	private boolean saveReservationToFavoriteFlight(String url) {
		logger.d("saveReservationToFavoriteFlight(), URL (%s)", url);
		
		List<Favorite> savedFavoritelst = FavoriteFlightUtility.doLoadAllFavoriteFlight();
		
		// At 20 or more stored favorites nothing is added, a toast is shown and the URL still
		// counts as handled.
		if(savedFavoritelst != null && savedFavoritelst.size() >= 20) { // 최대 데이터 등록 갯수(20개)
			Toast.makeText(asianaApp, R.string.you_registered_only_4_baggage, Toast.LENGTH_SHORT).show();
			logger.w("saveReservationToFavoriteFlight(), Max over favorite flights list count 20");
			return true;
		}	
		
		try {
			// Each flight saved here gets push flag 0 (off).
			String pushOnOff = "0"; // 기본값 OFF
			String decodeData = URLDecoder.decode(url, "UTF-8");
			// indexOf("={") + 1 keeps the opening brace. If "={" is absent, indexOf gives -1, the
			// whole decoded URL is used, JSON parsing then fails and the method returns false.
			String jsonString = decodeData.substring(decodeData.indexOf("={") + 1, decodeData.length());
			jsonString = "["+ jsonString + "]";
			
			jsonString = jsonString.replace("}{", "},{");
			
			if(AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
				logger.d("saveReservationToFavoriteFlight(), DUMP %s", jsonString);
			}
			
			boolean hasCodeShare = false;
			
			JSONArray wrapperArray = new JSONArray(jsonString);
			for(int k=0 ; k<wrapperArray.length() ; k++){
				
				JSONObject outterItem = wrapperArray.getJSONObject(k);
				JSONArray listArray = outterItem.getJSONArray("flightInfoDatas");
			
				for(int i=0; i<listArray.length(); i++) {

					JSONObject item = listArray.getJSONObject(i);
					
					// Code-share segments are skipped; they only set hasCodeShare, which
					// suppresses the completion dialog at the end.
					boolean isCodeShare = item.getBoolean("codeShare");
					//항공편이 공동운항 여부 확인
					
					if(!isCodeShare){
						String departureAirportCode	= item.getString("departureAirport");	// 출발지공항
						String arrivalAirportCode	= item.getString("arrivalAirport");	// 도착지 공항
						logger.d("saveReservationToFavoriteFlight() AirportCode (%s -> %s)", departureAirportCode, arrivalAirportCode);
						
						// carrierCode is preferred over carrier; with neither, the flight name is
						// just the number.
						String carrier = "";
						if(item.has("carrierCode")) {
							carrier = item.getString("carrierCode");
						} else if(item.has("carrier")) {
							carrier = item.getString("carrier");
						}
						
						String flightNo = item.getString("flightNo");
						// Three-digit flight numbers are padded to four digits; for example,
						// carrier "XY" with "123" gives "XY0123".
						if(StringUtility.isNotNullOrEmpty(flightNo) && flightNo.length() == 3) {
							flightNo = "0" + flightNo;
						}
						
						String flightName = carrier + flightNo;
						logger.d("saveReservationToFavoriteFlight() flightName (%s)", flightName);
						
						String depDateTime = item.getString("departureDate");
						// A 14-character yyyyMMddHHmmss value loses its last two characters and
						// becomes yyyyMMddHHmm; other lengths are kept as they are.
						if(depDateTime.length() == 14) {
							depDateTime = depDateTime.substring(0, 12);
						}
						logger.d("saveReservationToFavoriteFlight() depDateTime (%s)", depDateTime);
						
						String arrDateTime = item.getString("arrivalDate");
						if(arrDateTime.length() == 14) {
							arrDateTime = arrDateTime.substring(0, 12);
						}
						logger.d("saveReservationToFavoriteFlight() arrDateTime (%s)", arrDateTime);
						
						
						String departureCityDesc 	= item.getString("departureCityDesc");	//공항명 - 서울(인천)
						String departureAirportDesc	= item.getString("departureAirportDesc");	//공항명 - 서울(인천)
						
						// An airport description that already contains "(" is used as it is.
						// Otherwise, when city and airport differ, the name becomes city(airport);
						// for example, city "A" and airport "B" give "A(B)".
						String depAreaName = departureAirportDesc;
						
						if(departureAirportDesc.indexOf("(") != -1) { // 지역명 체크
							depAreaName = departureAirportDesc;
						} else if(!departureCityDesc.equals(departureAirportDesc)) { // 지역명 체크
							depAreaName = departureCityDesc + "(" + departureAirportDesc + ")";
						}
						logger.d("saveReservationToFavoriteFlight() depAreaName (%s)", depAreaName);
						
						String arrivalCityDesc 	= item.getString("arrivalCityDesc");		//공항명 - 서울(인천)	
						String arrivalAirportDesc	= item.getString("arrivalAirportDesc");	//공항명 - 서울(인천)
					
						String arrAreaName = arrivalAirportDesc;
						
						if(arrivalAirportDesc.indexOf("(") != -1) { // 지역명 체크
							arrAreaName = arrivalAirportDesc;
						} else if(!arrivalCityDesc.equals(arrivalAirportDesc)) { // 지역명 체크
							arrAreaName = arrivalCityDesc + "(" + arrivalAirportDesc + ")";
						}
						logger.d("saveReservationToFavoriteFlight() arrAreaName (%s)", arrAreaName);
						
						// A segment with the same flight name, departure date and departure
						// airport as a stored favorite stops the whole save at the first match, so
						// later segments in the payload are not added.
						for(int m = 0; m < savedFavoritelst.size(); m++) {
							Favorite favorite = savedFavoritelst.get(m);							
							
							if(favorite.getFlt_no().equals(flightName) && favorite.getDep_date().equals(depDateTime) && favorite.getDep_code().equals(departureAirportCode)) {
								logger.w("saveReservationToFavoriteFlight(), already registered favorite flights");
								Toast.makeText(asianaApp, R.string.already_registered, Toast.LENGTH_SHORT).show();
								return true;
							}
						}			
			
						FavoriteFlightUtility.doAddFavoriteFlight(flightName, depAreaName, departureAirportCode, depDateTime , 
																arrAreaName, arrivalAirportCode, arrDateTime, Integer.parseInt(pushOnOff), false); 

					}else{
						hasCodeShare = true;
					}
				}				
			
			}
			
			// The completion dialog appears only if no segment in any group was a code-share.
			if (!hasCodeShare){
				DialogUtility.alertConfirm(fragActivity, R.string.toast_msg_complete_checkin);
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}		
		return true;
	}
	
	private void gotoLoginFragment() {	
		logger.d("gotoLoginFragment()");
		LoginFragment loginFrag = new LoginFragment();
		Bundle params = new Bundle();
		params.putString("where", "sidemenu");
		loginFrag.setArguments(params);
		switchFragment(loginFrag, 4);
	}
	
	private void gotoLoginFragmentForWeb(String loginAfterURL) {	
		logger.d("gotoLoginFragment()");
		LoginFragment loginFrag = new LoginFragment();
		Bundle params = new Bundle();
		params.putString("where", "webview");
		params.putString("url", loginAfterURL);
		loginFrag.setArguments(params);
		switchFragment(loginFrag, 2);
	}
	
	//ISP Mobile App 다운로드 클릭
		public void showISPDlg(String message){
			// The listener opens the download page without checking baseObj.
			DialogUtility.alertCancelableConfirm(fragActivity, 
				getString(R.string.error),
				message,
				getString(R.string.confirm),
				new ViewListener() {
					@Override
					public void onClicked(BaseObj baseObj) {
						/* ISP Mobile 설치용 URL Download */
						Uri downuri = Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
						Intent down_intent = new Intent(Intent.ACTION_VIEW, downuri);
						startActivity(down_intent);
				}
			});
		}
		
		//LOTTE CARD Mobile App 다운로드 클릭
		public void showLOTTEDlg(String message){
			// Opens this card app's store page from the dialog callback without checking baseObj.
			DialogUtility.alertCancelableConfirm(fragActivity, 
					getString(R.string.error),
					message,
					getString(R.string.confirm),
					new ViewListener() {
						@Override
						public void onClicked(BaseObj baseObj) {
							Uri downuri = Uri.parse("market://details?id=com.lotte.lottesmartpay");
							Intent down_intent = new Intent(Intent.ACTION_VIEW, downuri);
							startActivity(down_intent);
					}
			});
		}
		
		//HUENDAE CARD Mobile App 다운로드 클릭
		public void showhdcardDlg(String message){
			// Same pattern as showLOTTEDlg, with a different store page.
			DialogUtility.alertCancelableConfirm(fragActivity, 
					getString(R.string.error),
					message,
					getString(R.string.confirm),
					new ViewListener() {
						@Override
						public void onClicked(BaseObj baseObj) {
							Uri downuri = Uri.parse("market://details?id=com.hyundaicard.appcard");
							Intent down_intent = new Intent(Intent.ACTION_VIEW, downuri);
							startActivity(down_intent);
					}
			});
		}
		
		//SHINHAN CARD Mobile App 다운로드 클릭
		public void showshinhanDlg(String message){
			// Same pattern as showLOTTEDlg, with a different store page.
			DialogUtility.alertCancelableConfirm(fragActivity, 
					getString(R.string.error),
					message,
					getString(R.string.confirm),
					new ViewListener() {
						@Override
						public void onClicked(BaseObj baseObj) {
							Uri downuri = Uri.parse("market://details?id=com.shcard.smartpay");
							Intent down_intent = new Intent(Intent.ACTION_VIEW, downuri);
							startActivity(down_intent);
					}
			});
		}
		
		
		//mpocket samsung 다운로드 클릭
		public void showmpocketDlg(String message){
			// Same pattern as showLOTTEDlg; callers invoke it only when Utils.isGoogleStore
			// allows.
			DialogUtility.alertCancelableConfirm(fragActivity, 
					getString(R.string.error),
					message,
					getString(R.string.confirm),
					new ViewListener() {
						@Override
						public void onClicked(BaseObj baseObj) {
							Uri downuri = Uri.parse("market://details?id=kr.co.samsungcard.mpocket");
							Intent down_intent = new Intent(Intent.ACTION_VIEW, downuri);
							startActivity(down_intent);
					}
			});
		}
		
		
		//공통 Error Alert Dialog
		public void showErrDlg(String message){
			// The listener is empty, so this dialog only informs and changes nothing.
			DialogUtility.alertCancelableConfirm(
					fragActivity, 
					getString(R.string.error),
					message,
					getString(R.string.confirm),
					new ViewListener() {
						@Override
						public void onClicked(BaseObj baseObj) {

					}
			});
		}
	
	/*
	 * 파라미터로 넘겨 받은 URL을 연결 처리
	 */
	public void setWebUrl(String url) {
		// Needs initUI to have run; webView is null before that, and also after the login redirect
		// in onActivityCreated.
		logger.d("setWebUrl(), LOAD URL --> %s", url);
		webView.loadUrl(url);
	}
	
	// The in-progress flag keeps one confirmation dialog at a time and is cleared by either
	// button. On confirm, the container's drawing cache is written as a PNG at quality 100 to
	// DCIM/capture followed by yyyyMMddHHmmss and ".png". A write failure is only logged, and the
	// completion toast still appears.
	public void capture() {
		logger.d("capture()");
		if(isInTheMiddleOfCapture == false) {
			isInTheMiddleOfCapture = true;
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			// A 200 ms vibration acknowledges the shake before the dialog opens.
			vibrator.vibrate(200);
			
			DialogUtility.alertNPC(getActivity(), R.string.do_you_capture_this_display, R.string.confirm, R.string.cancel, new ViewListener() {
				@Override
				public void onClicked(BaseObj baseObj) {
					if (baseObj != null) {
						if (baseObj.getBoolean("is_ok")) {
							container.buildDrawingCache();
							Bitmap captureView = container.getDrawingCache();
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/DCIM/capture"+ 
								StringUtil.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime()) + ".png");
						
								captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Toast.makeText(BaseApplication.getCurrentApplication(), R.string.screen_capture_completed, Toast.LENGTH_LONG).show();
							isInTheMiddleOfCapture = false;
						} else {
							isInTheMiddleOfCapture = false;
						}
					}
			}});
		}
	}
	
	// Runs doMakeSessionForDiscount off the UI thread, then loads the international registration
	// page from onPostExecute. isCanceled and flag_read end the polling loop.
	private class MakeSessionForDiscountTask extends AsyncTask<Void, Void, Void> {
		private boolean isCanceled = false;
		private boolean flag_read = true;
		
		@Override
		protected void onPreExecute() {
			isCanceled = false;			
		}
		
	    @Override
	    protected Void doInBackground(Void... params) {
	    	logger.d("MakeSessionForDiscountTask::doInBackground(%s)", isCanceled);
	    	
	        if (isCanceled == false) {
	        	long cnt=0;
    	        // The request is sent only on the first pass (cnt == 0), and flag_read takes its
    	        // return value. doMakeSessionForDiscount returns false, so the loop exits after
    	        // one 100 ms sleep. An interrupt from cancel(true) is caught, and the loop checks
    	        // flag_read again.
    	        while (flag_read) {
    	        	try {
    	        		if(cnt == 0){	
    	        			flag_read = doMakeSessionForDiscount();
    	        		}
    	        		cnt++;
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
	    	logger.d("MakeSessionForDiscountTask::onPostExecute(%s)", isCanceled);
	    	// onPostExecute already runs on the UI thread, so runOnUiThread executes the load at
	    	// once; fragActivity must still be attached.
	    	fragActivity.runOnUiThread(new  Runnable() {
	    		  public void run() {
	    			  Map<String, String> header = new HashMap<String, String>();
	    			  header.put("runon", "android");
	    			  webView.loadUrl(UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/RevenueInternationalTravelRegist.do"), header);
	    		  }
	    	});
	        // Marking the task as cancelled after it completes stops any further pass of the loop.
	        cancel(true);
	        isCanceled = true;
	        flag_read = false;
	    }
	   
	    @Override
	    protected void onCancelled() {
	        cancel(true);
	        isCanceled = true;
	        flag_read = false;
	    }
	}
	
	// Builds the session URL from the discount's airports and period. The dates get "000000" and
	// "235959" appended, so a day value in yyyyMMdd form becomes the first and last second of that
	// day. The response is only logged, and the method returns false.
	private boolean doMakeSessionForDiscount() {
		logger.d("makeSessionBeforeIntlTicketRsvn(), paramDiscount(%s)", paramDiscount);
		
		String requestUrl = UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/MakeSessionRevenueInternationalTravelRegist.do");
		requestUrl += "?departureAirport="	+ paramDiscount.getDepAirport();
		requestUrl += "&departureDateTime="	+ paramDiscount.getDeparturePeriodStart() + "000000";
		requestUrl += "&arrivalAirport=" 	+ paramDiscount.getArrAirport();
		requestUrl += "&arrivalDateTime=" 	+ paramDiscount.getDeparturePeriodEnd() + "235959";
		
		String responseMakeSession = NetworkUtility.executeHttpUrlRequestForSSL(requestUrl);
		
		if(AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
			logger.d("doMakeSessionForDiscount(), DUMP %s", responseMakeSession);
		}
		
		return false;
	}
	
	private void gotoCheckinFragment() {
		// Opens the check-in site in WebCheckinFragment with runon=android in the query string.
		String url = UrlConstants.getURLByCheckinType("https://m%s.flyasiana.com/DCS/I/%s/DefaultReservation.do?runon=android");
        WebCheckinFragment webCheckinFrag = new WebCheckinFragment();
        Bundle params = new Bundle();
        params.putString("url", url);
        webCheckinFrag.setArguments(params);
        switchFragment(webCheckinFrag, 4);
	}
	
	// Returns true on every path, so the host never handles back by itself. Checks run in order:
	// completion and payment pages go to the main screen; a "myflights_detail" caller gets its
	// detail screen back; the reservation-cancel page goes to main; otherwise the WebView goes
	// back in its history; on the first page, gotoMainFragment decides.
	public boolean procBackKey() {
		logger.d("procBackKey(), paramWhere(%s) paramUrl(%s)", paramWhere, paramUrl);
		Log.d("alipay test", String.format("뒤로 가기 : %s", paramUrl));
		if(StringUtility.isNotNullOrEmpty(paramUrl)) {
			// Clearing the activity intent's action stops procIspReturnAppUrlIntent from replaying
			// an old ozmobile link later.
			if (fragActivity != null && fragActivity.getIntent() != null) {													
				logger.d("procBackKey(), Initialized intent action");
				fragActivity.getIntent().setAction(null);
			}
			// Comparisons are case-insensitive because both sides are upper-cased, except the
			// ozmobile check.
			if((paramUrl.toUpperCase().contains("/ShowRevenuePurchaseComplete.do".toUpperCase())) ||
					(paramUrl.toUpperCase().contains("/ShowRevenuePurchaseCompleteTest1.do".toUpperCase())) ||
					(paramUrl.toUpperCase().contains("/ShowRedemptionPurchaseComplete.do".toUpperCase())) ||
					(paramUrl.toUpperCase().contains("/processMKVWithPayment.do".toUpperCase())) || //KMS or easypay 비인증 POST
					(paramUrl.contains("ozmobile://reservationsave?")) ||
					(paramUrl.toUpperCase().contains("/RevenueDomesticFareConfirmByPassenger.do".toUpperCase())) || 
					(paramUrl.toUpperCase().contains("/processKCWithPayment.do".toUpperCase())) ||
					(paramUrl.toUpperCase().contains("/ShowRevenueATCPurchaseComplete.do".toUpperCase())) ||
					(paramUrl.toUpperCase().contains("/ShowRedemptionATCPurchaseComplete.do".toUpperCase())) ||
					(paramUrl.toUpperCase().contains("/ReceivePaymentResultForMALP.do".toUpperCase()))) {
				super.gotoMain();
				return true;
			}
		}
		
		if(StringUtility.isNotNullOrEmpty(paramWhere) && "myflights_detail".equals(paramWhere)) {
			MyFlightsDetailFragment frag = new MyFlightsDetailFragment();
			Bundle params = new Bundle();
			params.putParcelable("flight_simple_obj", paramFlightSimpleObj);
			frag.setArguments(params);
			switchFragment(frag, 5);
		} else if (paramUrl.toUpperCase().contains("/ReservationCancelSelectSeg.do".toUpperCase())) { //Web 예약 리스트 페이지 back 키 차단
			// paramWhere is cleared before leaving this page.
			paramWhere = null;	
			
			gotoMain(); 
		} else if (webView.canGoBack()) { // 기본 back 액션 처리
			webView.goBack();
		} else { // 처음으로 돌아왔을때 
			logger.d("procBackKey(), ---> this is first page");
			gotoMainFragment(); //시작 페이지 back key
		}
		
		return true;
	}
	
	/*
	 * 첫번째 페이지에서 back key 처리
	 */
	private void gotoMainFragment() {
		// A "login" caller reopens LoginFragment with where "other". Any other non-empty value
		// does nothing, so the user stays on the first page. An empty value returns to the main
		// screen.
		logger.d("gotoMainFragment(), paramWhere(%s)", paramWhere);
		if(StringUtility.isNotNullOrEmpty(paramWhere)) {	
			if("login".equals(paramWhere)) {
				LoginFragment loginFrag = new LoginFragment();
				Bundle params = new Bundle();
				params.putString("where", "other");
				loginFrag.setArguments(params);
				switchFragment(loginFrag, 5);
			}
		} else {
			super.gotoMain();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 comes from the bank app launched in shouldOverrideUrlLoading, and request
		// 300 from RunChinaUnionPayActivity; both post their results back into the page.
		logger.d("onActivityResult(), requestCode(%s), resultCode(%s)", requestCode, resultCode);
		
		if (requestCode == 100) {
			logger.d("onActivityResult(), i am from PG APP");
			
			// When the bank app closes without data, the page stays as it is.
			if (data == null) {
				logger.d("onActivityResult(), data is null");
				return ;
			}
			
			// This dialog stays open until onPageFinished sees the purchase-complete URL.
			showProgress();
			
			String bankpay_code		= data.getExtras().getString("bankpay_code");
			String bankpay_value	= data.getExtras().getString("bankpay_value");
			String hd_ep_type		= data.getExtras().getString("hd_ep_type");
			
			
			logger.d("onActivityResult(), RESULT bankpay_code(%s)", bankpay_code);
			logger.d("onActivityResult(), RESULT hd_ep_type(%s)", 	hd_ep_type);
			logger.d("onActivityResult(), RESULT bankpay_value(%s)", bankpay_value);
			// 모든 INTENT DATA를 로그로 출력한다.
			Set<String> set = data.getExtras().keySet();		
            Iterator<String> iter = set.iterator();
            StringBuffer sb = new StringBuffer("<OUTPUT PARAMETER>\n\n");
            while(iter.hasNext()) {
            	String key = (String)iter.next().toString();
            	if (data.hasExtra(key)) {
                	sb.append(key + ":" + data.getExtras().get(key) + "\n");
                }
            }
            logger.d("onActivityResult(), %s", sb.toString());
			
			// The body is form-style text such as
			// "bankpay_code=C&bankpay_value=V&hd_ep_type=T&callbackparam1=P1…". Values are
			// appended as they are, and unset fields are written as "null". It is POSTed to the
			// callbackfunc stored when the bank app was launched.
			if (webView != null) {
				try {
					StringBuffer buff = new StringBuffer();
					buff.append("bankpay_code=").append(bankpay_code);
					buff.append("&bankpay_value=").append(bankpay_value);
					buff.append("&hd_ep_type=").append(hd_ep_type);
					buff.append("&callbackparam1=").append(callbackparam1);
					buff.append("&callbackparam2=").append(callbackparam2);
					buff.append("&callbackparam3=").append(callbackparam3);
					buff.append("&callbackparam4=").append(callbackparam4);
					buff.append("&callbackparam5=").append(callbackparam5);
					
					logger.d("onActivityResult(), CALL DATA (%s)", buff.toString());
					byte[] paymentData = buff.toString().getBytes("UTF-8");
					webView.postUrl(callbackfunc, paymentData);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		// china union pay
		else if(requestCode == 300) { 
			
			if(resultCode == 0 || 
					resultCode == 1) {
				CookieSyncManager.getInstance().startSync();
				
				try {
					String resultValue = data.getStringExtra("resultURL");
					int spliteIndex = resultValue.indexOf("?");
					Log.d("Activity Result", String.format(" reutrn url :  %s", resultValue));
					String postUrl = resultValue.substring(0, spliteIndex);
					String postParram = resultValue.substring(spliteIndex + 1);
					Log.d("cu test", String.format("web com => onActivityResult, url : %s\r\n param : %s", postUrl ,postParram));				
					byte[] paymentData = postParram.getBytes("UTF-8");
					webView.postUrl(postUrl, paymentData);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				if (ProgressDialogHelper.isShowing()) {
					ProgressDialogHelper.dismiss();
				}
			}
			
			Log.d("cu test", String.format("onAtcitivity result CommonConstants.REQ_CODE_CU_APP end"));
			
		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void procIspReturnAppUrlIntent() {
		// Only an ACTION_VIEW intent with the "ozmobile" scheme is processed; anything else
		// returns after a warning.
		logger.d("procIspReturnAppUrlIntent()");
		
		if (fragActivity == null) {
			logger.w("procIspReturnAppUrlIntent(), fragActivity is null");
			return;
		}

		Intent intent = fragActivity.getIntent();
		if (intent == null) {
			logger.w("procIspReturnAppUrlIntent(), intent is null");
			return;
		}
		
		String recvAction = intent.getAction();
		String recvScheme = intent.getScheme();
		String recvDataString = intent.getDataString();
		logger.d("checkCustomUrl() recvAction(%s) recvScheme(%s) recvDataString(%s)", recvAction, recvScheme, recvDataString);
		
		if(StringUtility.isNullOrEmpty(recvAction)) {
			logger.w("procIspReturnAppUrlIntent(), recvAction is null");
			return;
		} else if(!recvAction.equals(Intent.ACTION_VIEW) || StringUtility.isNullOrEmpty(recvScheme)) {
			logger.w("procIspReturnAppUrlIntent(), unknown info.");
			return;
		}
		
		if(recvScheme.equals("ozmobile")) {
			logger.w("procIspReturnAppUrlIntent(), OK....... isp appurl received....");
			// Clearing the action before posting marks the link as consumed, so the next onResume
			// returns early at the action check.
			intent.setAction(null);
			doPostIspPaymentInfo(recvDataString);
		}
	}
	
	private void doPostIspPaymentInfo(String returnPaymentInfo) {
		// Everything after the first "?" becomes the POST body; with no "?", indexOf gives -1 and
		// the whole string is used. A parameter without "=" throws in the logging loop, and so
		// does a null webView; the generic catch absorbs both, and nothing is posted.
		logger.d("doPostIspPaymentInfo()");
		
		try {		
			int startIndex = returnPaymentInfo.indexOf("?") + 1;
			String onlyParam = returnPaymentInfo.substring(startIndex);
			
			StringTokenizer strTok = new StringTokenizer(onlyParam, "&");
			
			while(strTok.hasMoreTokens()) {
				String param = strTok.nextToken().trim();
				int valueIndex = param.indexOf("=");
				String key = param.substring(0, valueIndex);
				String value = param.substring(valueIndex + 1);
				
				logger.d("KEY(%s), VALUE(%s)", key, value);
			}
			
			byte[] paymentData = onlyParam.getBytes("UTF-8");
			webView.postUrl(UrlConstants.getURLByIType("https://m%s%s.flyasiana.com/I/%s/processMKVWithPayment.do"), paymentData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Filled from the bank-app URL in shouldOverrideUrlLoading and read by onActivityResult(100);
	// they keep their last values until overwritten.
	private String callbackparam1;
	private String callbackparam2;
	private String callbackparam3;
	private String callbackparam4;
	private String callbackparam5;
	private String callbackfunc;
	
	// Debounce flag for PDF links, cleared one second after it is set.
	private boolean isURLLoading = false;
	// resultURL from the last token payment request; empty until one arrives.
	private String mCupReturnUrl = "";
	
	private PMS mPms = null;
	// initData sets this for certain link codes; checkConfirmedPmsRcv does nothing while it is
	// false.
	private boolean isConfirmedPmsRcv = false;
	
	// Creates the dialog once, with a transparent background, no title and no dismissal on outside
	// touch, and shows it again on later calls. On those later calls the freshly inflated layout
	// goes unused.
	private void showProgress()
	{
		LayoutInflater oLayoutInflater = getActivity().getLayoutInflater();
		View dialogLayout = oLayoutInflater.inflate(R.layout.progress_layout, null);
		if (m_oProgressdialog == null)
		{
			m_oProgressdialog = new Dialog(getActivity());
			m_oProgressdialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			m_oProgressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_oProgressdialog.setContentView(dialogLayout);
			m_oProgressdialog.setCanceledOnTouchOutside(false);
		}
		m_oProgressdialog.show();
	}
	
	// Does nothing when the dialog was never created or is already hidden.
	private void dismissProgress()
	{
		if (m_oProgressdialog != null && m_oProgressdialog.isShowing()) {
			m_oProgressdialog.dismiss();
		}
	}
	// initUI registers this under the name "android". Page scripts call it off the UI thread, and
	// setOptions posts its flag change through the fragment's handler.
	public class JavaScriptInterface {
	    Context context;

	    /** Instantiate the interface and set the context */
	    JavaScriptInterface(Context c) {
	        this.context = c;
	    }

	    public void setTopText(String arg)
	    {
	    	// Only logs the argument.
	    	logger.d("JavaScriptInterface::setTopText(), arg(%s)", arg);	    	
	    }
	    
	    /* 웹에서 backDisabled 옵션을 전달하면 back 키 비활성화 플래그를 설정 */
	    public void setOptions(final String arg) {
	    	logger.d("JavaScriptInterface::setOptions(), arg(%s)", arg);
	    	handler.post(new Runnable() {
				
				@Override
				public void run() {
					// Any argument containing "backDisabled" sets isBackDisabled, and any other
					// argument clears it; a null argument throws inside the posted runnable.
					if (arg.contains("backDisabled")){
						isBackDisabled = true;
					}else{    		
						isBackDisabled = false;
					}			 
				}
			});
			
	    }
	    
	    @JavascriptInterface
	    public void setLoginInfo(String pwd) {
	    	logger.d("JavaScriptInterface::setTopText(), arg(pwd)");
			
			// The page passes the password Base64-encoded. It is decoded with the platform
			// charset, encrypted again by SecurityUtility and stored through setLoginPw.
			String decodePwd = new String(Base64.decode(pwd, Base64.DEFAULT));
			String encPassword = SecurityUtility.encryptString(decodePwd);
			asianaPrefs.setLoginPw(encPassword);
	    }
	}
	
	//-----------------------------------------------------------------------------------------------------------------

	private void checkConfirmedPmsRcv(){
		// The consent popup is considered only when notifications are on ("Y"), marketing is off
		// ("N") and an earlier popup date is stored; an empty date skips it all. Example: a date
		// stored 61 days ago gives lDiff of 5,270,400,000 ms, above 5,184,000,000, so today's date
		// is saved as yyyyMMdd and the dialog opens. At exactly 60 days it does not.
		if(isConfirmedPmsRcv){
			mPms = PMS.getInstance(fragActivity);
			CLog.i("initData()::checkConfirmedPmsRcv(), "
					  + "Noti=" + mPms.getNotiFlag() + "," + "Mkt=" + mPms.getMktFlag());

			if(mPms.getNotiFlag().equals("Y") && mPms.getMktFlag().equals("N")){
				// 메세지 수신동의 상태에서 마지막 팝업 출력 날짜로부터 60일이 지났으면 현재 날짜를 저장하고 다시 팝업 출력
					
				String strSavedDate = asianaPrefs.getSavedLastConfirmedPmsRcvDate(); //preference에 저장된 날짜 
				CLog.i("initData():strSavedDate = " + strSavedDate);
				if(!StringUtility.isNullOrEmpty(strSavedDate)){
				//프리퍼런스 비어 있으면, 아래 작업 수행 안하고 넘어간다.
				
					Date dSavedDate = StringUtil.toDateFromYYYYMMDD(strSavedDate); //preference date
					Date dCurDate = new Date(System.currentTimeMillis()); //current date
					
					long lDiff = dCurDate.getTime() - dSavedDate.getTime();
					// 86,400,000 is the number of milliseconds in a day, so this logs the gap in
					// whole days.
					CLog.i("initData():lDiff(day) = " + (lDiff / 86400000L));
					CLog.i("initData():lDiff(milliseconds) = " + (lDiff));
					CLog.i("initData():MILLISECONDS_FOR_60_DAYS = " + (MILLISECONDS_FOR_60_DAYS));
					
					if(lDiff > MILLISECONDS_FOR_60_DAYS){
						// The new date is saved before the dialog shows, so the next check counts
						// from today whichever button is pressed.
						SimpleDateFormat df = SimpleDateFormatFactory.get("yyyyMMdd");  
						String st = df.format(dCurDate);
						
						// Preference에 지난번 마지막 메세지수신동의 팝업 출력 날짜 항목 추가
						asianaPrefs.setSavedLastConfirmedPmsRcvDate(st);
						
						showAlertConfirmedPmsRcv();
					}
				}
			}
		}
	}
	
	// Not cancelable, so the user must choose agree or disagree. A BadTokenException, thrown when
	// the activity window is already gone, is caught instead of crashing.
	private void showAlertConfirmedPmsRcv() {
		logger.d("It's time to confirm Push Alarm Agreement!");
		AlertDialog.Builder dialog = new AlertDialog.Builder (fragActivity);
		dialog.setTitle (R.string.alert);
		dialog.setMessage(R.string.pms_alert_msg_confirm);
		dialog.setCancelable (false);
		
		dialog.setPositiveButton(R.string.agree,
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(dialog != null){
						dialog.dismiss();
					}
					// Both buttons send a SetConfig request; only the marketing flag differs.
					initPMSSetConfig(true); //동의
				}
			});
		
		dialog.setNegativeButton(R.string.disagree,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(dialog != null){
						dialog.dismiss();
					}
					initPMSSetConfig(false); //거부
				}
		});
		
		try {
			dialog.show ();

		} catch (WindowManager.BadTokenException bte) {
			bte.printStackTrace();
		}
	}
	
	// Sends SetConfig with the first two flags set to "Y" and the marketing flag taken from the
	// user's choice. The worker thread only posts to mHandler, so the request call runs on
	// mHandler's thread. The callback only logs the result code.
	private void initPMSSetConfig(final boolean isOnMkt) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						new SetConfig(fragActivity).request("Y", "Y", isOnMkt ? "Y":"N", new APIManager.APICallback() {
							
							@Override
							public void response(String code, JSONObject json) {
								logger.d("initPMS(), SetConfig Result : "+code);
								if("000".equals(code)){
								}
							}
						});
					}
				});
			}
		}).start();
	}

}
