package com.ssm.asiana.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gcm.client.GCMRegistrar;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.ServerUtilities;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.custom.views.MarqueeTextView;
import com.ssm.asiana.models.FlightSimpleInfo;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.NetworkUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.ScreenUtility;
import com.ssm.asiana.utils.ShakeEventListener;
import com.ssm.asiana.utils.StringUtil;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.data.Favorite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFlightsDetailFragment extends BaseContentsFragment {
	private static Logger logger = Logger.getLogger(MyFlightsDetailFragment.class);

	/**
	 * Upper bound on stored favorites, checked in doAddFavoriteFlight: once 20 or more flights are
	 * saved, a toast is shown instead of the add dialog.
	 */
	public static final int MAX_FAVORITE_COUNT = 20;
	
	// Parameters
	String paramWhere;
	/**
	 * Parcelable flight record taken from the arguments. initData copies its fields into the param
	 * strings below, and the tab buttons write a landing page back into it before handing it to
	 * the next fragment.
	 */
	FlightSimpleInfo paramFlightSimpleObj;
	String paramDepCountryCode;
	String paramDepCity;
	String paramDepCityName;
	String paramDepDate;
	String paramArrCountryCode;
	String paramArrCity;
	String paramArrCityName;
	String paramArrDate;
	String paramFlightNo;
	/**
	 * paramSettingFlightNo, not paramFlightNo, is the value dataSettings compares with FLT_NBR in
	 * the status list, so it must be in the same form as the feed's flight numbers or no entry
	 * matches.
	 */
	String paramSettingFlightNo;
	
	/**
	 * Scheduled in onActivityCreated and cancelled in onPause and onDestroy. Each run builds a
	 * fresh CheckEtdEtaTask, because an AsyncTask instance can execute only once.
	 */
	private TimerTask timerCheckEtdEtaTask = null;
	private GetWeatherEdtTask getWeatherEdtTask = null;
	private CheckEtdEtaTask checkEtdEtaTask = null;
	/**
	 * Background registration started from the favorite confirmation dialog; its onPostExecute
	 * sets this back to null.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask = null;
	private ExchangeMoneyTask exchangeMoneyTask = null;
	
	/**
	 * Raw reply of the last exchange-rate request. requestExchangeMoney writes it on the worker
	 * thread and ExchangeMoneyTask.onPostExecute reads it on the main thread; null or "-2" means
	 * there is no usable result.
	 */
	String resultExchangeMoney;

	/**
	 * Codes 0 to 3. isCountryStatus holds the same numeric values, but the code below compares it
	 * with the literals directly.
	 */
	public static final int TARGET_ARR_DOME = 0;
	public static final int TARGET_ARR_AMERICA = 1;
	public static final int TARGET_ARR_EX_AMERICA = 2;
	public static final int TARGET_ARR_SAIPAN = 3;

	String msg = "";
	private ScrollView srcWrapper;
	private RelativeLayout container;
	private LinearLayout areaEachPage;
	private View loadingView;
	/**
	 * Currency-code labels on the arrival tab; requestExchangeMoney reads the from and to codes
	 * out of these views.
	 */
	TextView depMoney, arrMoney;
	/**
	 * Time and status views filled by dataSettings, looked up once in initUI from the activity
	 * layout.
	 */
	TextView txtDepTime, txtArrTime, txtEtd, txtEta, txtDepAirportName, txtArrAirportName,
			txtDepRealTime, txtArrRealTime;
	/**
	 * Seat-map drawable downloaded in readData. It stays null when no seat map was fetched, and
	 * the flight-info tab then leaves its image alone.
	 */
	Drawable imageDD;
	JSONObject json = null;
	String jsonString = "";
	/**
	 * Latest body of the op_status request. readData and every CheckEtdEtaTask run overwrite it,
	 * and dataSettings parses it.
	 */
	String getEdtJson;
	/**
	 * Flight JSON carried in the flight object. readData parses this, not the fresh op_status
	 * body, to fill map.
	 */
	String paramGetJson = "";
	String paramScheduleActype = "";
	String paramFlightTime = "";
	/**
	 * Tab index, PAGE_COUNTER to PAGE_ARRIVE_INFO, that GetWeatherEdtTask opens when it finishes.
	 */
	int paramLandingPage = 0;

	/**
	 * Weather values for the arrival city, set in dataSettings and read by
	 * instantiateArriveInfoPage; they stay null until a weather response parses.
	 */
	String currently_temp_c, currently_img, today_high_txt, today_low_txt,
			today_img, tomorrow_high_txt, tomorrow_low_txt, tomorrow_img,
			dayaftertomorrow_high_txt, dayaftertomorrow_low_txt,
			dayaftertomorrow_img;

	int isCountryStatus = 0;
	/**
	 * Flat key/value store for every server field the tabs use. readData puts the top-level route
	 * fields in first, then all of fmcs, then all of amis, so a key found in both sub-objects
	 * keeps the amis value.
	 */
	TreeMap<String, String> map = new TreeMap<String, String>();
	/**
	 * Raw weather response for the arrival city; when it is empty, dataSettings skips weather
	 * parsing entirely.
	 */
	String wTodayString = "";
	String wForcastString = "";
	/**
	 * Set by dataSettings from the matched status entry: isATA when an actual arrival time is
	 * present, isCNL when FLT_STATUS is CNL. doAddFavoriteFlight refuses to add the flight in
	 * either case.
	 */
	boolean isATA = false;
	boolean isCNL = false;

	/**
	 * Guard that stops repeated shake events from stacking capture dialogs while one is open;
	 * every exit from the dialog clears it.
	 */
	boolean isInTheMiddleOfCapture = false;

	/**
	 * Tab order matters: the arrow buttons step by one from nowPage and clamp to PAGE_COUNTER and
	 * PAGE_ARRIVE_INFO.
	 */
	public static final int PAGE_COUNTER = 0;
	public static final int PAGE_BAGGAGE = 1;
	public static final int PAGE_FLIGHT_INFO = 2;
	public static final int PAGE_ARRIVE_INFO = 3;
	
	/**
	 * Left and right arrows. pageCheck hides the left one on the first tab and the right one on
	 * the last.
	 */
	private View imgVpLeft;
	private View imgVpRight;

	/**
	 * Inflates with a null parent, so the layout params of the XML root are not resolved against
	 * container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");

		// inflate the layout for this fragment
		return inflater.inflate(R.layout.myflight_detail_layout, null);
	}

	/**
	 * Order matters here: initData must fill the param fields before initUI shows them and starts
	 * the task that reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);

		initData();
		initUI();
		
		// Runs on the Timer's own thread. It only creates and starts a CheckEtdEtaTask, whose
		// onPostExecute then refreshes the views.
		timerCheckEtdEtaTask = new TimerTask() {
			@Override
			public void run() {
				checkEtdEtaTask = new CheckEtdEtaTask();

				// On newer platforms the task goes to the shared thread pool, so it is not queued
				// behind other AsyncTasks on the serial executor.
				if (AppInfoUtility.isICSCompatibility()) {
					checkEtdEtaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					checkEtdEtaTask.execute();
				}

			}
		};

		// Each onActivityCreated call creates its own Timer. Only the TimerTask reference is kept,
		// so the refresh is stopped by cancelling that task.
		Timer timer = new Timer();
		// First status refresh 30 seconds after start, then every 60 seconds: 30000 ms delay and
		// 60000 ms period.
		timer.schedule(timerCheckEtdEtaTask, 30000L, 60000L);
	}

	/**
	 * Shake detection is live only between onResume and onPause; SENSOR_DELAY_UI sets how often
	 * the accelerometer reports.
	 */
	@Override
	public void onResume() {
		logger.d("onResume()");
		super.onResume();
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onPause() {
		logger.d("onPause()");
		// Unregistering here means a shake cannot start a capture while the fragment is paused.
		mSensorManager.unregisterListener(mSensorListener);
		
		// Cancelling a TimerTask stops all of its future runs; java.util.Timer will not schedule a
		// task that has been cancelled.
		timerCheckEtdEtaTask.cancel();
		
		super.onPause();
	}

	@Override
	public void onDestroy() {
		logger.d("onDestroy()");
		
		// Each running task is cancelled so that AsyncTask calls its onCancelled instead of
		// onPostExecute, and no views are filled after the fragment is gone.
		super.onDestroy();
		
		if (timerCheckEtdEtaTask != null) {
			timerCheckEtdEtaTask.cancel();
		}
		
		if (getWeatherEdtTask != null) {
			getWeatherEdtTask.cancel(true);
		}

		if (checkEtdEtaTask != null) {
			checkEtdEtaTask.cancel(true);
		}

		if (exchangeMoneyTask != null) {
			exchangeMoneyTask.cancel(true);
		}
	}

	/**
	 * Copies the flight fields out of the arguments, reads the language code, prepares the capture
	 * folder and builds the shake listener. With no arguments, every param field keeps its initial
	 * value.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			paramWhere = bundle.getString("where");
			paramFlightSimpleObj = (FlightSimpleInfo) bundle.getParcelable("flight_simple_obj");
			
			// Whenever arguments exist, flight_simple_obj is expected to be among them; these
			// getters run on it without a null check.
			paramDepCountryCode = paramFlightSimpleObj.getDepCountryCode();
			paramDepCity = paramFlightSimpleObj.getDepCity();
			paramDepCityName = paramFlightSimpleObj.getDepCityName();
			paramDepDate = paramFlightSimpleObj.getDepDate();
			
			paramArrCountryCode = paramFlightSimpleObj.getArrCountryCode();
			paramArrCity = paramFlightSimpleObj.getArrCity();
			paramArrCityName = paramFlightSimpleObj.getArrCityName();
			paramArrDate = paramFlightSimpleObj.getArrDate();
			
			paramFlightNo = paramFlightSimpleObj.getFlightNo();
			paramSettingFlightNo = paramFlightSimpleObj.getSettingFlightNo();
			paramGetJson = paramFlightSimpleObj.getGetJson();
			paramScheduleActype = paramFlightSimpleObj.getScheduleActype();
			paramFlightTime = paramFlightSimpleObj.getFlightTime();
			paramLandingPage = paramFlightSimpleObj.getLandingPage();
		}

		logger.d("initData(), CHECKPOINT paramFlightSimpleObj(%s)", paramFlightSimpleObj);
		logger.d("initData(), paramFlightTime(%s)", paramFlightTime);
		logger.d("initData(), paramDepCountryCode(%s), paramArrCountryCode(%s) paramDepDate(%s)", paramDepCountryCode, paramArrCountryCode, paramDepDate);
		
		// lang picks text variants throughout: 0 selects the Korean fields and most other values
		// the English ones, while the date formats in dataSettings also treat 1 separately.
		lang = asianaPrefs.getLocale();

		CommonUtility.isNetworkAvailable();

		// Screenshots go under DCIM on external storage. mkdir creates only this one folder, not
		// missing parents.
		File root = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM");

		if (!root.exists() || !root.isDirectory()) {
			root.mkdir();
		}

		// The listener is attached to the accelerometer in onResume; its callback runs capture.
		mSensorManager = (SensorManager) asianaApp.getSystemService(Context.SENSOR_SERVICE);
		mSensorListener = new ShakeEventListener();

		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
			@Override
			public void onShake() {
				capture();
			}
		});

	}

	/**
	 * Looks the views up through the host activity, shows the favorite button, wires tab and arrow
	 * clicks and starts GetWeatherEdtTask, which builds the first tab when it finishes.
	 */
	private void initUI() {
		logger.d("initUI()");

		container = (RelativeLayout) fragActivity.findViewById(R.id.main_container);
		srcWrapper = (ScrollView) fragActivity.findViewById(R.id.src_wrapper);
		loadingView = fragActivity.findViewById(R.id.progress_bg);

		// The heart button lives in the activity layout, so this screen makes it visible and
		// routes it to mClickListener.
		ImageButton btnHeart = (ImageButton) fragActivity.findViewById(R.id.btn_heart);
		btnHeart.setVisibility(View.VISIBLE);
		btnHeart.setOnClickListener(mClickListener);
		
		((TextView) fragActivity.findViewById(R.id.txt_flight_no)).setText(paramFlightNo);
		((TextView) fragActivity.findViewById(R.id.txt_item_dep_code)).setText(paramDepCity);
		((TextView) fragActivity.findViewById(R.id.txt_item_arr_code)).setText(paramArrCity);

		txtDepTime = (TextView) fragActivity.findViewById(R.id.txt_item_dep_time);
		txtArrTime = (TextView) fragActivity.findViewById(R.id.txt_item_arr_time);
		txtEtd = (TextView) fragActivity.findViewById(R.id.txt_etd);
		txtEta = (TextView) fragActivity.findViewById(R.id.txt_eta);
		txtDepAirportName = (TextView) fragActivity.findViewById(R.id.txt_dep_airport_name);
		txtArrAirportName = (TextView) fragActivity.findViewById(R.id.txt_arr_airport_name);
		txtDepRealTime = (TextView) fragActivity.findViewById(R.id.txt_dep_real_time);
		txtArrRealTime = (TextView) fragActivity.findViewById(R.id.txt_arr_real_time);

		// All four tab headers go through mClickListener, which sets nowPage and calls pageCheck.
		fragActivity.findViewById(R.id.counter).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.baggage).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.flight_info).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.arrive_info).setOnClickListener(mClickListener);
		
		imgVpLeft = (ImageView) fragActivity.findViewById(R.id.vp_left);
		imgVpRight = (ImageView) fragActivity.findViewById(R.id.vp_right);
		
		imgVpLeft.setOnClickListener(mClickListener);
		imgVpRight.setOnClickListener(mClickListener);

		// Hidden from the start because the screen opens on a tab chosen later; pageCheck resets
		// both arrows for whichever tab it opens.
		imgVpLeft.setVisibility(View.GONE);
		
		areaEachPage = (LinearLayout) fragActivity.findViewById(R.id.area_each_page);

		// onPostExecute of this task touches loadingView and the time views, so the start must
		// stay after those lookups.
		getWeatherEdtTask = new GetWeatherEdtTask();

		if (AppInfoUtility.isICSCompatibility()) {
			getWeatherEdtTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			getWeatherEdtTask.execute();
		}
		
		// Created on the main thread, so requestExchangeMoney can post its alert here from the
		// worker thread.
		mHandler = new Handler();
	}

	private ShakeEventListener mSensorListener;
	private SensorManager mSensorManager;

	/**
	 * Asks for confirmation, then renders container into a bitmap and writes it as a PNG named
	 * capture plus a fourteen-digit timestamp under DCIM, then asks the media scanner to index
	 * storage.
	 */
	public void capture() {
		if (isInTheMiddleOfCapture)
			return;

		isInTheMiddleOfCapture = true;
		Vibrator vibrator = (Vibrator) asianaApp.getSystemService(Context.VIBRATOR_SERVICE);

		// Vibrate for 200 milliseconds
		vibrator.vibrate(200);
		// Three exits reset the guard: the confirm button, the cancel button, and dismissal by
		// back key or outside touch.
		new AlertDialog.Builder(fragActivity)
				.setTitle(R.string.alert)
				.setMessage(R.string.do_you_capture_this_display)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Captures container as it is drawn at this moment, using its
								// drawing cache.
								container.buildDrawingCache();
								Bitmap captureView = container.getDrawingCache();

								FileOutputStream fos;
								try {
									// A new file for each capture; the timestamp is precise to the
									// second, so two captures confirmed within the same second
									// share one name.
									fos = new FileOutputStream(Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/DCIM"
											+ "/capture"
											+ StringUtil.formatDate(
													"yyyyMMddHHmmss",
													Calendar.getInstance()
															.getTime())
											+ ".png");
									captureView.compress(
											Bitmap.CompressFormat.PNG, 100, fos);

									// Above API 17 a scan request for the storage root is
									// broadcast; on older releases a media-mounted broadcast is
									// sent instead so the new file is picked up.
									if (Build.VERSION.SDK_INT > 17) {
										asianaApp.sendBroadcast(new Intent(
												Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
												Uri.parse("file://"
														+ Environment
																.getExternalStorageDirectory())));
									} else {
										asianaApp.sendBroadcast(new Intent(
												Intent.ACTION_MEDIA_MOUNTED,
												Uri.parse("file://"
														+ Environment
																.getExternalStorageDirectory())));
									}

									// Listens for scanner start and finish to show toasts. The
									// file scheme must be added, or intents carrying file URIs do
									// not match the filter.
									IntentFilter intFilter = new IntentFilter(
											Intent.ACTION_MEDIA_SCANNER_STARTED);
									intFilter
											.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
									intFilter.addDataScheme("file");
									asianaApp
											.registerReceiver(mReceiver, intFilter);

								} catch (FileNotFoundException e) {
									e.printStackTrace();
									Toast.makeText(asianaApp,
											"Media Scanner faild scanning",
											Toast.LENGTH_SHORT).show();
								}

								// Placed after the try, so the guard is released even when the
								// file cannot be created.
								Toast.makeText(
										asianaApp,
										R.string.screen_capture_completed,
										Toast.LENGTH_LONG).show();
								isInTheMiddleOfCapture = false;
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								isInTheMiddleOfCapture = false;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isInTheMiddleOfCapture = false;
					}
				}).show();
	}

	/**
	 * Shows a toast when the media scanner starts and when it finishes; capture registers it.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
				Toast.makeText(asianaApp, "Media Scanner started scanning",
						Toast.LENGTH_SHORT).show();
			} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				Toast.makeText(asianaApp, "Media Scanner finished scanning",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Runs on GetWeatherEdtTask's worker thread. Fetches arrival-city weather into wTodayString
	 * and route status into getEdtJson. If the status body is not empty, it fills map from
	 * paramGetJson, sets the country codes, isCountryStatus and my_custom_counter, and downloads
	 * the seat-map image. Its only return statement returns false, which ends the caller's loop
	 * after one pass.
	 */
	public boolean readData() {
		String wUrl = UrlConstants.OZMOBILE_HOST
				+ "/airportsvc/interface.do?";
		wUrl += "iface=airport&";
		wUrl += "cmd=weather&";
		// Example: arrival city NRT gives a query ending iface=airport&cmd=weather&city=NRT.
		wTodayString = NetworkUtility
				.executeHttpUrlRequest(wUrl + "city=" + paramArrCity);

		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
			logger.d("readData(), DUMP WEATHER %s", wTodayString);
		}

		StringUtility.isNullOrEmpty(wTodayString);

		// ETD, ETA
		String getEdt = UrlConstants.OZMOBILE_HOST
				+ "/airportsvc/interface.do?";

		getEdt += "iface=fmcs&";
		getEdt += "cmd=op_status&";
		// queryDate is the departure date reformatted to yyyyMMdd. The reply holds a list that
		// dataSettings later searches by flight number.
		getEdt += "queryDate=" + StringUtil.formatDate("yyyyMMdd", paramDepDate) + "&";
		getEdt += "depApt=" + paramDepCity + "&";
		getEdt += "arrApt=" + paramArrCity;
		
		// Builds the same request as loadETD_ETA; both overwrite getEdtJson.
		getEdtJson = NetworkUtility.executeHttpUrlRequest(getEdt);

		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
			logger.d("readData(), DUMP getEdtJson %s", getEdtJson);
		}

		// The status body only gates this step, and the data parsed below comes from paramGetJson.
		// Any missing key or bad JSON jumps to the catch and leaves the later fields unset.
		if (!StringUtility.isNullOrEmpty(getEdtJson)) {

			if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
				logger.d("readData(), DUMP paramGetJson %s", paramGetJson);
			}
			
			try {
				// json is a shared field; dataSettings reuses it for other documents.
				json = new JSONObject(paramGetJson);
				JSONObject resultObject = json.getJSONObject("result");
				map.put("arrCity", resultObject.getString("arrCity"));
				map.put("arrCityName", resultObject.getString("arrCityName"));
				map.put("depCityName", resultObject.getString("depCityName"));
				map.put("depCity", resultObject.getString("depCity"));
				map.put("cityFlag", resultObject.getString("cityFlag"));

				JSONObject fmcs = resultObject.getJSONObject("fmcs");

				// Copies every fmcs field into map by name. On a duplicate key the later put wins.
				for (int j = 0; j < fmcs.length(); j++) {
					map.put(fmcs.names().getString(j),
							fmcs.getString(fmcs.names().getString(j)));
				}

				// amis fields are added after fmcs, so they override fmcs on key collisions.
				JSONObject amis = resultObject.getJSONObject("amis");
				for (int j = 0; j < amis.length(); j++) {
					map.put(amis.names().getString(j),
							amis.getString(amis.names().getString(j)));
				}

				// Country codes from the server replace those from the flight object; when the
				// keys are absent, these become null.
				paramDepCountryCode = map.get("daptNtl");
				paramArrCountryCode = map.get("aaptNtl");

				// Separate ifs rather than else-if; the four flags are distinct, so at most one
				// matches.
				if (map.get("cityFlag").equals("D")) {
					isCountryStatus = 0;
				}
				if (map.get("cityFlag").equals("I")) {
					isCountryStatus = 1;
				}
				if (map.get("cityFlag").equals("N")) {
					isCountryStatus = 2;
				}
				if (map.get("cityFlag").equals("S")) {
					isCountryStatus = 3;
				}


				// Default counter text for the counter tab: the Korean field for lang 0 and the
				// English field for every other value.
				switch (lang) {
				case 0:
					// lang KOREAN
					my_custom_counter = map.get("DepCounterPositionKorean");
					break;

				case 2:
					my_custom_counter = map.get("DepCounterPositionEnglish");
					break;

				case 3:
					my_custom_counter = map.get("DepCounterPositionEnglish");
					break;

				default:
					my_custom_counter = map.get("DepCounterPositionEnglish");
					break;
				}

				// ACTYPE SETTING
				if (map.get("hlNbr") == null) {
					logger.d("readData(), paramScheduleActype(%s)", paramScheduleActype);
					
					// With no registration number in map, the seat map is chosen from the
					// scheduled aircraft-type prefix. A type shorter than three characters makes
					// substring throw at the first three-character test, and the outer catch stops
					// the remaining checks.
					if (!StringUtility.isNullOrEmpty(paramScheduleActype)) {
						// The prefixes tested below do not overlap, so at most one download
						// happens. Each call is a blocking network fetch on this worker thread.
						if (paramScheduleActype.substring(0, 2).equals("73")) { //B737
							imageDD = ImageOperations(
									fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7511&orientation=w",
                                    "image.jpg");
						}

						if (paramScheduleActype.substring(0, 3).equals("320")) { //A320
							imageDD = ImageOperations(
									fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7737&orientation=w",
                                    "image.jpg");
						}

						if (paramScheduleActype.substring(0, 3).equals("321")) { //A321
							imageDD = ImageOperations(
									fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7789&orientation=w",
                                                "image.jpg");
						}

						if (paramScheduleActype.substring(0, 2).equals("76")) { //B767
							imageDD = ImageOperations(
									fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7506&orientation=w",
                                            "image.jpg");
						}
						if (paramScheduleActype.substring(0, 2).equals("77")) { //B777
							imageDD = ImageOperations(
									fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7700&orientation=w",
                                            "image.jpg");
						}

						if (paramScheduleActype.substring(0, 2).equals("33")) { //A330
							imageDD = ImageOperations(
									fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7794&orientation=w",
                                            "image.jpg");
						}
						if (paramScheduleActype.substring(0, 2).equals("74")) { //B747
							imageDD = ImageOperations(
									fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7421&orientation=w",
                                            "image.jpg");
						}
						
						if (paramScheduleActype.substring(0, 3).equals("388")
								|| paramScheduleActype.substring(0, 3).equals(
										"380")) { // A380
                            imageDD = ImageOperations(fragActivity,
                                    UrlConstants.OZMOBILE_HOST
                                            + "/airportsvc/interface.do?iface=seatmap&fltNo=HL7625&orientation=w",
                                    "image.jpg");
						}
					}
				} else {
					// With a registration number, the five listed numbers share one seat-map id,
					// the two-number group shares another, and every other number requests its
					// own. The five-number group matches the one in showSeatDetailViewDialog.
					String hlNbr = map.get("hlNbr");
					if (hlNbr.equals("HL8277") || hlNbr.equals("HL8278")
							|| hlNbr.equals("HL8279") || hlNbr.equals("HL8280")
							|| hlNbr.equals("HL8281")) {
						imageDD = ImageOperations(fragActivity,
								UrlConstants.OZMOBILE_HOST
										+ "/airportsvc/interface.do?iface=seatmap&fltNo=HL7789&orientation=w", "image.jpg");
					} else if (hlNbr.equals("HL7625") || hlNbr.equals("HL7626")) {
						imageDD = ImageOperations(fragActivity,
								UrlConstants.OZMOBILE_HOST 
										+ "/airportsvc/interface.do?iface=seatmap&fltNo=HL7625&orientation=w", "image.jpg");
					} else {
						// Example: hlNbr HL1234 requests fltNo=HL1234&orientation=w.
						imageDD = ImageOperations(fragActivity,
								UrlConstants.OZMOBILE_HOST
										+ "/airportsvc/interface.do?iface=seatmap&fltNo=" + hlNbr + "&orientation=w", "image.jpg");
					}
						
				}
			} catch (Exception e) {
				// Exceptions from parsing, substring or the image download all land here; map
				// keeps whatever was put into it before the failure.
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Timer-driven counterpart of the status part of readData. It re-fetches op_status into
	 * getEdtJson on the worker thread and returns false, so CheckEtdEtaTask's loop stops after one
	 * call.
	 */
	public boolean loadETD_ETA() {

		// ETD, ETA
		String getEdt = UrlConstants.OZMOBILE_HOST
				+ "/airportsvc/interface.do?";

		getEdt += "iface=fmcs&";
		getEdt += "cmd=op_status&";
		getEdt += "queryDate=" + StringUtil.formatDate("yyyyMMdd", paramDepDate) + "&";
		getEdt += "depApt=" + paramDepCity + "&";
		getEdt += "arrApt=" + paramArrCity;
		
		// Overwrites the shared getEdtJson, which dataSettings reads on the main thread in
		// onPostExecute. A null or failed reply makes the next dataSettings fall back to the
		// scheduled dates.
		getEdtJson = NetworkUtility.executeHttpUrlRequest(getEdt);

		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
			logger.d("loadETD_ETA(), DUMP %s", getEdtJson);
		}

		return false;
	}

	/**
	 * Runs on the main thread after each status fetch. It finds this flight in the op_status list,
	 * derives departed, arrived and cancelled state and minute offsets from schedule, then fills
	 * the date, status and real-time views, airport names and gate, and finally parses the weather
	 * fields.
	 */
	public void dataSettings() {

		String RdepTime = "";
		String RarrTime = "";

		// Every calendar starts at the current time. One whose field is missing keeps that value,
		// so an ETD with no STD is measured against now.
		Calendar calETD = Calendar.getInstance();
		Calendar calETA = Calendar.getInstance();
		Calendar calSTD = Calendar.getInstance();
		Calendar calSTA = Calendar.getInstance();
		Calendar calATD = Calendar.getInstance();
		Calendar calATA = Calendar.getInstance();

		// The values divided by 1000 and 60 are whole minutes; getSTD_result and getSTA_result are
		// raw millisecond differences used only for their sign.
		long getETD_result = 0;
		long getETA_result = 0;
		long getATD_result = 0;
		long getATA_result = 0;
		long getSTD_result = 0;
		long getSTA_result = 0;

		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
			logger.d("dataSettings(), DUMP %s", getEdtJson);
		}

		try {
			// A null or malformed body throws here. The catch leaves every time string empty, so
			// the screen shows the scheduled dates.
			json = new JSONObject(getEdtJson);
			JSONObject resultArray = json.getJSONObject("result");
			JSONArray listArray = resultArray.getJSONArray("list");

			String ETD = "";
			String ETA = "";
			String STD = "";
			String STA = "";
			String ATD = "";
			String ATA = "";
			String FLT_STATUS = "";

			// Takes the first entry whose FLT_NBR equals paramSettingFlightNo and stops. With an
			// empty setting number nothing matches and all times stay empty.
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject item = listArray.getJSONObject(i);

				if (item != null && StringUtility.isNotNullOrEmpty(paramSettingFlightNo)) {

					if (paramSettingFlightNo.equals(item.getString("FLT_NBR"))) {
						if (item.has("FLT_STATUS")) {
							FLT_STATUS = item.getString("FLT_STATUS");
							logger.d("dataSettings(), FLT_STATUS(%s)", FLT_STATUS);
						}

						if (item.has("ATD")) {
							ATD = item.getString("ATD");
							logger.d("dataSettings(), ATD(%s)", ATD);
						}

						if (item.has("ATA")) {
							ATA = item.getString("ATA");
							logger.d("dataSettings(), ATA(%s)", ATA);
						}

						if (item.has("ETA")) {
							ETA = item.getString("ETA");
							logger.d("dataSettings(), ETA(%s)", ETA);
						}

						if (item.has("ETD")) {
							ETD = item.getString("ETD");
							logger.d("dataSettings(), ETD(%s)", ETD);
						}

						if (item.has("STA")) {
							STA = item.getString("STA");
							logger.d("dataSettings(), STA(%s)", STA);
						}

						if (item.has("STD")) {
							STD = item.getString("STD");
							logger.d("dataSettings(), STD(%s)", STD);
						}
						
						break;
					}
				}
			}

			// isATA becomes true as soon as an actual arrival string is present, whatever its
			// value.
			if (StringUtility.isNullOrEmpty(ATA)) {
				isATA = false;
			} else {
				isATA = true;
			}

			// Only the exact code CNL counts as cancelled.
			if ("CNL".equals(FLT_STATUS)) {
				isCNL = true;
			} else {
				isCNL = false;
			}

			logger.d("dataSettings(), isATA(%s), isCNL(%s)", isATA, isCNL);
			logger.d("dataSettings(), ETD(%s), ETA(%s), STD(%s), STA(%s), ATD(%s), ATA(%s), FLT_STATUS(%s)", ETD, ETA, STD, STA, ATD, ATA, FLT_STATUS);
			
			// STD and STA are parsed first because each offset below is measured from them.
			if (StringUtility.isNotNullOrEmpty(STD)) {
				calSTD.setTime(StringUtil.parseDate(STD));
			}

			if (StringUtility.isNotNullOrEmpty(STA)) {
				calSTA.setTime(StringUtil.parseDate(STA));
			}

			// Example: STD 10:00 and ATD 10:12 give 720000 ms, which divided by 1000 and by 60 is
			// 12, so RdepTime becomes "12".
			if (StringUtility.isNotNullOrEmpty(ATD)) {
				calATD.setTime(StringUtil.parseDate(ATD));
				getATD_result = (calATD.getTimeInMillis() - calSTD
						.getTimeInMillis()) / 1000 / 60;
				Log.i("NEO", "기출발시간은 : " + getATD_result);
				RdepTime = String.valueOf(getATD_result);
			}

			if (StringUtility.isNotNullOrEmpty(ATA)) {
				calATA.setTime(StringUtil.parseDate(ATA));
				getATA_result = (calATA.getTimeInMillis() - calSTA
						.getTimeInMillis()) / 1000 / 60;
				Log.i("NEO", "기도착시간은 : " + getATA_result);
				RarrTime = String.valueOf(getATA_result);
			}

			// ETD is applied after ATD, so when both exist RdepTime ends up as the ETD offset
			// while getATD_result keeps the actual one. Example: STD 10:00 and ETD 09:50 give
			// getETD_result -10 and a negative getSTD_result.
			if (StringUtility.isNotNullOrEmpty(ETD)) {
				calETD.setTime(StringUtil.parseDate(ETD));
				getETD_result = (calETD.getTimeInMillis() - calSTD
						.getTimeInMillis()) / 1000 / 60;
				getSTD_result = calETD.getTimeInMillis() - calSTD.getTimeInMillis();
				Log.i("NEO", "지연출발시간은 : " + getETD_result);
				RdepTime = String.valueOf(getETD_result);
			}

			// Arrival works the same way, with ETA overriding ATA in RarrTime. Example: STA 14:00
			// and ETA 14:35 give 35 minutes and a positive getSTA_result.
			if (StringUtility.isNotNullOrEmpty(ETA)) {
				calETA.setTime(StringUtil.parseDate(ETA));
				getETA_result = (calETA.getTimeInMillis() - calSTA
						.getTimeInMillis()) / 1000 / 60;
				getSTA_result = calETA.getTimeInMillis() - calSTA.getTimeInMillis();
				Log.i("NEO", "지연도착시간은 : " + getETA_result);
				RarrTime = String.valueOf(getETA_result);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		logger.d("dataSettings(), RdepTime(%s), RarrTime(%s)", RdepTime, RarrTime);
		logger.d("dataSettings(), RESULT -> ETD(%s), ETA(%s), STD(%s), STA(%s), ATD(%s), ATA(%s)", getETD_result, getETA_result, getSTD_result, getSTA_result, getATD_result, getATA_result);

		// One calendar, used first for the departure line and then for the arrival line.
		Calendar cal = Calendar.getInstance();

		// With no departure times, the header shows the date from the flight object; otherwise it
		// shows STD, so a delayed flight keeps its scheduled time here and shows the new time in
		// the line below.
		if (StringUtility.isNullOrEmpty(RdepTime)) {
			cal.setTime(StringUtil.parseDate(paramDepDate)); // 일정시간
		} else {
			cal.setTime(calSTD.getTime()); // 일정시간
		}

		DateUtility.getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));
		cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and that raw index is what getMonthEngShortName receives.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		cal.get(Calendar.HOUR);
		cal.get(Calendar.MINUTE);
		cal.get(Calendar.AM_PM);

		String yearsStr = DateUtility.getMonthEngShortName(month);
		String etc = "";

		etc = day + " " + yearsStr + " " + StringUtil.formatDate("HH:mm", cal.getTime());

		// lang 0 uses the Korean month-day pattern, 1 uses day, English month and time, and any
		// other value the 月日 pattern.
		switch (lang) {
		case 0:
			// lang KOREAN
			etc = StringUtil.formatDate("M월 d일 HH:mm", cal.getTime());
			break;

		case 1:
			etc = day + " " + yearsStr + ", " + StringUtil.formatDate("HH:mm", cal.getTime());
			break;

		default:
			etc = StringUtil.formatDate("M月 d日 HH:mm", cal.getTime());
			break;
		}

		// Selected so a marquee text view can scroll; Html.fromHtml lets the string carry markup.
		txtDepTime.setSelected(true);
		txtDepTime.setText(Html.fromHtml(etc));

		// A departure offset exists only when ATD or ETD was present.
		if (StringUtility.isNotNullOrEmpty(RdepTime)) {
			// 지연된 시간 적용
			logger.d("dataSettings(), getATD_result(%s)", getATD_result);

			// getATD_result is 0 when no ATD was parsed, or when the ATD lies less than a minute
			// from STD. The sign of the ETD difference then picks the early or delayed label, and
			// the ETD clock time is shown.
			if (getATD_result == 0) {
				if (getSTD_result < 0) {
					txtEtd.setText(R.string.early_departure);
				} else {
					txtEtd.setText(R.string.delay_time_departure);
				}
				
				txtDepRealTime.setText(String.format(
						getString(R.string.schedule),
						StringUtil.formatDate("HH:mm", calETD.getTime())));
			} else {
				// An actual departure shows its clock time followed by the departed label.
				txtEtd.setText(R.string.departured);
				txtDepRealTime.setText(StringUtil.formatDate("HH:mm", calATD.getTime())
						+ " " + getString(R.string.departed));
			}
		} else {
			// With no departure times at all, the label shows scheduled departure and the extra
			// time line is hidden.
			txtEtd.setText(R.string.fixed_time_departure);
			txtDepRealTime.setVisibility(View.GONE);
		}

		// Cancellation replaces whichever departure label was set above.
		if (isCNL) {
			txtEtd.setText(R.string.canceled);
		}

		// Arrival mirrors departure, using paramArrDate or STA.
		if (StringUtility.isNullOrEmpty(RarrTime)) {
			cal.setTime(StringUtil.parseDate(paramArrDate)); // 일정시간
		} else {
			cal.setTime(calSTA.getTime()); // 일정시간
		}

		DateUtility.getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));
		cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);
		cal.get(Calendar.HOUR);
		cal.get(Calendar.MINUTE);
		cal.get(Calendar.AM_PM);

		yearsStr = DateUtility.getMonthEngShortName(month);
		etc = "";
		etc = day + " " + yearsStr + ", " + StringUtil.formatDate("HH:mm", cal.getTime());

		switch (lang) {
		case 0:
			// lang KOREAN
			etc = StringUtil.formatDate("M월 d일 HH:mm", cal.getTime());
			break;

		case 1:
			etc = day + " " + yearsStr + ", " + StringUtil.formatDate("HH:mm", cal.getTime());
			break;

		default:
			etc = StringUtil.formatDate("M月 d日 HH:mm", cal.getTime());
			break;
		}

		txtArrTime.setSelected(true);
		txtArrTime.setText(Html.fromHtml(etc));

		// isATA takes priority over ETA, so an arrived flight shows the ATA clock time even when
		// RarrTime holds the ETA offset.
		if (StringUtility.isNotNullOrEmpty(RarrTime)) {
			// 지연된 시간 적용
			logger.d("dataSettings(), isATA(%s), getSTA_result(%s)", isATA, getSTA_result);
			
			if (isATA) {
				txtEta.setText(R.string.arrived);
				txtArrRealTime.setText(StringUtil.formatDate("HH:mm", calATA.getTime())
						+ " " + getString(R.string.arrival));
			} else {
				// A negative getSTA_result means ETA is before STA and is shown as early; zero or
				// more shows the delay label.
				if (getSTA_result < 0) {
					txtEta.setText(R.string.early_arrive);
				} else {
					txtEta.setText(R.string.delay_time_arrive);
				}

				txtArrRealTime.setText(String.format(getString(R.string.schedule),
						StringUtil.formatDate("HH:mm", calETA.getTime())));
			}
		} else {
			txtEta.setText(R.string.fixed_time_arrive);
			txtArrRealTime.setVisibility(View.GONE);
		}

		if (isCNL) {
			txtEta.setText(R.string.canceled);
		}
		String tmpDepAirportName;
		String tmpArrAirportName;

		// Airport names come from map fields chosen by language; the lookup keys must match the
		// server's field names exactly, spelling included.
		switch (lang) {
		case 0:
			// lang KOREAN
			tmpDepAirportName = map.get("DepAiportNameKorean");
			tmpArrAirportName = map.get("ArrAiportNameKorean");

			break;

		case 2:
			tmpDepAirportName = map.get("DepAiportNameEnglish");
			tmpArrAirportName = map.get("ArrAiportNameEnglish");
			break;

		case 3:
			tmpDepAirportName = map.get("DepAiportNameEnglish");
			tmpArrAirportName = map.get("ArrAiportNameEnglish");
			break;

		default:
			tmpDepAirportName = map.get("DepAiportNameEnglish");
			tmpArrAirportName = map.get("ArrAiportNameEnglish");
			break;
		}

		// Only the departure name is null-guarded because replace is called on it; the arrival
		// name goes to setText as it is.
		if (tmpDepAirportName == null) {
			tmpDepAirportName = "";
		}
		// With a gate value, the name is rendered as HTML followed by a colored GATE suffix, for
		// example the name plus " GATE : 12".
		if (map.get("depGate") == null) {
			txtDepAirportName.setText(tmpDepAirportName.replace("\r\n", ""));
		} else {
			txtDepAirportName.setText(Html.fromHtml(tmpDepAirportName.replace("\r\n", "") + " <font color=#330099>GATE : " + map.get("depGate") + "</font>"));
		}

		txtArrAirportName.setText(tmpArrAirportName);
		txtDepAirportName.setSelected(true);
		txtArrAirportName.setSelected(true);

		// Two separate try blocks: a missing forecast key does not lose the current temperature
		// and icon already read.
		if (StringUtility.isNotNullOrEmpty(wTodayString)) {
			try {
				json = new JSONObject(wTodayString);
				JSONObject jsonResult = json.getJSONObject("result");
				JSONObject jsonWeather = jsonResult.getJSONObject("weather");

				currently_temp_c = jsonWeather.getString("CURRENT_TEMP");
				currently_img = jsonWeather.getString("CURRENT_ICON");
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			try {
				json = new JSONObject(wTodayString);
				JSONObject jsonResult = json.getJSONObject("result");
				JSONObject jsonWeather = jsonResult.getJSONObject("weather");

				today_low_txt = jsonWeather.getString("DAY1_TEMP_LOW");
				today_high_txt = jsonWeather.getString("DAY1_TEMP_HIGH");
				today_img = jsonWeather.getString("DAY1_ICON");
				tomorrow_low_txt = jsonWeather.getString("DAY2_TEMP_LOW");
				tomorrow_high_txt = jsonWeather.getString("DAY2_TEMP_HIGH");
				tomorrow_img = jsonWeather.getString("DAY2_ICON");
				dayaftertomorrow_low_txt = jsonWeather
						.getString("DAY3_TEMP_LOW");
				dayaftertomorrow_high_txt = jsonWeather
						.getString("DAY3_TEMP_HIGH");
				dayaftertomorrow_img = jsonWeather.getString("DAY3_ICON");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		// Set once a pass of dataSettings reaches its end.
		loadFinish = true;
	}

	boolean loadFinish = false;

	/**
	 * Shared click handler for the tab headers, arrows, heart button and exchange fields; it acts
	 * only while the host activity is a MainActivity.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (getActivity() instanceof MainActivity) {
				switch (v.getId()) {
				// The heart button starts the favorite flow, with its arrived and cancelled
				// checks.
				case R.id.btn_heart:
					doAddFavoriteFlight();
					break;

				case R.id.counter:
					nowPage = PAGE_COUNTER;
					pageCheck(nowPage);
					break;
					
				case R.id.baggage:
					nowPage = PAGE_BAGGAGE;
					pageCheck(nowPage);
					break;
					
				case R.id.flight_info:
					nowPage = PAGE_FLIGHT_INFO;
					pageCheck(nowPage);
					break;
					
				case R.id.arrive_info:
					nowPage = PAGE_ARRIVE_INFO;
					pageCheck(nowPage);
					break;
					
				case R.id.vp_left:
					// Arrows step from nowPage and clamp: left on PAGE_COUNTER stays at 0, and
					// right on PAGE_ARRIVE_INFO stays at 3.
					int leftPage = nowPage - 1;
					leftPage = (leftPage < 0) ? 0 : leftPage;
					pageCheck(leftPage);
					break;
					
				case R.id.vp_right:
					int rightPage = nowPage + 1;
					rightPage = (rightPage > PAGE_ARRIVE_INFO) ? PAGE_ARRIVE_INFO : rightPage;
					pageCheck(rightPage);
					break;

				case R.id.src_text:
				case R.id.dst_text:
					// A click on either exchange field clears both, so a new amount is never shown
					// next to an old conversion.
					txt_src.setText("");
					txt_dst.setText("");
					break;

				default:
					break;
				}

			}
		}
	};

	// Asks for confirmation and adds the current flight to the favorites
	private void doAddFavoriteFlight() {
		// Arrived or cancelled flights are refused before the list is read. Otherwise the saved
		// list is loaded once and reused by the dialog for the duplicate check.
		logger.d("doAddFavoriteFlight(), isATA(%s), isCNL(%s)", isATA, isCNL);
		
		if (isATA) {
			Toast.makeText(asianaApp, R.string.already_arrived, Toast.LENGTH_SHORT).show();
		} else if (isCNL) {
			Toast.makeText(asianaApp, R.string.toast_msg_flight_canceled_favorite, Toast.LENGTH_SHORT).show();
		} else {
			final List<Favorite> lst = FavoriteFlightUtility.doLoadAllFavoriteFlight();
	
			// The limit is MAX_FAVORITE_COUNT, 20; at 20 saved flights a toast replaces the
			// dialog.
			if (lst.size() >= MAX_FAVORITE_COUNT) {
				Toast.makeText(asianaApp, R.string.you_registered_only_4_baggage, Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialog.Builder(fragActivity)
						.setTitle(R.string.alert)
						.setMessage(R.string.do_you_register_this_flight)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										String regId;
	
										// 중복체크
										for (int i = 0; i < lst.size(); i++) {
											logger.d("doAddFavoriteFlight(), PARAM  (%s, %s, %s)", paramFlightNo, paramDepDate, paramDepCity);
											logger.d("doAddFavoriteFlight(), CURRENT(%s, %s, %s)", lst.get(i).getFlt_no(), lst.get(i).getDep_date(), lst.get(i).getDep_code());
											
											// A duplicate means the same flight number, departure
											// date string and departure airport, compared by exact
											// string equality, so dates written differently do not
											// match.
											if (lst.get(i).getFlt_no().equals(paramFlightNo)
													&& lst.get(i).getDep_date().equals(paramDepDate) 
													&& lst.get(i).getDep_code().equals(paramDepCity)) {
	
												Toast.makeText(asianaApp, R.string.already_registered, Toast.LENGTH_SHORT).show();
	
												return;
											}
										}
	
										// The favorite is saved before any registration step, so
										// it exists even when registration is skipped or fails.
										FavoriteFlightUtility.doAddFavoriteFlight(
												paramFlightNo,
												paramDepCityName,
												paramDepCity, paramDepDate,
												paramArrCityName,
												paramArrCity, paramArrDate,
												1, true);
	
										// Server registration happens only for routes
										// CommonUtility.isDomestic accepts, and only when a GCM
										// registration id is stored; an empty id just logs.
										if (CommonUtility.isDomestic(paramDepCity, paramArrCity)) {
											regId = GCMRegistrar.getRegistrationId(fragActivity);
											try {
												if (regId.equals("")) {
													Log.i("NEO", "No regid to sharedpreference");
												} else {
													final Context context = fragActivity;
													// Registration is network work, so it runs in an
													// AsyncTask; the date strings are parsed inside the
													// worker.
													mRegisterTask = new AsyncTask<Void, Void, Void>() {

														@Override
														protected Void doInBackground(Void... params) {
															Log.i("NEO",
																	"doInBackground: Starting register()");
															ServerUtilities
																	.register(
																			context,
																			regId,
																			true,
																			paramFlightNo,
																			StringUtil
																					.parseDate(paramDepDate),
																			StringUtil
																					.parseDate(paramArrDate),
																			paramDepCity,
																			paramArrCity,
																			paramDepCityName,
																			paramArrCityName,
																			false);
	
															return null;
														}
	
														@Override
														protected void onPostExecute(
																Void result) {
															Log.i("@@@@@@@@",
																	"onPostExecute");
															// Clears the reference once the registration call
															// has returned.
															mRegisterTask = null;
														}
	
													};
													mRegisterTask.execute(
															null, null,
															null);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						}).show();
			}
		}
	}
	
	/**
	 * Replaces the page area with a freshly built tab, updates the header image and arrow
	 * visibility, records nowPage and scrolls the wrapper. A pageNum outside 0 to 3 leaves the
	 * area empty with both arrows visible, and still stores it as nowPage.
	 */
	public void pageCheck(int pageNum) {
    	logger.d("pageCheck(%s)", pageNum);
		
		if (areaEachPage != null) {
			areaEachPage.removeAllViews();
		}

		// The header's background image marks which tab is active.
		LinearLayout areaBotTabHeader = (LinearLayout) fragActivity.findViewById(R.id.area_bot_tab_header);

		// Both arrows are shown first, then the edge tabs hide one of them.
		imgVpLeft.setVisibility(View.VISIBLE);
		imgVpRight.setVisibility(View.VISIBLE);
		
		if (pageNum == PAGE_COUNTER) {

			imgVpLeft.setVisibility(View.GONE);
			areaBotTabHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.myflights_flightdetail_tab_01));
			areaEachPage.addView(instantiateCounterPage());
		} else if (pageNum == PAGE_BAGGAGE) {

			areaBotTabHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.myflights_flightdetail_tab_02));
			areaEachPage.addView(instantiateBaggagePage());
		} else if (pageNum == PAGE_FLIGHT_INFO) {

			areaBotTabHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.myflights_flightdetail_tab_03));
			areaEachPage.addView(instantiateFlightInfoPage());
		} else if (pageNum == PAGE_ARRIVE_INFO) {

			imgVpRight.setVisibility(View.GONE);
			areaBotTabHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.myflights_flightdetail_tab_04));
			areaEachPage.addView(instantiateArriveInfoPage());
		}
		
		nowPage = pageNum;
		// Scrolls the wrapper to 180 dp, converted to pixels for the screen density.
		srcWrapper.scrollTo(0, (int) ScreenUtility.getPixelFromDP(180));

	}
	/**
	 * Language code read from preferences in initData.
	 */
	private int lang = 0;
	/**
	 * Counter text for the counter tab. readData sets it first, then the counter-finder result
	 * dialogs replace it.
	 */
	String my_custom_counter = "";
	/**
	 * Exchange input fields, bound each time the arrival tab is built; they are null until then.
	 */
	private EditText txt_src, txt_dst;
	boolean isWhite = true;
	/**
	 * Handler bound to the main thread in initUI.
	 */
	private Handler mHandler;
	LinearLayout drawLayout;
	/**
	 * Counter line of the counter tab currently shown; the finder result dialogs write into it.
	 */
	private MarqueeTextView txtCounterLocation;

	/**
	 * Current tab, starting at PAGE_COUNTER; pageCheck updates it and the arrows step from it.
	 */
	private int nowPage = PAGE_COUNTER;
	
	/**
	 * Builds the counter tab: the local airport name, the counter text, a terminal map chosen by
	 * departure airport, and the detail and finder buttons.
	 */
	private View instantiateCounterPage() {
    	logger.d("instantiateCounterPage()");
    	
		// A new view each time the tab opens, so txtCounterLocation is rebound to it below.
		View view = View.inflate(fragActivity, R.layout.myflight_detail_pager_counter, null);

		// setting airport name
            String decodedAirportName = Html.fromHtml(map.get("DepAiportNameLocalLang")).toString();
            ((TextView) view.findViewById(R.id.txt_dep_aiport_local_name)).setText(decodedAirportName);

            // setting counter location for general airport
            txtCounterLocation = ((MarqueeTextView) view.findViewById(R.id.txt_counter_location));
          
            // Selected so the marquee text scrolls when it is longer than the view.
            txtCounterLocation.setSelected(true);
            txtCounterLocation.setText(my_custom_counter);
          
            ImageView imgCounterLocation = ((ImageView) view.findViewById(R.id.img_counter_location));

            // ICN and GMP choose between two maps by isCountryStatus; the other listed airports
            // have one map each, and any other airport gets the generic international map.
            if (paramDepCity.equals("ICN")) {
                if (isCountryStatus == 0) { // domestic staus
                    imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_icn_domestic);
                } else {
                    imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_icn_intl);
                }

                // add airport check for ICN
                if ("CJU".equals(paramArrCity)) {
                    // ICN to CJU replaces both the counter text and the map with fixed values,
                    // whatever isCountryStatus is.
                    txtCounterLocation.setText(R.string.incheon_airport_on_3rd_floor_at_a_aisle);
                    imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_icn_domestic);
                }

            } else if (paramDepCity.equals("GMP")) {
                if (isCountryStatus == 0) { // domestic staus
                    imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_domestic);
                } else {
                    imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_gmpkk);
                }

            } else if (paramDepCity.equals("CDG")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_cdg);
            } else if (paramDepCity.equals("FUK")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_fuk);
            } else if (paramDepCity.equals("HKG")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_hkg);
            } else if (paramDepCity.equals("HKL")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_hkl);
            } else if (paramDepCity.equals("IST")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_ist);
            } else if (paramDepCity.equals("JFK")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_jfk);
            } else if (paramDepCity.equals("LHR")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_lhr);
            } else if (paramDepCity.equals("PEK")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_pek);
            } else if (paramDepCity.equals("PVG")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_pvg);
            } else if (paramDepCity.equals("SHA")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_sha);
            } else if (paramDepCity.equals("SYD")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_syd);
            } else if (paramDepCity.equals("TAO")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_tao);
            } else if (paramDepCity.equals("LAX")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_lax);
            } else if (paramDepCity.equals("FRA")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_fra);
            } else if (paramDepCity.equals("NRT")) {
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_nrt);
            } else {
                // international map
                imgCounterLocation.setBackgroundResource(R.drawable.terminal_map_international);
            }
		
		// counter detail button
          Button btnCounterDetail = (Button) view.findViewById(R.id.btn_counter_detail);
          
          // For ICN to CJU the detail dialog is not offered, matching the fixed text set above.
          if ("ICN".equals(paramDepCity) && "CJU".equals(paramArrCity)) {
              btnCounterDetail.setVisibility(View.GONE);
          } else {
              btnCounterDetail.setVisibility(View.VISIBLE);
              btnCounterDetail.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      showCounterDetailInfoDialog();
                  }
              });
          }

		// counter search button

		Button btnCounterFind = (Button) view.findViewById(R.id.btn_counter_find);
		// The class and level finder is offered only for departures from ICN on non-domestic
		// routes.
		if (paramDepCity.equals("ICN") && isCountryStatus != 0) {
			btnCounterFind.setVisibility(View.VISIBLE);

			btnCounterFind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSelectClassDialog();
				}
			});
		} else {
			btnCounterFind.setVisibility(View.GONE);
		}
		
		return view;

	}

	/**
	 * Builds the baggage tab: texts for domestic routes (0), for status 1 or 3 (two pieces of 23
	 * kg), or for any other status (one piece of 23 kg), plus the calculator and rules buttons.
	 */
	private View instantiateBaggagePage() {
		logger.d("instantiateBaggagePage()");

		View view = View.inflate(fragActivity, R.layout.myflight_detail_pager_baggage, null);
		
		((TextView) view.findViewById(R.id.txt32)).setText(R.string.one_baggage_cant_exceed_32kg);
		((TextView) view.findViewById(R.id.txt_normal)).setText(R.string.standard_for_normal);

		if (isCountryStatus == 0) {
			((TextView) view.findViewById(R.id.txt_guide1)).setText(R.string.for_domestic);
			((TextView) view.findViewById(R.id.txt_guide2)).setText(getString(R.string.if_exceed_free_baggage_then_charge_money)
					+ "\n" + getString(R.string.charge_domesticc));

			((TextView) view.findViewById(R.id.p_1)).setText(R.string.free_baggage_amount);
			((TextView) view.findViewById(R.id.p_2)).setText(R.string.free_allowance);

		} else {
			// Statuses 1 and 3 share the two-piece allowance; status 2 falls to the one-piece
			// branch.
			if (isCountryStatus == 1 || isCountryStatus == 3) {
				((TextView) view.findViewById(R.id.txt_guide1)).setText(R.string.for_us);
				((TextView) view.findViewById(R.id.txt_guide2))
						.setText(getString(R.string.if_exceed_free_baggage_then_charge_money)
								+ "\n"
								+ getString(R.string.charge_us));
				((TextView) view.findViewById(R.id.p_1)).setText(R.string.free_baggage_amount);
				((TextView) view.findViewById(R.id.p_2)).setText(R.string.baggage_size);
				((TextView) view.findViewById(R.id.p_1_1)).setText("23kg X 2" + getString(R.string.peace));
				((TextView) view.findViewById(R.id.p_2_1)).setText(R.string.three_sum_158cm);
				((TextView) view.findViewById(R.id.p_3)).setText(R.string.free_allowance);
				((LinearLayout) view.findViewById(R.id.L3)).setVisibility(View.VISIBLE);
			} else {
				((TextView) view.findViewById(R.id.txt_guide1)).setText(R.string.for_none_us);
				((TextView) view.findViewById(R.id.txt_guide2))
						.setText(getString(R.string.if_exceed_free_baggage_then_charge_money)
								+ "\n"
								+ getString(R.string.charge_none_us));
				
				((TextView) view.findViewById(R.id.p_1)).setText(R.string.free_baggage_amount);
				((TextView) view.findViewById(R.id.p_2)).setText(R.string.baggage_size);
				((TextView) view.findViewById(R.id.p_1_1)).setText("23kg X 1" + getString(R.string.peace));
				((TextView) view.findViewById(R.id.p_2_1)).setText(R.string.three_sum_158cm);
				((TextView) view.findViewById(R.id.p_3)).setText(R.string.free_allowance);
				
				((LinearLayout) view.findViewById(R.id.L3)).setVisibility(View.VISIBLE);
			}
		}
		
        // The excess-baggage calculator for this flight; its back key returns to this page.
        view.findViewById(R.id.calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this tab in the flight object; initData reads the landing page from the
                // object a new instance receives.
                paramFlightSimpleObj.setLandingPage(MyFlightsDetailFragment.PAGE_BAGGAGE);
                MyFlightsBaggageCalcFragment calcFrag = new MyFlightsBaggageCalcFragment();
                Bundle params = new Bundle();
                params.putParcelable("flight_simple_obj", paramFlightSimpleObj);
                params.putString("dep_city", paramDepCity);
                params.putString("arr_city", paramArrCity);
                params.putString("dep_city_name", paramDepCityName);
                params.putString("arr_city_name", paramArrCityName);
                params.putInt("is_country_status", isCountryStatus);
                calcFrag.setArguments(params);
                // Passes the flight object and route fields, including isCountryStatus, to the
                // calculator fragment.
                switchFragment(calcFrag, 5);
            }
        });

        ((Button) view.findViewById(R.id.baggage_law)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the base address, which is used only when isCountryStatus is outside
                // 0 to 3; statuses 1 and 3 map to the same category.
                String url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s");
                switch (isCountryStatus) {
                case 0:
                    url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/baggageInfo/baggageInfoList.do?keyCategory=03");
                    break;

                case 1:
                    url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/baggageInfo/baggageInfoList.do?keyCategory=01");
                    break;

                case 2:
                    url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/baggageInfo/baggageInfoList.do?keyCategory=02");
                    break;

                case 3:
                    url = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/baggageInfo/baggageInfoList.do?keyCategory=01");
                    break;
                }

                paramFlightSimpleObj.setLandingPage(MyFlightsDetailFragment.PAGE_BAGGAGE);
                
                WebCommonFragment webFrag = new WebCommonFragment();
				Bundle params = new Bundle();
				params.putString("url", url);
				params.putString("where", "myflights_detail");
				params.putParcelable("flight_simple_obj", paramFlightSimpleObj);
				webFrag.setArguments(params);
				
				switchFragment(webFrag, 5);
            }
        });
		
		return view;
	}

	/**
	 * Builds the flight-info tab: the aircraft name from the acType prefix, or from the scheduled
	 * type when acType is absent, then the seat-map image, meal service, flying time and the
	 * seat-map dialog opener.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private View instantiateFlightInfoPage() {
		logger.d("instantiateFlightInfoPage(), CHECKPOINT map.get(acType)=(%s), paramScheduleActype(%s)", map.get("acType"), paramScheduleActype);

		View view = View.inflate(fragActivity, R.layout.myflight_detail_pager_flight_info, null);

		// 1. get airplain info
		TextView txtAcType = (TextView) view.findViewById(R.id.hlNbr);
		
		try {
				// Prefix checks run in order and stop at the first match; unlisted codes leave the
				// layout text. A code shorter than three characters that misses the two-character
				// tests throws from substring, and the catch keeps the current text.
				if (map.get("acType") == null) {
					if (paramScheduleActype.substring(0, 2).equals("73")) { //B737
						txtAcType.setText("Boeing 737");
					} else if (paramScheduleActype.substring(0, 3).equals("320")) { //A320
						txtAcType.setText("Airbus 320");
					} else if (paramScheduleActype.substring(0, 3).equals("321")) { //A321
						txtAcType.setText("Airbus 321");
					} else if (paramScheduleActype.substring(0, 2).equals("76")) { //B767
						txtAcType.setText("Boeing 767");
					} else if (paramScheduleActype.substring(0, 2).equals("77")) { //B777
						txtAcType.setText("Boeing 777");
					} else if (paramScheduleActype.substring(0, 2).equals("33")) { //A330
						txtAcType.setText("Airbus 330");	
					} else if (paramScheduleActype.substring(0, 2).equals("74")) { //B747
						txtAcType.setText("Boeing 747");
					} else if (paramScheduleActype.substring(0, 3).equals("380")) { // A380
						txtAcType.setText("Airbus 380");
					} else if (paramScheduleActype.substring(0, 3).equals("388")) { // A380
						txtAcType.setText("Airbus 380");
					}
					
				} else {
					if (map.get("acType").substring(0, 2).equals("73")) { //B737
						txtAcType.setText("Boeing 737");
					} else if (map.get("acType").substring(0, 3).equals("320")) { //A320
						txtAcType.setText("Airbus 320");
					} else if (map.get("acType").substring(0, 3).equals("321")) { //A321
						txtAcType.setText("Airbus 321");
					} else if (map.get("acType").substring(0, 2).equals("76")) { //B767
						txtAcType.setText("Boeing 767");
					} else if (map.get("acType").substring(0, 2).equals("77")) { //B777
						txtAcType.setText("Boeing 777");
					} else if (map.get("acType").substring(0, 2).equals("33")) { //A330
						txtAcType.setText("Airbus 330");	
					} else if (map.get("acType").substring(0, 2).equals("74")) { //B747
						txtAcType.setText("Boeing 747");
					} else if (map.get("acType").substring(0, 3).equals("380")) { // A380
						txtAcType.setText("Airbus 380");
					} else if (map.get("acType").substring(0, 3).equals("388")) { // A380
						txtAcType.setText("Airbus 380");
					}
					
				}
				
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shows the seat-map image downloaded in readData when one was fetched.
		if (imageDD != null) {
			((ImageView) view.findViewById(R.id.counter_img))
					.setBackgroundDrawable(imageDD);
		}
		
		// The baby_baguni section is hidden on domestic routes.
		if (isCountryStatus == 0) {
			((RelativeLayout) view.findViewById(R.id.baby_baguni)).setVisibility(View.GONE);
		}

		// 2. get mealService
		logger.d("instantiateFlightInfoPage(), map.get(MeailService)=(%s)", map.get("MeailService"));
		
		TextView txtMealService = (TextView) view.findViewById(R.id.txt_mealservice);
		// MeailService codes: 0 shows drink service and 1 and 2 show meal counts; other non-empty
		// values leave the layout text, and a missing value shows drink service.
		if (StringUtility.isNotNullOrEmpty(map.get("MeailService"))) {
			if (map.get("MeailService").equals("0")) {
				txtMealService.setText(R.string.served_drink);
			} else if (map.get("MeailService").equals("1")) {
				txtMealService.setText(R.string.times_provided_1);
			} else if (map.get("MeailService").equals("2")) {
				txtMealService.setText(R.string.times_provided_2);
			}
		} else {
			txtMealService.setText(R.string.served_drink);
		}
		
		// 3. get flight time
		logger.d("instantiateFlightInfoPage(), paramFlightTime(%s), map.get(eftTime)=(%s)", paramFlightTime, map.get("eftTime"));
		
		TextView txtEftTime = (TextView) view.findViewById(R.id.txt_eft_time);
		// getFlyingTimeStr combines the flight object's time with map's eftTime; an empty result
		// hides the line.
		String formattedFlyingTime = CommonUtility.getFlyingTimeStr(paramFlightTime, map.get("eftTime"));
		if (StringUtility.isNotNullOrEmpty(formattedFlyingTime)) {
			txtEftTime.setVisibility(View.VISIBLE);
			txtEftTime.setText(formattedFlyingTime);
		} else {
			txtEftTime.setVisibility(View.GONE);
		}

		// 4. get AC button lister

		RelativeLayout webView_flight_info_seatmap = (RelativeLayout) view.findViewById(R.id.seatL);
		// The seat area opens the seat-map dialog, which needs a registration number in map.
		webView_flight_info_seatmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSeatDetailViewDialog();
			}
		});

		return view;
	}

	/**
	 * Builds the arrival tab: city name, current and three-day weather, currency converter,
	 * current local times at both airports, and transfer and destination links.
	 */
	private View instantiateArriveInfoPage() {
		logger.d("instantiateArriveInfoPage()");

		View view = View.inflate(fragActivity, R.layout.myflight_detail_pager_arrive_info, null);

		((TextView) view.findViewById(R.id.txt_city_name)).setText(paramArrCityName);

		// 1. get weather info
		Calendar arrCal_day_of_week = Calendar.getInstance();
		// Day labels count from the device's current date, not the arrival date: one day ahead for
		// tomorrow and two for the day after.
		arrCal_day_of_week.setTime(Calendar.getInstance().getTime());
		arrCal_day_of_week.add(Calendar.DATE, 1);

		String dayOfTheWeek = DateUtility.getDayOfWeek(arrCal_day_of_week
				.get(Calendar.DAY_OF_WEEK));

		((TextView) view.findViewById(R.id.tomorrow)).setText(dayOfTheWeek);

		arrCal_day_of_week.add(Calendar.DATE, 1);

		dayOfTheWeek = DateUtility.getDayOfWeek(arrCal_day_of_week
				.get(Calendar.DAY_OF_WEEK));
		((TextView) view.findViewById(R.id.dayAfterTomorrow))
				.setText(dayOfTheWeek);

		// If no weather was parsed, the temperature text reads null° and the first contains call
		// throws, which skips the rest of the weather section.
		try {

			((TextView) view.findViewById(R.id.txt_current_degree))
					.setText(currently_temp_c + "°");

			// Icon names are matched in a fixed order and a later match replaces an earlier one,
			// so a name containing both partlycloudy and rain ends with the rain icon. Plain
			// cloudy must match exactly, so mostlycloudy does not take the cloudy icon.
			if (currently_img.contains("clear")) {
				((ImageView) view.findViewById(R.id.Currently_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_01)); // =
																// 맑음(sunny)
			}
			if (currently_img.contains("partlycloudy")) {
				((ImageView) view.findViewById(R.id.Currently_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_02)); // 구름조금(partlycloudy)
			}
			if (currently_img.equals("cloudy") || currently_img.equals("nt_cloudy")) {
				((ImageView) view.findViewById(R.id.Currently_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_03)); // 구름 많음(cloudy)
			}
			if (currently_img.contains("mostlycloudy")
					|| currently_img.contains("hazy")
					|| currently_img.contains("fog")) {
				((ImageView) view.findViewById(R.id.Currently_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_08)); // 안개(fog)
			}
			if (currently_img.contains("rain")) {
				((ImageView) view.findViewById(R.id.Currently_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_04)); // 비(rain)
			}
			if (currently_img.contains("snow")
					|| currently_img.contains("sleet")) {
				((ImageView) view.findViewById(R.id.Currently_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_10)); // 눈 날림(sleet)
			}
			if (currently_img.contains("tstorms")) {
				((ImageView) view.findViewById(R.id.Currently_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_06)); // 번개(chancetstorms)
			}

			((TextView) view.findViewById(R.id.today_high_txt))
					.setText(today_high_txt + "°");
			((TextView) view.findViewById(R.id.today_low_txt))
					.setText(today_low_txt + "°");

			// Same matching for today's forecast icon; here only the exact name cloudy selects the
			// cloudy icon.
			if (today_img.contains("clear")) {
				((ImageView) view.findViewById(R.id.today_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_01)); // =
																// 맑음(clear)
			}
			if (today_img.contains("partlycloudy")) {
				((ImageView) view.findViewById(R.id.today_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_02)); // 구름조금(partlycloudy)
			}

			if (today_img.equals("cloudy") || today_img.equals("cloudy")) {
				((ImageView) view.findViewById(R.id.today_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_03)); // 구름 많음(cloudy)
			}
			if (today_img.contains("mostlycloudy")
					|| today_img.contains("hazy")
					|| today_img.contains("fog")) {
				((ImageView) view.findViewById(R.id.today_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_08));
				// 안개(fog)
			}
			if (today_img.contains("rain")) {
				((ImageView) view.findViewById(R.id.today_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_04)); // 비(rain),
			}
			if (today_img.contains("snow") || today_img.contains("sleet")) {
				((ImageView) view.findViewById(R.id.today_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_10)); // 눈 날림
			}
			if (today_img.contains("tstorms")) {
				((ImageView) view.findViewById(R.id.today_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_06)); // 번개(chancetstorms)
			}

			((TextView) view.findViewById(R.id.tomorrow_high_txt))
					.setText(tomorrow_high_txt + "°");
			((TextView) view.findViewById(R.id.tomorrow_low_txt))
					.setText(tomorrow_low_txt + "°");

			// Same matching for tomorrow's icon.
			if (tomorrow_img.contains("clear")) {
				((ImageView) view.findViewById(R.id.tomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_01)); // =
																// 맑음(clear)
			}
			if (tomorrow_img.contains("partlycloudy")) {
				((ImageView) view.findViewById(R.id.tomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_02)); // 구름조금(partlycloudy)
			}

			if (tomorrow_img.equals("cloudy") || tomorrow_img.equals("cloudy")) {
				((ImageView) view.findViewById(R.id.tomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_03)); // 구름 많음(cloudy)
			}
			if (tomorrow_img.contains("mostlycloudy")
					|| tomorrow_img.contains("hazy")
					|| tomorrow_img.contains("fog")) {
				((ImageView) view.findViewById(R.id.tomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_08));
				// 안개(fog)
			}
			if (tomorrow_img.contains("rain")) {
				((ImageView) view.findViewById(R.id.tomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_04)); // 비(rain),
			}
			if (tomorrow_img.contains("snow") || tomorrow_img.contains("sleet")) {
				((ImageView) view.findViewById(R.id.tomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_10)); // 눈 날림
			}
			if (tomorrow_img.contains("tstorms")) {
				((ImageView) view.findViewById(R.id.tomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_06)); // 번개(chancetstorms)
			}

			((TextView) view.findViewById(R.id.dayAfterTomorrow_high_txt))
					.setText(dayaftertomorrow_high_txt + "°");
			((TextView) view.findViewById(R.id.dayAfterTomorrow_low_txt))
					.setText(dayaftertomorrow_low_txt + "°");

			// Same matching for the icon two days ahead.
			if (dayaftertomorrow_img.contains("clear")) {
				((ImageView) view.findViewById(R.id.dayAfterTomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_01)); // =
																// 맑음(clear)
			}
			if (dayaftertomorrow_img.contains("partlycloudy")) {
				((ImageView) view.findViewById(R.id.dayAfterTomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_02)); // 구름조금(partlycloudy)
			}

			if (dayaftertomorrow_img.equals("cloudy")
					|| dayaftertomorrow_img.equals("cloudy")) {
				((ImageView) view.findViewById(R.id.dayAfterTomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_03)); // 구름 많음(cloudy)
			}
			if (dayaftertomorrow_img.contains("mostlycloudy")
					|| dayaftertomorrow_img.contains("hazy")
					|| dayaftertomorrow_img.contains("fog")) {
				((ImageView) view.findViewById(R.id.dayAfterTomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_08));
				// 안개(fog)
			}
			if (dayaftertomorrow_img.contains("rain")) {
				((ImageView) view.findViewById(R.id.dayAfterTomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_04)); // 비(rain),
			}
			if (dayaftertomorrow_img.contains("snow")
					|| dayaftertomorrow_img.contains("sleet")) {
				((ImageView) view.findViewById(R.id.dayAfterTomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_10)); // 눈 날림
			}
			if (dayaftertomorrow_img.contains("tstorms")) {
				((ImageView) view.findViewById(R.id.dayAfterTomorrow_img))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.icon_weather_06)); // 번개(chancetstorms)
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 2. get exchange rate info
		txt_src = (EditText) view.findViewById(R.id.src_text);
		// A click clears both fields through mClickListener, and the editor action converts; this
		// field converts from the departure currency to the arrival currency.
		txt_src.setOnClickListener(mClickListener);
		txt_src.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				setExchangeInfo(false);
				return false;
			}
		});
		txt_dst = (EditText) view.findViewById(R.id.dst_text);
		txt_dst.setOnClickListener(mClickListener);
		// This field converts in reverse, from arrival to departure currency, and the result goes
		// into txt_src.
		txt_dst.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				setExchangeInfo(true);
				return false;
			}
		});
		depMoney = (TextView) view.findViewById(R.id.txt_src_currency_code);
		arrMoney = (TextView) view.findViewById(R.id.txt_dst_currency_code);

		// Domestic routes disable the converter and show a hint instead.
		if (isCountryStatus == 0) {
			txt_src.setHint("Not Available");
			txt_dst.setHint("Not Available");
			txt_src.setEnabled(false);
			txt_dst.setEnabled(false);
		}

		// Currency codes come from map; the fallback table below runs only if these calls throw.
		try {
			depMoney.setText(map.get("DepCurrency"));
			arrMoney.setText(map.get("ArrCurrency"));
		} catch (Exception e) {
			e.printStackTrace();
			
			// Fallback by country code, refined by city for the IS code: IS with departure SGN
			// gives VND, IS with an unlisted city gives USD, and an unlisted country code leaves
			// the view unchanged.
			if (paramDepCountryCode.equals("KR1")) {
				depMoney.setText("KRW");
			} else if (paramDepCountryCode.equals("IJ")) {
				depMoney.setText("JPY");
			} else if (paramDepCountryCode.equals("CN1")) {
				depMoney.setText("CNY");
			} else if (paramDepCountryCode.equals("RU1")) {
				depMoney.setText("RUB");
			} else if (paramDepCountryCode.equals("IS")) {
				if (paramDepCity.equals("SGN")
						|| paramDepCity.equals("HAN")
						|| paramDepCity.equals("DAD")) {
					depMoney.setText("VND");
				} else if (paramDepCity.equals("HKG")) {
					depMoney.setText("HKD");
				} else if (paramDepCity.equals("HKT") || paramDepCity.equals("BKK")) {
					depMoney.setText("THB");
				} else if (paramDepCity.equals("TPE")) {
					depMoney.setText("TWD");
				} else if (paramDepCity.equals("CRK")
						|| paramDepCity.equals("CEB")
						|| paramDepCity.equals("MNL")) {
					depMoney.setText("PHP");
				} else if (paramDepCity.equals("SIN")) {
					depMoney.setText("SGD");
				} else {
					depMoney.setText("USD");
				}

			} else if (paramDepCountryCode.equals("IA")) {
				depMoney.setText("USD");
			} else if (paramDepCountryCode.equals("IH")) {
				depMoney.setText("USD");
			} else if (paramDepCountryCode.equals("IE")) {
				depMoney.setText("EUR");
			}

			// The same table applied to the arrival side.
			if (paramArrCountryCode.equals("KR1")) {
				arrMoney.setText("KRW");
			} else if (paramArrCountryCode.equals("IJ")) {
				arrMoney.setText("JPY");
			} else if (paramArrCountryCode.equals("CN1")) {
				arrMoney.setText("CNY");
			} else if (paramArrCountryCode.equals("RU1")) {
				arrMoney.setText("RUB");
			} else if (paramArrCountryCode.equals("IS")) {
				if (paramArrCity.equals("SGN")
						|| paramArrCity.equals("HAN")
						|| paramArrCity.equals("DAD")) {
					arrMoney.setText("VND");
				} else if (paramArrCity.equals("HKG")) {
					arrMoney.setText("HKD");
				} else if (paramArrCity.equals("HKT") || paramArrCity.equals("BKK")) {
					arrMoney.setText("THB");
				} else if (paramArrCity.equals("TPE")) {
					arrMoney.setText("TWD");
				} else if (paramArrCity.equals("CRK")
						|| paramArrCity.equals("CEB")
						|| paramArrCity.equals("MNL")) {
					arrMoney.setText("PHP");
				} else if (paramArrCity.equals("SIN")) {
					arrMoney.setText("SGD");
				} else {
					arrMoney.setText("USD");
				}

			} else if (paramArrCountryCode.equals("IA")) {
				arrMoney.setText("USD");
			} else if (paramArrCountryCode.equals("IH")) {
				arrMoney.setText("USD");
			} else if (paramArrCountryCode.equals("IE")) {
				arrMoney.setText("EUR");
			}
		}

		// 3. get arrive info

		SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyyMMddHHmmss");
		// The current instant is formatted as GMT wall-clock digits and read back with
		// StringUtil.parseDate, giving a base time to which each airport's offset is then added.
		dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));

		System.out.println(dateFormatGmt.format(new Date()) + "");

		Date gmtDate = StringUtil.parseDate(dateFormatGmt.format(new Date()));

		// Separate calendars for each airport, both starting from the same base.
		Calendar depCal = Calendar.getInstance();
		depCal.setTime(gmtDate);
		Calendar arrCal = Calendar.getInstance();
		arrCal.setTime(gmtDate);

		String getDep = map.get("dtimeDiffer");
		String getArr = map.get("atimeDiffer");

		// The time difference string is read as a sign followed by HHmm. For example, "+0900"
		// gives 9 h 0 min and "-0530" gives 5 h 30 min subtracted. A null or shorter string throws
		// here and is caught below, leaving both calendars at the GMT time.
		try {
			int depHour = Integer.parseInt(getDep.subSequence(1, 3).toString());
			int depMin = Integer.parseInt(getDep.subSequence(3, 5).toString());
			int arrHour = Integer.parseInt(getArr.subSequence(1, 3).toString());
			int arrMin = Integer.parseInt(getArr.subSequence(3, 5).toString());

			// The sign character sets the direction; a value with neither sign leaves the calendar
			// at the base time.
			if (getDep.contains("+")) {
				depCal.add(Calendar.HOUR, depHour);
				depCal.add(Calendar.MINUTE, depMin);
			} else {
				if (getDep.contains("-")) {
					depCal.add(Calendar.HOUR, -depHour);
					depCal.add(Calendar.MINUTE, -depMin);
				}
			}
			if (getArr.contains("+")) {
				arrCal.add(Calendar.HOUR, arrHour);
				arrCal.add(Calendar.MINUTE, arrMin);
			} else {
				if (getArr.contains("-")) {
					arrCal.add(Calendar.HOUR, -arrHour);
					arrCal.add(Calendar.MINUTE, -arrMin);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();

		cal.setTime(depCal.getTime());

		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH);
		((TextView) view.findViewById(R.id.time_depTime)).setText(StringUtil.formatDate("HH:mm", depCal.getTime()));

		cal.setTime(arrCal.getTime());

		year = cal.get(Calendar.YEAR);
		day = cal.get(Calendar.DATE);
		month = cal.get(Calendar.MONTH);
		((TextView) view.findViewById(R.id.time_arrTime)).setText(StringUtil.formatDate("HH:mm", arrCal.getTime()));

		((TextView) view.findViewById(R.id.time_depCity)).setText(paramDepCity);
		((TextView) view.findViewById(R.id.time_arrCity)).setText(paramArrCity);

		// Only the listed arrival airports get a transfer guide, whose address is URL-encoded
		// inside an online document-viewer address; for any other airport the button is hidden.
		Button btnViewTransferInfo = (Button) view.findViewById(R.id.transfer);
		String url = "";
		if(paramArrCity.equals("CDG")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=CDGKU");
		 }else if(paramArrCity.equals("FRA")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=FRAKU");
		 }else if(paramArrCity.equals("HKG")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=HKGKU");
		 }else if(paramArrCity.equals("ICN")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=ICNKK");
		 }else if(paramArrCity.equals("IST")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=ISTSM");
		 }else if(paramArrCity.equals("JFK")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=JFKKK");
		 }else if(paramArrCity.equals("KIX")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=KIXKK");
		 }else if(paramArrCity.equals("LAX")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=LAXKK");
		 }else if(paramArrCity.equals("LHR")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=LHRKU");
		 }else if(paramArrCity.equals("NRT")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=NRTKK");
		 }else if(paramArrCity.equals("ORD")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=ORDKU");
		 }else if(paramArrCity.equals("PEK")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=PEKKK");
		 }else if(paramArrCity.equals("SEA")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=SEAKU");
		 }else if(paramArrCity.equals("SFO")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=SFOKU");
		 }else if(paramArrCity.equals("SIN")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=SINKU");
		 }else if(paramArrCity.equals("SYD")){
		     url = "https://docs.google.com/viewer?url="+ URLEncoder.encode(UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=transferguide&id=SYDKU");
		 }else {
		     btnViewTransferInfo.setVisibility(View.GONE);
		 }
		 
		 // Copied into a final local so the click listener can read it; for a hidden button it
		 // stays empty.
		 final String finalUrl = url;
		 btnViewTransferInfo.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		         paramFlightSimpleObj.setLandingPage(MyFlightsDetailFragment.PAGE_ARRIVE_INFO);

                WebCommonFragment webFrag = new WebCommonFragment();
 				Bundle params = new Bundle();
 				params.putString("url", finalUrl);
 				params.putBoolean("enableCapture", true);
 				params.putString("where", "myflights_detail");
 				params.putParcelable("flight_simple_obj", paramFlightSimpleObj);
 				webFrag.setArguments(params);
 				
 				switchFragment(webFrag, 5);
		     }
		 });

		Button btnViewTravelInfo = (Button) view.findViewById(R.id.Destinations_Network_Main);
		
		
		// Destination info is hidden for domestic routes, and for arrivals at ICN or with no
		// arrival city.
		if (isCountryStatus == 0) {
			btnViewTravelInfo.setVisibility(View.GONE);
		} else {
			if (StringUtility.isNullOrEmpty(paramArrCity)
					|| paramArrCity.equals("ICN")) {
				btnViewTravelInfo.setVisibility(View.GONE);
			} else {
				btnViewTravelInfo.setVisibility(View.VISIBLE);
				btnViewTravelInfo
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String infoUrl;
								if (StringUtility.isNullOrEmpty(paramArrCity)) {
									infoUrl = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/destinationInfo/destinationMain.do");
								} else {
									// A few arrival airports use another code for the destination
									// page: NRT uses HND, PVG uses SHA and HHA uses CSX; all
									// others use their own code.
									if (paramArrCity.equals("NRT")) {
										infoUrl = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/destinationInfo/destinationSub.do?keyCity=") + "HND";
									} else if (paramArrCity.equals("PVG")) {
										infoUrl = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/destinationInfo/destinationSub.do?keyCity=") + "SHA";
									} else if (paramArrCity.equals("HHA")) {
										infoUrl = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/destinationInfo/destinationSub.do?keyCity=") + "CSX";
									} else {
										infoUrl = UrlConstants.getURLByCmType("http://m%s%s.airline.example/CM/%s/destinationInfo/destinationSub.do?keyCity=") + paramArrCity;
									}
								}

								// The landing page becomes the arrival tab before the web fragment
								// is opened.
								paramFlightSimpleObj.setLandingPage(MyFlightsDetailFragment.PAGE_ARRIVE_INFO);
								
								
								WebCommonFragment webFrag = new WebCommonFragment();
				 				Bundle params = new Bundle();
				 				params.putString("url", infoUrl);
				 				params.putBoolean("enableCapture", true);
				 				params.putString("where", "myflights_detail");
				 				params.putParcelable("flight_simple_obj", paramFlightSimpleObj);
				 				webFrag.setArguments(params);
				 				
				 				switchFragment(webFrag, 5);
							}
						});
				
			}
		}
		
		return view;
	}

	/**
	 * Last step for the class and level choices: shows the counter text, and on close copies it
	 * into my_custom_counter and the counter line.
	 */
	private void showSelectResultDialog(final String result) {
		logger.d("showSelectResultDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_result, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		// Not cancelable, so the close image is the way out, and closing is what writes the
		// counter text.
		dialog.setCancelable(false);
		

		TextView txtResult = (TextView) dialog.findViewById(R.id.txt_result);
		txtResult.setText(result);

		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				my_custom_counter = result;
				txtCounterLocation.setSelected(true);
				txtCounterLocation.setText(my_custom_counter);
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	/**
	 * Counter result for passengers who need assistance services: the three values are shown
	 * separately, then joined with their labels into one counter line on close.
	 */
	private void showSelectResultNeedServiceDialog(String family, String happyMom, String preMom) {
		logger.d("showSelectResultNeedServiceDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_result_need_service, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		dialog.setCancelable(false);

		TextView txtFamily = (TextView) dialog.findViewById(R.id.txt_family_service);
		txtFamily.setText(family);
		TextView txtHappyMom = (TextView) dialog.findViewById(R.id.txt_happy_mom_service);
		txtHappyMom.setText(happyMom);
		TextView txtPreMom = (TextView) dialog.findViewById(R.id.txt_pre_mom_service);
		txtPreMom.setText(preMom);

		// Built from map rather than from the parameters; the caller passes the same three map
		// values.
		final String result = getString(R.string.family_service) + " : "
				+ map.get("CounterFamily") + " "
				+ getString(R.string.happy_mom_service) + " : "
				+ map.get("CounterHappyMom") + " "
				+ getString(R.string.pre_mom_service) + " : "
				+ map.get("CounterFreeMom");

		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				my_custom_counter = result;
				txtCounterLocation
						.setText(my_custom_counter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Counter result for passengers with baggage: four boarding-pass counters joined into one line
	 * that ends with the kiosk label.
	 */
	private void showSelectResultHasBaggageDialog(String travel, String group, String waitPax, String internet) {
		logger.d("showSelectResultNeedServiceDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_result_has_baggage, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		dialog.setCancelable(false);

		TextView txtTravel = (TextView) dialog.findViewById(R.id.txt_travel_boarding_pass);
		txtTravel.setText(travel);
		TextView txtGroup = (TextView) dialog.findViewById(R.id.txt_organization_boarding_pass);
		txtGroup.setText(group);
		TextView txtStandby = (TextView) dialog.findViewById(R.id.txt_stand_by_boarding_pass);
		txtStandby.setText(waitPax);
		TextView txtInternet = (TextView) dialog.findViewById(R.id.txt_internet_check_in_boarding_pass);
		txtInternet.setText(internet);

		// This joined text is what the counter line shows after close.
		final String result = getString(R.string.travel_boarding_pass)
				+ " : " + travel + " "
				+ getString(R.string.organization_boarding_pass)
				+ " : " + group + " "
				+ getString(R.string.stand_by_boarding_pass) + " : "
				+ waitPax + " "
				+ getString(R.string.internet_check_in_boarding_pass)
				+ " : " + internet + " -"
				+ getString(R.string.kiosk_boarding_pass);

		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				my_custom_counter = result;
				txtCounterLocation
						.setText(my_custom_counter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Counter result for passengers without baggage, joined with the kiosk label.
	 */
	private void showSelectResultNoBaggageDialog(final String noBaggage) {
		logger.d("showSelectResultNeedServiceDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_result_no_baggage, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		dialog.setCancelable(false);

		TextView txtNoBaggage = (TextView) dialog.findViewById(R.id.txt_no_baggage_member);
		txtNoBaggage.setText(noBaggage);

		final String result = getString(R.string.no_baggage_member)
				+ " : " + noBaggage + " -"
				+ getString(R.string.kiosk_boarding_pass);

		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				my_custom_counter = result;
				txtCounterLocation
						.setText(my_custom_counter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * First step of the counter finder: first and business class go straight to their counter,
	 * while travel class continues to the level dialog. These question dialogs stay cancelable and
	 * close without changing the counter text.
	 */
	private void showSelectClassDialog() {
		logger.d("showSelectClassDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_class, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		
		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		((RelativeLayout) dialog.findViewById(R.id.area_first_class)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultDialog(map.get("CounterFirst"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_business_class)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultDialog(map.get("CounterBusiness"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_travel_class)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectLevelDialog();
			}
		});

		dialog.show();
	}

	/**
	 * Membership-level step: platinum and diamond plus both use CounterFirst, diamond and gold
	 * have their own counters, and silver or unknown continue to the service question.
	 */
	private void showSelectLevelDialog() {
		logger.d("showSelectLevelDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_level, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		
		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		((RelativeLayout) dialog.findViewById(R.id.area_level_platinum)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultDialog(map.get("CounterFirst"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_level_diamond_plus)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultDialog(map.get("CounterFirst"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_level_diamond)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultDialog(map.get("CounterDiamond"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_level_gold)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultDialog(map.get("CounterGold"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_level_silver)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectYesNoDialog();
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_level_dontknow)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectYesNoDialog();
			}
		});

		dialog.show();
	}

	/**
	 * Asks whether assistance is needed: yes shows the service counters, and no goes on to the
	 * baggage question.
	 */
	private void showSelectYesNoDialog() {
		logger.d("showSelectYesNoDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_yesno, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		
		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		((RelativeLayout) dialog.findViewById(R.id.area_yes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultNeedServiceDialog(map.get("CounterFamily"),
						map.get("CounterHappyMom"),
						map.get("CounterFreeMom"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_no)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectHasBaggageDialog();
			}
		});

		dialog.show();
	}
	
	/**
	 * Last question: with baggage shows the four boarding-pass counters, without baggage shows the
	 * no-baggage counter.
	 */
	private void showSelectHasBaggageDialog() {
		logger.d("showSelectHasBaggageDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_select_has_baggage, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		
		((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		((RelativeLayout) dialog.findViewById(R.id.area_yes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultHasBaggageDialog(map.get("CounterTravel"), 
						map.get("CounterGroup"), 
						map.get("CounterWaitPax"),
						map.get("CounterInternetCheckin"));
			}
		});
		((RelativeLayout) dialog.findViewById(R.id.area_no)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSelectResultNoBaggageDialog(map.get("CounterNoBaggage"));
			}
		});

		dialog.show();
	}
	
	/**
	 * Shows counter position, time and phone for the departure airport, plus a comment row when
	 * lang is 0. drawLayout must be assigned before the drawCounterDetail calls, since each call
	 * appends a row to it.
	 */
	private void showCounterDetailInfoDialog() {
		logger.d("showCounterDetailInfoDialog()");
		
		View layout = View.inflate(fragActivity, R.layout.dialog_myflights_counter_details, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);

		drawLayout = (LinearLayout) dialog.findViewById(R.id.drawLayout);

		String tmpDepAirportPosition;
		String tmpDepCounterPosition;
		String tmpDepCounterTime;
		String tmpDepCounterPhone;
		
		// Field choice follows the same lang rule as elsewhere: Korean for 0, English for
		// everything else.
		switch (lang) {
		case 0:
			// lang KOREAN
			tmpDepAirportPosition = map.get("DepAiportPositionKorean");
			tmpDepCounterPosition = map.get("DepCounterPositionKorean");
			tmpDepCounterTime = map.get("DepCounterTimeKorean");
			tmpDepCounterPhone = map.get("DepCounterPhoneKorean");
			break;

		case 2:
			tmpDepAirportPosition = map.get("DepAiportPositionEnglish");
			tmpDepCounterPosition = map.get("DepCounterPositionEnglish");
			tmpDepCounterTime = map.get("DepCounterTimeEnglish");
			tmpDepCounterPhone = map.get("DepCounterPhoneEnglish");
			break;

		case 3:
			tmpDepAirportPosition = map.get("DepAiportPositionEnglish");
			tmpDepCounterPosition = map.get("DepCounterPositionEnglish");
			tmpDepCounterTime = map.get("DepCounterTimeEnglish");
			tmpDepCounterPhone = map.get("DepCounterPhoneEnglish");
			break;

		default:
			tmpDepAirportPosition = map.get("DepAiportPositionEnglish");
			tmpDepCounterPosition = map.get("DepCounterPositionEnglish");
			tmpDepCounterTime = map.get("DepCounterTimeEnglish");
			tmpDepCounterPhone = map.get("DepCounterPhoneEnglish");
			break;
		}

		// Empty, null or the literal text "null" all become an empty value, so every label row
		// still appears.
		if (!StringUtility.isNullOrEmpty(tmpDepAirportPosition)
				&& !"null".equals(tmpDepAirportPosition)) {
			drawCounterDetail(getString(R.string.dep_aiport_position), tmpDepAirportPosition);
		} else {
			drawCounterDetail(getString(R.string.dep_aiport_position), "");
		}
		if (!StringUtility.isNullOrEmpty(tmpDepCounterPosition)
				&& !"null".equals(tmpDepCounterPosition)) {
			drawCounterDetail(getString(R.string.dep_counter_position), tmpDepCounterPosition);
		} else {
			drawCounterDetail(getString(R.string.dep_counter_position), "");
		}
		if (!StringUtility.isNullOrEmpty(tmpDepCounterTime)
				&& !"null".equals(tmpDepCounterTime)) {
			drawCounterDetail(getString(R.string.dep_counter_time), tmpDepCounterTime);
		} else {
			drawCounterDetail(getString(R.string.dep_counter_time), "");
		}
		if (!StringUtility.isNullOrEmpty(tmpDepCounterPhone)
				&& !"null".equals(tmpDepCounterPhone)) {
			drawCounterDetail(getString(R.string.dep_counter_phone), tmpDepCounterPhone);
		} else {
			drawCounterDetail(getString(R.string.dep_counter_phone), "");
		}
		if (lang == 0) {
			// A comment shorter than five characters is treated as empty.
			if (map.get("Comment") == null || map.get("Comment").length() < 5 || "null".equals(map.get("Comment"))) {
				drawCounterDetail(getString(R.string.comment), "");
			} else {
				drawCounterDetail(getString(R.string.comment), map.get("Comment"));
			}
		}
		
        ((ImageView) dialog.findViewById(R.id.img_top_close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
		dialog.show();
	}

	/**
	 * Shows the horizontal seat-map page in a WebView, or a no-result text when map has no
	 * registration number.
	 */
	private void showSeatDetailViewDialog() {
		View layout = View.inflate(fragActivity,R.layout.dialog_myflights_flight_info, null);
		final Dialog dialog = new Dialog(fragActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);

		((TextView) dialog.findViewById(R.id.txt_top_dialog_title)).setText(R.string.see_seat);
		
		final View txtNoResult = dialog.findViewById(R.id.txt_no_result);
		final WebView drawLayout_flight_info = (WebView)dialog.findViewById(R.id.web_airplane);

		// This page needs a registration number, unlike the image in readData, which can fall back
		// to the scheduled aircraft type.
		if (map.get("hlNbr") == null) {
			txtNoResult.setVisibility(View.VISIBLE);
			drawLayout_flight_info.setVisibility(View.GONE);
		} else {
			txtNoResult.setVisibility(View.GONE);
			drawLayout_flight_info.setVisibility(View.VISIBLE);

			// Zoom controls, a wide viewport and a 16 percent initial scale make the page start
			// far zoomed out; JavaScript is enabled for it.
			drawLayout_flight_info.getSettings().setDisplayZoomControls(true);
			drawLayout_flight_info.getSettings().setBuiltInZoomControls(true);
			drawLayout_flight_info.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			drawLayout_flight_info.getSettings().setUseWideViewPort(true);
			drawLayout_flight_info.getSettings().setJavaScriptEnabled(true);
			drawLayout_flight_info.setInitialScale(16);
			drawLayout_flight_info.setClickable(true);
			drawLayout_flight_info.setFocusable(true);
			drawLayout_flight_info.setScrollContainer(true);
			drawLayout_flight_info.clearCache(true);
			// The progress dialog is shown when each page starts loading and dismissed when it
			// finishes.
			drawLayout_flight_info.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                ProgressDialogHelper.show(fragActivity);
	            }

	            @Override
	            public void onPageFinished(WebView view, String url) {
	                ProgressDialogHelper.dismiss();
	            }
	            
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Never load pages with invalid certificates
					handler.cancel();
				}
			});

			// The five listed numbers share one seat-map page; any other number requests its own.
			String hlNbr = map.get("hlNbr");
			if (hlNbr.equals("HL8277") || hlNbr.equals("HL8278")
					|| hlNbr.equals("HL8279") || hlNbr.equals("HL8280")
					|| hlNbr.equals("HL8281")) {
				drawLayout_flight_info.loadUrl(UrlConstants.OZMOBILE_HOST
						+ "/airportsvc/data/seatmaps/seatmap.jsp?fltNo=HL7789&orientation=h");
			} else {
				drawLayout_flight_info.loadUrl(UrlConstants.OZMOBILE_HOST
						+ "/airportsvc/data/seatmaps/seatmap.jsp?fltNo=" + hlNbr + "&orientation=h");
			}
			
		}
		((ImageView) dialog.findViewById(R.id.img_top_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Turns each backslash-u escape with four hex digits into that character and keeps all other
	 * text; for example, backslash, u, 0, 0, 4, 1 becomes A. Fewer than four characters after a
	 * marker throw StringIndexOutOfBoundsException, and non-hex digits throw
	 * NumberFormatException.
	 */
	public static String decode(String unicode) throws Exception {
		StringBuffer str = new StringBuffer();
		int index;

		index = unicode.indexOf("\\u");
		while (index > -1) {
			// Parses the four digits after the marker in radix 16, appends the text before the
			// marker and then the character, and scans the remainder again.
			char ch = (char) Integer.parseInt(
					unicode.substring(index + 2, index + 6), 16);
			str.append(unicode.substring(0, index));
			str.append(String.valueOf(ch));
			unicode = unicode.substring(index + 6);
			index = unicode.indexOf("\\u");
		}
		str.append(unicode);
		return str.toString();

	}

	/**
	 * Runs on the ExchangeMoneyTask worker. Builds a from/to/amount path from the currency views
	 * and the typed amount, stores the raw reply in resultExchangeMoney, and posts an alert when
	 * the reply is null or "-2". Returns false so the task loop ends after one call.
	 */
	private boolean requestExchangeMoney(boolean isReverse) {

		String requestUrl = "http://www.exchangerate-api.com/";

		// Example: departure KRW, arrival JPY and 1000 in txt_src give the path KRW/JPY/1000;
		// reverse uses the amount in txt_dst and the order JPY/KRW.
		if (isReverse) {
			requestUrl += arrMoney.getText().toString() + "/"
					+ depMoney.getText().toString();
			requestUrl += "/" + txt_dst.getText().toString() + "?k=YOUR_API_KEY";
		} else {
			requestUrl += depMoney.getText().toString() + "/"
					+ arrMoney.getText().toString();
			requestUrl += "/" + txt_src.getText().toString() + "?k=YOUR_API_KEY";
		}

		resultExchangeMoney = NetworkUtility.executeHttpUrlRequest(requestUrl);

		// Dialogs must be shown on the main thread, so the alert is posted through mHandler.
		if (resultExchangeMoney == null || resultExchangeMoney.equals("-2")) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogUtility.alertConfirm(getActivity(), R.string.popup_no_exchangerate);
				}
			});
		}

		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
			logger.d("requestExchangeMoney(), DUMP %s", resultExchangeMoney);
		}

		return false;
	}

	/**
	 * Hides the keyboard and starts a new ExchangeMoneyTask in the requested direction; each
	 * conversion needs a new task instance.
	 */
	private void setExchangeInfo(boolean isReverse) {
		txt_src.setFocusable(true);
		txt_dst.setFocusable(true);

		txt_src.setClickable(true);
		txt_dst.setClickable(true);

		showKeyboard(false);

		exchangeMoneyTask = new ExchangeMoneyTask();
		exchangeMoneyTask.setParamData(isReverse);

		if (AppInfoUtility.isICSCompatibility()) {
			exchangeMoneyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			exchangeMoneyTask.execute();
		}
	}

	/**
	 * false hides the keyboard from the windows of both fields; true requests it for both fields.
	 */
	public void showKeyboard(boolean show) {
		InputMethodManager imm = (InputMethodManager) asianaApp.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!show) {
			imm.hideSoftInputFromWindow(txt_dst.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(txt_src.getWindowToken(), 0);

		} else {
			imm.showSoftInput(txt_dst, InputMethodManager.SHOW_IMPLICIT);
			imm.showSoftInput(txt_src, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Inflates one title and content row and appends it to drawLayout, the body of the open
	 * counter detail dialog.
	 */
	public void drawCounterDetail(String title, String content) {
		View vv = LayoutInflater.from(fragActivity).inflate(R.layout.dialog_myflights_counter_details_item, null);
		((TextView) vv.findViewById(R.id.title)).setText(title);
		((TextView) vv.findViewById(R.id.content)).setText(content);
		
		drawLayout.addView(vv);
	}

	/**
	 * Downloads url and decodes it into a Drawable; URL and I/O errors return null. The call
	 * blocks, so it runs only on worker threads here.
	 */
	private Drawable ImageOperations(Context ctx, String url, String saveFilename) {
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream((InputStream) this.fetch(url),
					"src");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Returns whatever URL.getContent yields; ImageOperations casts it to InputStream.
	 */
	public Object fetch(String address) throws MalformedURLException,
			IOException {
		URL url = new URL(address);
		Object content = url.getContent();
		return content;
	}

	/**
	 * First load: shows the loading view, runs readData once on the worker thread, then on the
	 * main thread hides the loading view, fills the views and opens the landing tab.
	 */
	private class GetWeatherEdtTask extends AsyncTask<Void, Void, Void> {

		/**
		 * isCanceled keeps the fetch from starting after a cancel; flag_read holds the loop open
		 * until the fetch returns false or onCancelled clears it.
		 */
		private boolean isCanceled = false;
		private boolean flag_read = true;

		/**
		 * onPreExecute runs on the main thread before the fetch, so the loading view appears at
		 * once.
		 */
		@Override
		protected void onPreExecute() {
			isCanceled = false;
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("GetWeatherEdtTask::doInBackground(%s)", isCanceled);
			
			if (!isCanceled) {
				long sum = 0;
				// sum counts passes: the fetch runs only on the first pass, and the loop sleeps
				// 100 ms until flag_read turns false. Since readData returns false, the task ends
				// after one fetch and one sleep.
				while (flag_read) {
					if (sum == 0 && !isCanceled) {
						flag_read = readData();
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
			logger.d("GetWeatherEdtTask::onPostExecute(%s)", isCanceled);
			
			loadingView.setVisibility(View.GONE);
			
			// dataSettings must come before pageCheck, because the tabs read map, isCountryStatus
			// and the weather fields that readData and dataSettings fill.
			dataSettings();
			pageCheck(paramLandingPage);
			
			cancel(true);
			cancel(true);
		}

		/**
		 * Runs in place of onPostExecute when the task is cancelled, for example from onDestroy,
		 * so no tab is built.
		 */
		@Override
		protected void onCancelled() {
			loadingView.setVisibility(View.GONE);
			
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}

	}

	/**
	 * Periodic refresh: one loadETD_ETA call on the worker thread, then dataSettings on the main
	 * thread with the new getEdtJson; no loading view is shown.
	 */
	private class CheckEtdEtaTask extends AsyncTask<Void, Void, Void> {

		private boolean isCanceled = false;
		private boolean flag_read = true;

		@Override
		protected void onPreExecute() {
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("CheckEtdEtaTask::doInBackground(%s)", isCanceled);
			
			if (!isCanceled) {
				long sum = 0;
				while (flag_read) {
					if (sum == 0 && !isCanceled) {
						flag_read = loadETD_ETA();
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
			logger.d("CheckEtdEtaTask::onPostExecute(%s)", isCanceled);
			
			// Reruns the whole view fill, airport names and weather parsing included, from the
			// latest status body.
			dataSettings();
			cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			cancel(true);
			isCanceled = true;
			flag_read = false;
		}

	}

	/**
	 * One currency conversion; isReverse picks the direction and which field receives the result.
	 */
	private class ExchangeMoneyTask extends AsyncTask<Void, Void, Void> {

		private boolean isCanceled = false;
		private boolean flag_read = true;
		private boolean isReverse = false;

		/**
		 * Must be called before execute, because doInBackground reads isReverse.
		 */
		public void setParamData(boolean isReverse) {
			this.isReverse = isReverse;
		}

		@Override
		protected void onPreExecute() {
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("ExchangeMoneyTask::doInBackground(%s)", isCanceled);
			
			if (!isCanceled) {
				long sum = 0;
				while (flag_read) {
					// Unlike the other tasks, there is no isCanceled test on each pass;
					// requestExchangeMoney returns false, so the loop still ends after one call.
					if (sum == 0) {
						flag_read = requestExchangeMoney(isReverse);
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
			logger.d("ExchangeMoneyTask::onPostExecute(), isReverse(%s)", isReverse);
			
			// Forward conversions fill txt_dst and reverse ones fill txt_src; a null or "-2" reply
			// leaves both fields as typed.
			fragActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (resultExchangeMoney != null
							&& !resultExchangeMoney.equals("-2")) {
						if (isReverse) {
							txt_src.setText(resultExchangeMoney);
						} else {
							txt_dst.setText(resultExchangeMoney);
						}

					}
				}

			});
			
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

	
	/**
	 * Back handling: opens MyFlightsMainFragment with the original where value and returns true to
	 * report the key as handled.
	 */
	public boolean procBackKey() {
		logger.d("procBackKey()");
		
		MyFlightsMainFragment frag = new MyFlightsMainFragment();
		Bundle params = new Bundle();
		params.putString("where", paramWhere);
		frag.setArguments(params);
		switchFragment(frag, 5);
		
		return true;
	}

}
