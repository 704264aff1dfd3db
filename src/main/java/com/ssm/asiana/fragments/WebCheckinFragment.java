/*
 * Hosts the airline's web check-in pages in a WebView and turns special URLs from those pages into
 * native actions, such as saving boarding passes, showing or hiding a progress dialog, opening a
 * wallet app or leaving the screen. The lifecycle callbacks set things up in order: initData reads
 * the fragment arguments and cookie state, an optional login check may send the user to
 * LoginFragment, and only then does initUI set up the WebView and load the start URL. When a page
 * asks to save barcodes, saveBarcodeData groups passengers by route and writes one JSON file per
 * group into private app storage, or merges into a file that already exists on a background task.
 * It then adds each flight to the favourite-flight store.
 */
package com.ssm.asiana.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.asiana.utils.ImageLoader;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.asiana.utils.Utils;
import com.ssm.data.Favorite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebCheckinFragment extends BaseContentsFragment {
	private static Logger logger = Logger.getLogger(WebCheckinFragment.class);
	/**
	 * Start URL built by UrlConstants from the template; initData replaces it when the "url"
	 * argument is non-empty.
	 */
	private String paramUrl = UrlConstants.getURLByIType("http://m%s%s.airline.example/I/%s/MIndex.do");
	/**
	 * Value of the "where" argument; gotoMainFragment uses it to choose between the login screen
	 * and the main screen.
	 */
	private String paramWhere;
	/**
	 * Value of the "check_cookies" argument (default false); when true, onActivityCreated needs
	 * both a session cookie and a stored user name before it will show the page.
	 */
	private boolean paramCookies;
	/**
	 * Set only in initUI, so it stays null if onActivityCreated leaves early for the login screen;
	 * procBackKey and setLoadURL both dereference it.
	 */
	private WebView webView;
	private CookieManager cookieManager;
	private ImageLoader imageLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		View view = inflater.inflate(R.layout.webview_common_layout, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		
		// initData must run first because the check below reads paramCookies and cookieManager,
		// which it sets.
		initData();
		
		if (paramCookies) {
			logger.d("onActivityCreated(), " +
					"userName(%s) hasCookies(%s)",
					CommonPreference.get().getUserName(),
					!StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)));
			// A missing cookie or a missing user name sends the user to login, and the URL is
			// passed on with where=checkin. The early return skips initUI, so no page is loaded
			// here.
			if (StringUtility.isNullOrEmpty(cookieManager.getCookie(UrlConstants.COOKIE_HOST)) || StringUtility.isNullOrEmpty(CommonPreference.get().getUserName())) {
				LoginFragment loginFrag = new LoginFragment();
				Bundle params = new Bundle();
				params.putString("url", paramUrl);
				params.putString("where", "checkin");
				loginFrag.setArguments(params);
				switchFragment(loginFrag, 5);
				return;
			}
			// Re-creates and syncs the cookie manager after the login check passes, so the WebView
			// sees the current session cookies.
			CookieSyncManager.createInstance(BaseApplication.getCurrentApplication());
			cookieManager = CookieManager.getInstance();
			CookieSyncManager.getInstance().sync();
		}
		
		initUI();
	}
	
	@Override
	public void onResume() {
		logger.d("onResume()");
		super.onResume();
		// Cookie syncing runs only while the fragment is resumed; onPause stops it again.
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onPause() {
		logger.d("onPause()");
		// The null check guards the case where no sync manager instance has been created yet.
		if (CookieSyncManager.getInstance() != null) {
			CookieSyncManager.getInstance().stopSync();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		logger.d("onDestroy()");
		super.onDestroy();
	}
	
	private void initData() {
		logger.d("initData()");
		// ImageLoader is built on the application object and is used later by saveBarcodeData to
		// fetch barcode images.
		imageLoader = new ImageLoader(asianaApp);
		
		CookieSyncManager.createInstance(BaseApplication.getCurrentApplication());
		cookieManager = CookieManager.getInstance();
		CookieSyncManager.getInstance().sync();
		
		// getArguments() must not be null here, so the fragment always needs an arguments Bundle.
		paramWhere = getArguments().getString("where");
		paramCookies = getArguments().getBoolean("check_cookies", false);
		// This local variable shadows the field; the field changes only when the argument is
		// non-empty, and the log line below prints the argument, not the resulting field.
		String paramUrl = getArguments().getString("url");
		if (StringUtility.isNotNullOrEmpty(paramUrl)) {
			this.paramUrl = paramUrl;
		}
		logger.d("initData(), paramUrl(%s) where(%s) paramCookies(%s)", paramUrl, paramWhere, paramCookies);
	}
	
	private void initUI() {
		logger.d("initUI(), LOAD URL --> %s", paramUrl);
		// The WebView is looked up through the hosting activity, not through this fragment's
		// inflated view.
		webView = (WebView) fragActivity.findViewById(R.id.web_contents);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(fragActivity)
						.setTitle("Confirm")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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
			public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
				// Form resubmission is always allowed without asking the user.
				resend.sendToTarget();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				logger.d("onPageStarted(), url(%s)", url);
				// Hides the page's own '#loadingBar' element through jQuery and shows the native
				// progress dialog instead; onPageFinished dismisses it.
				webView.loadUrl("javascript:$jQ('#loadingBar').hide()");
				ProgressDialogHelper.show(getActivity());
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				logger.d("onPageFinished(), url(%s)", url);
				// Cookies are synced after every page so that session cookies set by the page are
				// kept.
				CookieSyncManager.getInstance().sync();
				// Clearing history on any URL with "login.jsp" means procBackKey cannot go back
				// past the login page and goes to the main screen instead.
				if (url.contains("login.jsp")) {
					webView.clearHistory();
				}
				ProgressDialogHelper.dismiss();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				logger.d("onReceivedError(), errorCode(%s) description(%s) failingUrl(%s)", errorCode, description, failingUrl);
				// Replaces the failed page with a blank one, then asks the user. Only an OK answer
				// (is_ok true) leaves for the main screen.
				webView.loadUrl("about:blank");
				DialogUtility.alertCancelableConfirm(fragActivity, R.string.err_weak_signal_or_unavailable, R.string.confirm, new ViewListener() {
					@Override
					public void onClicked(BaseObj baseObj) {
						if (baseObj != null && baseObj.getBoolean("is_ok")) {
							gotoMain();
						}
					}
				});
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (AppBuildCheckFlag.TEST_MODE) {
					handler.proceed();
				} else {
					super.onReceivedSslError(view, handler, error);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				logger.d("shouldOverrideUrlLoading(), url(%s)", url);
				
				// Each branch below that returns true consumes the URL, so the WebView does not
				// navigate. When saveBarcodeData throws, the toast is shown and control falls
				// through to the final return false, so the WebView loads that URL itself.
				if (url.contains("/barcodesave?")) {
					try {
						// saveBarcodeData catches its own exceptions and returns false, so a
						// failed save usually shows the toast through this check, not through the
						// catch below.
						boolean saveData = saveBarcodeData(url);
						if ( !saveData ) {
							asianaApp.showToast(R.string.msg_fail_save_mobile_boarding_pass);
						}
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						asianaApp.showToast(R.string.msg_fail_save_mobile_boarding_pass);
					}
				} else if (url.contains("/barcodelist")) {
					return true;
				} else if (url.contains("/100.login.jsp")) {
					gotoMainFragment();
					return true;
				} else if ( url.contains("loadtowallet://") ) {
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						return true;
					} catch (Exception e) {
						MainActivity activity = (MainActivity)fragActivity;
						showAlertDialog(getString(R.string.alert), getString(R.string.samsung_wallet_message), getString(R.string.confirm), activity);
						return true;
					}
				} else if ( url.contains("loading?jsondata") ) {
					logger.d("loading jsondata progress.......................................s url(%s)", url);
					ProgressDialogHelper.show(getActivity());
					logger.d("loading jsondata progress....................................... e url(%s)", url);
					return true;
				} else if ( url.contains("ozmobile://remove?jsondata") ){
					logger.d("remove loading Bar.......................................s url(%s)", url);
					ProgressDialogHelper.dismiss();
					logger.d("remove loading Bar....................................... e url(%s)", url);
					return true;
				}
				return false;
			}
			
			// The OK button opens the store listing for the wallet package only when
			// getLaunchIntentForPackage returns null, meaning the package is not installed. When
			// it is installed, OK just closes the dialog.
			private void showAlertDialog(String title, String message, String ok, final MainActivity activity){
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(title);
				dialog.setMessage(message);
				dialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = activity.getPackageManager().getLaunchIntentForPackage("com.sec.android.wallet");
						if(it == null){
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sec.android.wallet"));
							startActivity(intent);
						}
					}
				});
				dialog.show();
			}
			
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				logger.d("onLoadResource(%s)", url);
				// Matches on every resource URL, not just page loads, so any subresource whose URL
				// contains "checkincomplete" switches to the check-in list fragment.
				if (url.contains("checkincomplete")) {
					switchFragment(new CheckinMainListFragment(), 4);
				}
				super.onLoadResource(view, url);
			}
		});
		
		webView.setFocusable(true);
		
		setLoadURL(paramUrl);
	}
	
	public void setLoadURL(String url) {
		CommonUtility.isNetworkAvailable();
		// URL Call
		HashMap<String, String> header = new HashMap<String, String>();
		// Each load made through this method carries a "runon: android" request header. Links the
		// page follows on its own do not add this header.
		header.put("runon", "android");
		webView.loadUrl(url, header);
		InputMethodManager imm = (InputMethodManager) fragActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard after each load that goes through this method.
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
	}
	
	public void showErrorDlg(String message) {
		DialogUtility.alertCancelableConfirm(fragActivity,
				getString(R.string.error), message,
				getString(R.string.confirm), new ViewListener() {
					@Override
					public void onClicked(BaseObj baseObj) {
					}
				});
	}
	
	/**
	 * Parses the boarding-pass array carried in a barcodesave URL and stores it per route. It
	 * returns true only when every group is processed without an exception; any failure is caught
	 * here and gives false. Groups handled before the failure stay written to disk.
	 */
	public boolean saveBarcodeData(String url) {
		logger.d("saveBarcodeData()");
		try {
			// The whole URL is decoded first, so the JSON payload can be found by plain text
			// search.
			String decodeData = URLDecoder.decode(url, "UTF-8");
			// indexOf finds "=[" and +1 starts the substring at the '[' itself. For
			// "...barcodesave?data=[{..}]" this gives "[{..}]". Without "=[" the index is -1+1=0,
			// the whole URL is parsed, and the JSONException gives false.
			String param = decodeData.substring(decodeData.indexOf("=[")+1, decodeData.length());
			if ( AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP ) {
				logger.d("saveBarcodeData(), DUMP %s", param);
			}
			JSONArray OrgJsonArr = new JSONArray(param);
			
			// Group the received items by origin/destination city pair
			List<JSONArray> jArrList = new ArrayList<JSONArray>();
			// Groups passengers by route. Each group is keyed by its first item's originalDepCity
			// and originalArrCity, compared without case. Example: A(ICN→NRT), B(icn→nrt),
			// C(NRT→ICN) gives [[A,B],[C]].
			JSONArray tmpJsonArr = null;
			int arrayCount = 0;
			boolean alreadyExist = false;
			int editIndex = 0;
			
			for (int i = 0; i < OrgJsonArr.length(); i++) {
				if (i == 0) {
					tmpJsonArr = new JSONArray();
					tmpJsonArr.put(OrgJsonArr.getJSONObject(i));
					jArrList.add(tmpJsonArr);
					arrayCount++;
				} else {
					// alreadyExist is set true only by a match, which breaks out. Each mismatch
					// sets it false, so after the scan it is true only if some group matched.
					alreadyExist = true;
					editIndex = 0;
					for (int j = 0; j < arrayCount; j++) {
						logger.d("%s/%s", OrgJsonArr.getJSONObject(i).getString("originalDepCity"), jArrList.get(j).getJSONObject(0).getString("originalDepCity"));
						logger.d("%s/%s", OrgJsonArr.getJSONObject(i).getString("originalArrCity"), jArrList.get(j).getJSONObject(0).getString("originalArrCity"));
						if (OrgJsonArr.getJSONObject(i).getString("originalDepCity").equalsIgnoreCase(jArrList.get(j).getJSONObject(0).getString("originalDepCity")) &&
							OrgJsonArr.getJSONObject(i).getString("originalArrCity").equalsIgnoreCase(jArrList.get(j).getJSONObject(0).getString("originalArrCity"))) {
								alreadyExist = true;
								editIndex = j;
								break;
						} else {
							alreadyExist = false;
						}
					}
					
					if (!alreadyExist) {
						tmpJsonArr = new JSONArray();
						tmpJsonArr.put(OrgJsonArr.getJSONObject(i));
						jArrList.add(tmpJsonArr);
						arrayCount++;
					} else {
						tmpJsonArr = jArrList.get(editIndex);
						tmpJsonArr.put(OrgJsonArr.getJSONObject(i));
						jArrList.set(editIndex, tmpJsonArr);
					}
				}
			}
			
			logger.d("-------------------------------------------------- jArrList size(%s) ", jArrList.size());
			for (int i = 0; i < jArrList.size(); i++) {
				JSONArray jsonArr = jArrList.get(i);
				JSONObject jsonObj = null;
				
				logger.d("saveBarcodeData(), jsonArr.length()(%s)", jsonArr.length());
				// An empty group ends the whole save with false; the grouping above never builds
				// one.
				if (jsonArr.length() > 0) {
				} else {
					throw new Exception();
				}
				// 1. BarcodeList Image Load
				String barcodeUrl = "";
				// Fetches each passenger's barcode image into a new ImageView that is never
				// attached to any layout.
				for (int j = 0; j < jsonArr.length(); j++) {
					jsonObj = jsonArr.getJSONObject(j);
					// Chooses the barcode image URL. Items with "shortURL" use URL_ASIS_BARCODE
					// plus seq2, or seq when seq2 is empty. Other items use the dev host plus seq2
					// in test mode. Otherwise they use the mcheckin host plus seq2, or the ozimg
					// host plus seq when seq2 is empty or getString throws because it is missing.
					if (jsonObj.has("shortURL")) {
						if (TextUtils.isEmpty(jsonObj.getString("seq2"))) {
							barcodeUrl = UrlConstants.URL_ASIS_BARCODE + 
									jsonObj.getString("seq");	
						} else {
							barcodeUrl = UrlConstants.URL_ASIS_BARCODE + 
									jsonObj.getString("seq2");	
						}
					} else {
							if ( AppBuildCheckFlag.TEST_MODE ) {
								barcodeUrl = "http://mdev.airline.example" +
										jsonObj.getString("seq2");
							} else {
								try {
									if (TextUtils.isEmpty(jsonObj.getString("seq2"))) {
										barcodeUrl = "http://ozimg.airline.example" +
												jsonObj.getString("seq");	
									} else {
										barcodeUrl = "https://mcheckin.airline.example" +
												jsonObj.getString("seq2");
									}
								} catch ( java.lang.Exception e1 ) {
									barcodeUrl = "http://ozimg.airline.example" +
											jsonObj.getString("seq");
								}
							}
					}
					logger.d("saveBarcodeData(), barcodeUrl(%s)", barcodeUrl);
					imageLoader.DisplayImage(barcodeUrl, new ImageView(fragActivity));
				}
				
				// The saved header fields come from the group's first passenger. Every passenger
				// is kept under PaxList, and PaxCnt is its length.
				JSONObject object = jsonArr.getJSONObject(0);
				JSONObject json = new JSONObject();
				json.put("Carrier", object.getString("carrier"));
				json.put("FltNo", object.getString("flightNo"));
				json.put("DepDate", object.getString("depDate"));
				json.put("DepTime", object.getString("depTime"));
				json.put("DepCity", object.getString("depCity"));
				if(object.has("arrDate")){
					json.put("ArrDate", object.getString("arrDate"));
				} 
				if(object.has("arrTime")){
					json.put("ArrTime", object.getString("arrTime"));
				}
				json.put("ArrCity", object.getString("arrCity"));
				json.put("PnrNo", object.getString("pnrNo"));
				json.put("OriginalDepCity", object.getString("originalDepCity"));
				json.put("OriginalArrCity", object.getString("originalArrCity"));
				json.put("BoardingDate", object.getString("boardingDate"));
				json.put("BoardingTime", object.getString("boardingTime"));
				json.put("IsDomestic", CommonUtility.isDomestic(object.getString("originalDepCity"), object.getString("originalArrCity")));
				json.put("PaxCnt", jsonArr.length());
				json.put("PaxList", jsonArr);
				
				// The file name is lowercase. Carrier "AB", flight "123", depDate "D1" and PNR
				// "P9" give save_ab123_d1_p9.json, so the same flight, date and PNR always map to
				// one file.
				String fltNo = object.getString("carrier").toLowerCase() + object.getString("flightNo").toLowerCase();
				String depDate = object.getString("depDate").toLowerCase();
				String pnrNo = object.getString("pnrNo").toLowerCase();
				String fileName = "save_" + fltNo + "_" + depDate +
								  "_" + pnrNo + ".json";
				logger.d("saveBarcodeData(), fileName(%s)", fileName);
				
				File directory = fragActivity.getFilesDir();
				// Lists the files in private storage that start with "save_"; only these are
				// checked for an existing booking.
				File[] files = directory.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.startsWith("save_");
					}
				});
				
				boolean isExistPnr = false;
				for (File f : files) {
				    logger.d("saveBarcodeData(), Path(%s), Name(%s)", f.getPath(), f.getName());
				    // A file already saved for this flight, date and PNR is merged on a background
				    // task, not overwritten. That task also updates the active ticket seq, and the
				    // branch below does not write.
				    if (f.getName().startsWith(fileName)) {
				    	isExistPnr = true;
				    	
				    	SaveCheckinDataTask saveTask = new SaveCheckinDataTask();
						saveTask.setParamData(f.getPath(), f.getName(), jsonArr);
						
						// The pool executor is chosen when AppInfoUtility reports ICS
						// compatibility; otherwise plain execute() is used.
						if (AppInfoUtility.isICSCompatibility()) {
							saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							saveTask.execute();
						}
						
				    	break;
				    }
				}
				
				logger.d("saveBarcodeData(), isExistPnr(%s)", isExistPnr);
				if (!isExistPnr) {
					if (jsonArr != null && jsonArr.length() > 0) {
						String activeTicketSeq = "";
						try {
							// The active ticket is the first passenger's seq2, or its seq when
							// seq2 is empty or missing.
							if (TextUtils.isEmpty(jsonArr.getJSONObject(0).getString("seq2"))) {
								activeTicketSeq = jsonArr.getJSONObject(0).getString("seq");	
							} else {
								activeTicketSeq = jsonArr.getJSONObject(0).getString("seq2");
							}
						} catch (java.lang.Exception e1) {
							activeTicketSeq = jsonArr.getJSONObject(0).getString("seq");
						}
						logger.d("saveBarcodeData(), ################ activeTicketSeq(%s)", activeTicketSeq);
						asianaPrefs.setActiveTicketSeq(activeTicketSeq);
					}
					
					FileOutputStream fs = fragActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
					// toString(1) writes the JSON indented by one space. The bytes use the
					// platform default charset.
					fs.write(json.toString(1).getBytes());
					fs.close();
				}
				// Favourites are updated for every group, whether the file was newly written or
				// handed to the merge task.
				saveReservationToFavoriteFlightByJsonData(jsonArr);
			}
			
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Adds each non-code-share passenger flight in the array to the favourite-flight store unless
	 * it is already there, then may show a check-in-complete dialog. It returns true when the
	 * store is already full or when the loop finishes, and false if an exception is caught.
	 */
	private boolean saveReservationToFavoriteFlightByJsonData(JSONArray listArray) {
		boolean result = false;
		List<Favorite> savedFavoritelst = FavoriteFlightUtility.doLoadAllFavoriteFlight();
		// With 20 or more favourites nothing is added, and the method still reports success. A
		// toast duration of 0 is Toast.LENGTH_SHORT.
		if (savedFavoritelst != null && savedFavoritelst.size() >= 20) {
			Toast.makeText(asianaApp, R.string.you_registered_only_4_baggage, 0).show();
			logger.w("saveReservationToFavoriteFlight(), Max over favorite flights list count 20");
			result = true;
		} else {
			final int pushOnOff = 0;
			boolean hasCodeShare = false;
			
			try {
				for (int i=0; i<listArray.length(); i++) {
					JSONObject item = listArray.getJSONObject(i);

					// Code-share items are skipped. hasCodeShare is set true by a code-share item,
					// reset to false by a later item with no "codeShare" key, and left alone by
					// codeShare=false. So [share, noKey] ends false and shows the dialog, while
					// [noKey, share] ends true and shows none.
					if (item.has("codeShare")) {
						boolean isCodeShare = item.getBoolean("codeShare");
						if (isCodeShare) {
							hasCodeShare = true;
							continue;
						}
					} else {
						hasCodeShare = false;
					}
					
					// Each field takes the schedule-style key (fromCity, toCity, carrierCode and
					// so on) when present, and falls back to the boarding-pass key; it stays empty
					// when neither key exists.
					String departureAirportCode = "";
					if (item.has("fromCity")) {
						departureAirportCode = item.getString("fromCity");
					} else if (item.has("originalDepCity")) {
						departureAirportCode = item.getString("originalDepCity");
					}
					
					String arrivalAirportCode = "";
					if (item.has("toCity")) {
						arrivalAirportCode = item.getString("toCity");
					} else if (item.has("originalArrCity")) {
						arrivalAirportCode = item.getString("originalArrCity");
					}
					logger.d("saveReservationToFavoriteFlight() AirportCode (%s -> %s)", departureAirportCode, arrivalAirportCode);
					
					String carrier = "";
					if (item.has("carrierCode")) {
						carrier = item.getString("carrierCode");
					} else if (item.has("carrier")) {
						carrier = item.getString("carrier");
					}
					
					String flightNo = item.getString("flightNo");
					// Three-digit flight numbers are left-padded, so carrier "AB" with "123" gives
					// flight name "AB0123". Numbers of other lengths are left as they are.
					if (StringUtility.isNotNullOrEmpty(flightNo) && flightNo.length() == 3) {
						flightNo = "0" + flightNo;
					}
					final String flightName = carrier + flightNo;
					logger.d("saveReservationToFavoriteFlight() flightName (%s)", flightName);
					
					String depDateTime = "";
					// The departure time is normalised to 12 characters. With depDate "12345678"
					// and depTime "09:30", the digits around the colon give "123456780930". A
					// 14-character depScheduleTime is cut to its first 12. Values of other lengths
					// pass through unchanged.
					if (item.has("depScheduleTime")) {
						depDateTime = item.getString("depScheduleTime");
					
					} else if (item.has("depDate") && item.has("depTime")
							&& item.getString("depDate").length() == 8 
							&& item.getString("depTime").length() == 5) {
						depDateTime = item.getString("depDate")	+ item.getString("depTime").substring(0, 2)	+ item.getString("depTime").substring(3, 5);
					}
					if (depDateTime.length() == 14) {
						depDateTime = depDateTime.substring(0, 12);
					}
					logger.d("saveReservationToFavoriteFlight() depDateTime (%s)", depDateTime);
					
					String arrDateTime = "";
					if (item.has("arrScheduleTime")) {
						arrDateTime = item.getString("arrScheduleTime");
					
					} else if (item.has("arrDate") && item.has("arrTime")
							&& item.getString("arrDate").length() == 8 
							&& item.getString("arrTime").length() == 5) {
						arrDateTime = item.getString("arrDate") + item.getString("arrTime").substring(0, 2)	+ item.getString("arrTime").substring(3, 5);
					}
					if (arrDateTime.length() == 14) {
						arrDateTime = arrDateTime.substring(0, 12);
					}
					logger.d("saveReservationToFavoriteFlight() arrDateTime (%s)", arrDateTime);
					
					String depAreaName = "";
					String departureCityDesc = "";
					if (item.has("fromCity")) {
						departureCityDesc = item.getString("fromCity");
					} else if (item.has("originalDepCity")) {
						departureCityDesc = item.getString("originalDepCity");
					}
					String departureAirportDesc = "";
					if (item.has("fromName")) {
						departureAirportDesc = item.getString("fromName");
					} else if (item.has("depCity")) {
						departureAirportDesc = item.getString("depCity");
					}
					// Area name: an airport description that already contains "(" is used as is;
					// one equal to the city code is used alone; otherwise city "CCC" and airport
					// "Name" give "CCC(Name)".
					if (departureAirportDesc.indexOf("(") != -1 ) {
						depAreaName = departureAirportDesc;
					} else if (departureCityDesc.equals(departureAirportDesc)) {
						depAreaName = departureCityDesc;
					} else {
						depAreaName = departureCityDesc + "(" + departureAirportDesc + ")";
					}
					logger.d("saveReservationToFavoriteFlight() depAreaName (%s)", depAreaName);
					
					String arrAreaName = "";
					String arrivalCityDesc = "";
					if (item.has("toCity")) {
						arrivalCityDesc = item.getString("toCity");
					} else if (item.has("originalArrCity")) {
						arrivalCityDesc = item.getString("originalArrCity");
					}
					String arrivalAirportDesc = "";
					if (item.has("toName")) {
						arrivalAirportDesc = item.getString("toName");
					} else if (item.has("arrCity")) {
						arrivalAirportDesc = item.getString("arrCity");
					}
					if (arrivalAirportDesc.indexOf("(") != -1 ) {
						arrAreaName = arrivalAirportDesc;
					} else if (arrivalCityDesc.equals(arrivalAirportDesc)) {	
						arrAreaName = arrivalCityDesc;
					} else {
						arrAreaName = arrivalCityDesc + "(" + arrivalAirportDesc + ")";
					}
					logger.d("saveReservationToFavoriteFlight() arrAreaName (%s)", arrAreaName);
					
					
					// A favourite counts as a duplicate only when flight name, departure time and
					// departure code all match.
					boolean alreadyExist = false;
					// same flightNo different airport can be registered.
					for (int j=0; j<savedFavoritelst.size(); j++) {
					    Favorite favorite = savedFavoritelst.get(j);
						if (favorite.getFlt_no().equals(flightName) && 
							favorite.getDep_date().equals(depDateTime) && 
						    favorite.getDep_code().equals(departureAirportCode) ) {
							logger.w("saveReservationToFavoriteFlight(), already registered favorite flights");
							alreadyExist = true;
							break;
						}
					}
					if (!alreadyExist) {
						FavoriteFlightUtility.doAddFavoriteFlight(
								flightName, 
								depAreaName, 
								departureAirportCode, 
								depDateTime, 
								arrAreaName, 
								arrivalAirportCode, 
								arrDateTime, 
								pushOnOff, 
								false);
						
						// The list is reloaded after each add, so a later item in the same array
						// is also checked against flights added earlier in this call.
						savedFavoritelst = FavoriteFlightUtility.doLoadAllFavoriteFlight();
					}
				}
				
				if (!hasCodeShare) {
					final int mainType = CommonPreference.get().getCurrentMaintype(); // 0 : Ticket, 1 : Grid(Lobby)
					// In ticket mode the completion dialog is shown directly. In any other mode
					// the user is asked whether to switch: the positive button sets ticket mode,
					// and the negative one shows the completion dialog and keeps mode 1.
					if (mainType == 0) {
						DialogUtility.alertConfirm(fragActivity, R.string.toast_msg_complete_checkin);
					} else {
						DialogUtility.alertConfirmOrCancel(fragActivity, R.string.msg_popup_change_main_ticketlist, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								CommonPreference.get().setCurrentMaintype(0);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								DialogUtility.alertConfirm(fragActivity, R.string.toast_msg_complete_checkin);
								CommonPreference.get().setCurrentMaintype(1);
							}
						});
					}
				}
				result = true;
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * Merges newly received passengers into an existing save file, running on
	 * SaveCheckinDataTask's background thread. Header fields are copied from the file; missing
	 * required keys are caught and logged, so nothing is written. The result is false on every
	 * path, so the task's loop ends after its first pass.
	 */
	private boolean saveCheckinData(String filePath, String fileName, JSONArray recvedPaxList) {
		logger.d("saveCheckinData(), filePath(%s), fileName(%s)", filePath, fileName);
		logger.d("saveCheckinData(), recvedPaxList(%s)", recvedPaxList);
		InputStream input = null;
		try {
			input = new FileInputStream(filePath);
			String readBytes  = Utils.inputStream2String(input);
			if ( AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP ) {
				logger.d("saveCheckinData(), DUMP %s", readBytes);
			}
			try {
				JSONObject object = new JSONObject(readBytes);
				JSONObject newObject = new JSONObject();
				
				newObject.put("Carrier", object.getString("Carrier"));
				newObject.put("FltNo", object.getString("FltNo"));
				newObject.put("DepDate", object.getString("DepDate"));
				newObject.put("DepTime", object.getString("DepTime"));
				newObject.put("DepCity", object.getString("DepCity"));
				if(object.has("ArrDate")){
					newObject.put("ArrDate", object.getString("ArrDate"));
				} 
				if(object.has("ArrTime")){
					newObject.put("ArrTime", object.getString("ArrTime"));
				}
				newObject.put("ArrCity", object.getString("ArrCity"));
				newObject.put("PnrNo", object.getString("PnrNo"));
				newObject.put("OriginalDepCity", object.getString("OriginalDepCity"));
				newObject.put("OriginalArrCity", object.getString("OriginalArrCity"));
				newObject.put("BoardingDate", object.getString("BoardingDate"));
				newObject.put("BoardingTime", object.getString("BoardingTime"));
				newObject.put("IsDomestic", object.getBoolean("IsDomestic"));
					
				// 1. 기존 배열 설정
				JSONArray savedPaxListArray = object.getJSONArray("PaxList");
				// Received passengers come first. A saved passenger is appended only when no
				// received one has the same paxName. Saved [A,B] with received [B',C] gives
				// [B',C,A], so B' replaces B.
				JSONObject saveItem = null;
				
				JSONArray newPaxListArray = new JSONArray();
				JSONObject recvItem = null;
				
				// 2. 신규로 받은 정보를 PAXLIST에 기본으로 세팅해둔다.
				for (int j=0; j<recvedPaxList.length(); j++) {
					recvItem = recvedPaxList.getJSONObject(j);
					newPaxListArray.put(recvItem);
				}
				// 3. 기존의 데이터를 신규 Array의 맨 뒷부분에 더한다.
				logger.d("saveCheckinData(), savedPaxListArray.length(%s)", savedPaxListArray.length());
				for (int i=0; i<savedPaxListArray.length(); i++) {
					saveItem = savedPaxListArray.getJSONObject(i);
					
					boolean isExist = false;
					for (int j=0; j<recvedPaxList.length(); j++) {
						recvItem = recvedPaxList.getJSONObject(j);
						if ( recvItem.getString("paxName").equals(saveItem.getString("paxName")) ) {
							isExist = true;
							break;
						}
					}
					if ( !isExist ) {
						newPaxListArray.put(saveItem);
					}
				}
				
				newObject.put("PaxCnt", newPaxListArray.length());
				newObject.put("PaxList", newPaxListArray);
				
				if (newPaxListArray.length() > 0) {
					// As in saveBarcodeData, the first passenger of the merged list sets the
					// active ticket, using seq2 or falling back to seq.
					String activeTicketSeq = "";
					try {
						if (TextUtils.isEmpty(newPaxListArray.getJSONObject(0).getString("seq2"))) {
							activeTicketSeq = newPaxListArray.getJSONObject(0).getString("seq");	
						} else {
							activeTicketSeq = newPaxListArray.getJSONObject(0).getString("seq2");
						}
					} catch (java.lang.Exception e1) {
						activeTicketSeq = newPaxListArray.getJSONObject(0).getString("seq");
					}
					logger.d("saveCheckinData(), ################ activeTicketSeq(%s)", activeTicketSeq);
					asianaPrefs.setActiveTicketSeq(activeTicketSeq);
				}
				logger.d("saveCheckinData(), ================= fileName(%s)", fileName);
				logger.d("saveCheckinData(), ================= newObject(%s)", newObject);
				// Writes the merged object back under the same file name, replacing the old
				// contents.
				FileOutputStream fs = fragActivity.openFileOutput(fileName,Context.MODE_PRIVATE);
				fs.write(newObject.toString(1).getBytes());
				fs.close();
			} catch ( java.lang.Exception e ) {
				e.printStackTrace();
			}
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} finally {
			if ( input != null ) {
				try {
					input.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
	
	/**
	 * Always returns true, so the caller treats the back key as handled: either the WebView goes
	 * back a page, or the user leaves for the login or main fragment.
	 */
	public boolean procBackKey() {
		logger.d("procBackKey()");
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			logger.d("procBackKey(), ---> this is first page");
			gotoMainFragment();
		}
		return true;
	}
	
	private void gotoMainFragment() {
		logger.d("gotoMainFragment(), paramWhere(%s)", paramWhere);
		// Coming from "login" leads back to LoginFragment with where=other. Otherwise the stored
		// main type picks the ticket screen (0) or grid screen (1), and any other value leaves the
		// screen unchanged.
		if (StringUtility.isNotNullOrEmpty(paramWhere) && "login".equals(paramWhere)) {
			LoginFragment loginFrag = new LoginFragment();
			Bundle params = new Bundle();
			params.putString("where", "other");
			loginFrag.setArguments(params);
			switchFragment(loginFrag, 5);
		} else {
			int mainType = CommonPreference.get().getCurrentMaintype();
			logger.d("gotoMainFragment(), mainType(%s)", mainType);
			if (mainType == 0) {
				switchFragment(new MainTicketFragment(), 0);
			} else if (mainType == 1) {
				switchFragment(new MainGridNewFragment(), 1);
			}
		}
	}
	
	/**
	 * Runs saveCheckinData off the UI thread for a file that already exists. setParamData must be
	 * called before execute, because the task keeps no other input.
	 */
	private class SaveCheckinDataTask extends AsyncTask<Void, Void, Void> {
		
		private boolean isCanceled = false;
		private boolean flag_read = true;
		private String filePath = null;
		private String fileName = null;
		private JSONArray recvedPaxList = null;
		
		public SaveCheckinDataTask() {
		}
		
		public void setParamData(String filePath, String fileName, JSONArray recvedPaxList) {
			this.filePath = filePath;
			this.fileName = fileName;
			this.recvedPaxList = recvedPaxList;
		}

		@Override
		protected void onPreExecute() {
			isCanceled = false;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// flag_read starts true, and saveCheckinData runs only while sum is 0. Its false
			// result ends the loop after that call and one 100 ms sleep.
			logger.d("SaveCheckinDataTask::doInBackground(%s)", isCanceled);
			if (!isCanceled) {
				long sum = 0;
				while(flag_read) {
					if (sum == 0) {
						flag_read = saveCheckinData(filePath, fileName, recvedPaxList);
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
			logger.d("SaveCheckinDataTask::onPostExecute(%s)", isCanceled);
			// Sets the cancel and loop flags after the work is done, so a later check of
			// isCanceled or flag_read on this instance reads true and false.
			cancel(true);
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}

		@Override
		protected void onCancelled() {
			// Sets the same flags as onPostExecute, so a cancelled task also ends its loop at the
			// next check.
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}
	}
}
