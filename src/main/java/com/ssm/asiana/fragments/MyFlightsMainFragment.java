/*
 * Drives a flight lookup screen with two pages: a form that searches scheduled flights between a
 * chosen departure and arrival airport on a date, and a list of stored favourite flights. Each
 * picker step runs an AsyncTask that fetches a JSON list over HTTP into shared lists. A dialog or
 * an automatic first-item choice then writes the saved* fields and button labels, and a departure
 * change cascades into a fresh arrival lookup. The search task fills jsonString, which
 * showSearchDepArrResult parses with one of two layouts depending on whether the date is today; it
 * draws rows that start a detail task, and that task fetches status and detail JSON and hands a
 * FlightSimpleInfo to the detail fragment. The route persists through SharedPreferences via
 * saveData and is read back in initData.
 */
package com.ssm.asiana.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gcm.client.GCMRegistrar;
import com.ssm.asiana.R;
import com.ssm.asiana.ServerUtilities;
import com.ssm.asiana.adapters.MyFlightsCityAdapter;
import com.ssm.asiana.adapters.MyFlightsCountryAdapter;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.listeners.ViewListener;
import com.ssm.asiana.models.City;
import com.ssm.asiana.models.Country;
import com.ssm.asiana.models.FlightSimpleInfo;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.DialogUtility;
import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.NetworkUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.StringUtil;
import com.ssm.asiana.utils.StringUtility;
import com.ssm.data.Favorite;
import com.ssm.data.FavoriteDAO;
import com.ssm.data.FavoriteDAOFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background loaders and UI-thread callbacks here share the saved selection fields, the cached
 * lists and the response strings directly, with no locking. Ordering comes only from each
 * AsyncTask's doInBackground returning before its onPostExecute runs.
 */
public class MyFlightsMainFragment extends BaseContentsFragment {
    private static Logger logger = Logger.getLogger(MyFlightsMainFragment.class);

    /**
     * Root scroll container whose background toggleTopMenu swaps to mark which page is shown.
     */
    ScrollView scrRoot;

    TextView txtTopMenu;
    ImageView imgTopMenu;

    /**
     * areaNewFlights wraps the whole new-search page. Inside it, areaNewFlightsSearch (the form)
     * and areaNewFlightsResult (the rows) are shown one at a time, and procBackKey reads the
     * result area's visibility to decide what Back does.
     */
    View areaNewFlights;
    View areaNewFlightsSearch;

    Button btnSearchDepCountry;
    Button btnSearchDepCity;
    Button btnSearchDepDate;

    Button btnSearchArrCountry;
    Button btnSearchArrCity;

    View areaNewFlightsResult;

    TextView txtSearchNoResult;

    TextView txtDepArea;
    TextView txtDepCode;
    TextView txtDepDate;

    TextView txtArrArea;
    TextView txtArrCode;
    TextView txtArrDate;
    
    /**
     * Result rows are added by createNewFlightsItem and cleared at the start of each search. The
     * favourites container is rebuilt by refreshUI and reload, each time ending with the
     * placeholder row.
     */
    LinearLayout lstViewNewFlights;
    LinearLayout lstViewFavoriteFlights;
    
    LinearLayout drawLayout_Image;
    LinearLayout drawLayout_dialog;
//---------------------------------------------------------------------------
	JSONObject json = null;                                 // json obj
	/**
	 * Parsed operation status reply, written by both loadETD_ETA and loadDVT.
	 */
	JSONObject jsonForATA = null;                           // json obj
	/**
	 * Written on a worker thread by requestSearchSchedule and read on the UI thread by
	 * showSearchDepArrResult after SearchScheTask finishes; its layout depends on
	 * isTommorowSearch, which is set in the same request.
	 */
	String jsonString = "";								                    // Main draw list json string
	/**
	 * Filled by readDataDetail and handed unparsed to the detail fragment through
	 * FlightSimpleInfo.setGetJson.
	 */
	String jsonString2 = "";								                // Main draw detail json string

	/**
	 * Holds the raw operation status reply fetched by loadETD_ETA or loadDVT, each reading it
	 * right after its own request.
	 */
	String getEdtJson;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
    
    MyFlightsCountryAdapter adapterDepCountry;  // adapter - DEP Country
    MyFlightsCityAdapter adapterDepCity;        // adapter - DEP City
    MyFlightsCountryAdapter adapterArrCountry;  // adapter - ARR Country
    MyFlightsCityAdapter adapterArrCity;        // adapter - ARR City
    
    /**
     * Points at the list view of whichever picker dialog was built last.
     */
    ListView listView;

    /**
     * The current route selection. The *Code fields hold the CODE value of the chosen record and
     * the *CityArea fields hold the CITYCODE value of the same airport. The *Name fields hold the
     * button labels. The arrival city filter matches on savedArrCountryName, not on the code.
     */
    String savedDepCountryCode ;
    String savedDepCityCode;
    String savedDepCityArea;
    String savedArrCountryCode;
    String savedArrCityCode;
    String savedArrCityArea;
    
    String savedDepCountryName;
    String savedDepCityName;
    String savedArrCountryName;
    String savedArrCityName;
    
    /**
     * The dotted button text of the last searched date, stored in preferences by searchNewFlights;
     * the request itself uses depDate.
     */
    String savedDepDate;
    
    /**
     * Arguments read once in initData. paramWhere chooses the opening page, and paramDepDate, in
     * dotted form, overrides today's date before initUI clears it. paramDepDayOfWeek names the
     * JSON boolean checked on each schedule entry in the next-day parser.
     */
    private String paramWhere;
    private String paramDepDate;
    private String paramDepDayOfWeek;
    
    TreeMap<String, String> map_country = new TreeMap<String, String>();
    TreeMap<String, String> map_city = new TreeMap<String, String>();
    
    
    /**
     * Set by requestSearchSchedule on the worker thread and read afterwards by
     * showSearchDepArrResult and createNewFlightsItem to pick the reply layout and the row format.
     */
    boolean isTommorowSearch = true;    // 내일 이후 날짜 검색시에는 True
    						                // 금일 검색시에는 False
    boolean isError = false;            // 목록 조회 실패시 True
    
    
    int depCountryCode = 0;
    int arrCountryCode = 2;
    /**
     * Query date as eight digits, yyyyMMdd, set in initUI from the argument or from today; the
     * schedule request and both result parsers use it.
     */
    String depDate;
    boolean flagDupleNO = false;
    
    boolean flagChangeDepNO = false;
    boolean flagChangeArrNO = false;

    /**
     * Holds 'D' or 'I', set while drawing schedule results and sent as intType by readDataDetail.
     * A favourite lookup uses whatever the last search left, or 'D' if no search ran.
     */
    String cityFlag_result = "D";
    
    /**
     * After each toggle this holds the argument the next toggleTopMenu call needs: true means the
     * next toggle shows the new-search page. Every caller flips it right after toggling to keep
     * that rule.
     */
    boolean isCurrentPageFavorite = false;
    
    boolean isATA = false;
    
    /**
     * Loaded once in initData. refreshUI and loadETD_ETA iterate this snapshot, while reload reads
     * storage again into a local list and leaves this field as it was.
     */
    List<Favorite> lstFavoriteFlights;
    
    /**
     * Cached picker lists. The two departure lists are reused until a reload clears them. The
     * three arrival lists are cleared and refetched on every arrival lookup, and
     * lstArrCitySpecific is the subset of lstArrCityTotal whose country name equals
     * savedArrCountryName.
     */
    List<Country> lstDepCountry = new ArrayList<Country>();
    List<Country> lstArrCountry = new ArrayList<Country>();
    
    List<City> lstDepCity = new ArrayList<City>();
    List<City> lstArrCityTotal = new ArrayList<City>();
    List<City> lstArrCitySpecific = new ArrayList<City>();
    
    
    
    boolean hasDVT = false;          // 조회 항공편의 DVT 상태 여부

    /**
     * Flight number normalised by readDataDetail to 'OZ' plus four digits, passed on by
     * GetFlightDetailTask as the setting flight number.
     */
    String newflightNo = "";
    boolean isDepInternational = false;
    boolean bx = false;
    boolean powerGo = false;
 
//---------------------------------------------------------------------------
   
    
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// One listener serves the form buttons and the top menu, dispatching on view id. The
        	// top-menu case flips isCurrentPageFavorite after toggling so that the next tap shows
        	// the other page. Both arrival buttons always refetch: mode 0 ends in the country
        	// picker and mode 1 in the city picker.
        	switch (v.getId()) {
			case R.id.img_top_menu:
				toggleTopMenu();
				isCurrentPageFavorite = !isCurrentPageFavorite;
				break;
			case R.id.btn_search_dep_country:
				doSearchDepCountry(false);
				break;
			case R.id.btn_search_dep_city:
				doSearchDepCity(false);
				break;
			case R.id.btn_search_dep_date:
				doSearchDepDate();
				break;
			case R.id.img_switch_dep_arr:
				doSwitchDepArr();
				break;
			case R.id.btn_search_arr_conutry:
				doSearchArrCountryCity(true, 0);
				break;
			case R.id.btn_search_arr_city:
				doSearchArrCountryCity(true, 1);
				break;
			case R.id.btn_search:
				searchNewFlights();
				break;
			default:
				break;
			}
        }
    };
    
    /**
     * Inflates without a parent. initUI later looks the views up through the activity, which is
     * why that lookup waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        logger.d("onCreateView()");
        View v = inflater.inflate(R.layout.myflight_main_layout, null);
        
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.d("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        
        // initData must run first, because initUI reads the restored names for the button labels
        // and lstFavoriteFlights to choose the opening page.
        initData();
        initUI();
    }

    @Override
    public void onResume() {
        logger.d("onResume()");
        super.onResume();
        
        
    }

    @Override
    public void onDestroy() {
        logger.d("onDestroy()");
        super.onDestroy();
        
        // For a task still running, cancel makes onCancelled run in place of onPostExecute, so the
        // dialogs and fragment switches done there are skipped. The favourites status task from
        // refreshUI is kept only in a local variable, so it is not among these.
        if (loadDepCountryTask != null) {
            loadDepCountryTask.cancel(true);
        }
        if (loadDepCityTask != null) {
            loadDepCityTask.cancel(true);
        }
        if (loadArrCountryCityTask != null) {
            loadArrCountryCityTask.cancel(true);
        }
        if (getFlightDetailTask != null) {
            getFlightDetailTask.cancel(true);
        }
        if (registerGcmTask != null) {
            registerGcmTask.cancel(true);
        }
        if (searchScheTask != null) {
            searchScheTask.cancel(true);
        }
    }

    // ----------------------------------------------------------------------------------
    // Initialize
    // ----------------------------------------------------------------------------------
    private void initData() {
        // Arguments are optional. Without them the three param fields stay null, the form uses
        // today's date and the opening page depends on whether favourites exist.
        Bundle bundle = getArguments();
        if (bundle != null) {
            paramWhere = bundle.getString("where");
            paramDepDate = bundle.getString("dateOut");
            paramDepDayOfWeek = bundle.getString("dateDayOut");
        }

        logger.d("initData(), paramWhere(%s), paramDepDate(%s)", paramWhere, paramDepDate);

        // Restores the last route from preferences. saveData writes the same ten fields, and the
        // date is stored separately, so initData and saveData must change together whenever a
        // route field is added.
        savedDepCountryCode = asianaPrefs.getSavedDepCountryCode();
        savedDepCityCode = asianaPrefs.getSavedDepCityCode();
        savedDepCityArea = asianaPrefs.getSavedDepCityArea();
        savedArrCountryCode = asianaPrefs.getSavedArrCountryCode();
        savedArrCityCode = asianaPrefs.getSavedArrCityCode();
        savedArrCityArea = asianaPrefs.getSavedArrCityArea();

        savedDepCountryName = asianaPrefs.getSavedDepCountryName();
        savedDepCityName = asianaPrefs.getSavedDepCityName();
        savedArrCountryName = asianaPrefs.getSavedArrCountryName();
        savedArrCityName = asianaPrefs.getSavedArrCityName();

        savedDepDate = asianaPrefs.getSavedDepDate();

        logger.d("initData(), DEP COUNTRY(%s, %s) CITY(%s, %s, %s) DATE(%s)", savedDepCountryCode, savedDepCountryName,
                savedDepCityCode, savedDepCityName, savedArrCityArea, savedDepDate);
        logger.d("initData(), ARR COUNTRY(%s, %s) CITY(%s, %s, %s)", savedArrCountryCode, savedArrCountryName,
                savedArrCityCode, savedArrCityName, savedArrCityArea);
        
        // Read synchronously on the UI thread; both refreshUI and loadETD_ETA work from this
        // snapshot.
        lstFavoriteFlights = FavoriteFlightUtility.doLoadAllFavoriteFlight();
    }

    /**
     * Called before the date picker replaces this screen, before each search and on Back to the
     * main screen, so that a new instance restores the same route in initData.
     */
    private void saveData() {
        logger.d("saveData()");

        // Save data to SharedPreference
        asianaPrefs.setAutoCommit(false);
        // Because auto-commit was switched off just above, these setters are batched and written
        // together by the commit below.
        asianaPrefs.setSavedDepCountryCode(savedDepCountryCode);
        asianaPrefs.setSavedDepCityCode(savedDepCityCode);
        asianaPrefs.setSavedDepCityArea(savedDepCityArea);
        asianaPrefs.setSavedArrCountryCode(savedArrCountryCode);
        asianaPrefs.setSavedArrCityCode(savedArrCityCode);
        asianaPrefs.setSavedArrCityArea(savedArrCityArea);

        asianaPrefs.setSavedDepCountryName(savedDepCountryName);
        asianaPrefs.setSavedDepCityName(savedDepCityName);
        asianaPrefs.setSavedArrCountryName(savedArrCountryName);
        asianaPrefs.setSavedArrCityName(savedArrCityName);

        asianaPrefs.commit();

        logger.d("saveData(), DEP COUNTRY(%s, %s) CITY(%s, %s, %s)", savedDepCountryCode, savedDepCountryName,
                savedDepCityCode, savedDepCityName, savedDepCityArea);
        logger.d("saveData(), ARR COUNTRY(%s, %s) CITY(%s, %s, %s)", savedArrCountryCode, savedArrCountryName,
                savedArrCityCode, savedArrCityName, savedArrCityArea);
    }

    /**
     * Binds the form and list views through the activity and labels the pickers from the restored
     * selection. It then sets the query date, draws the favourites and picks the opening page, in
     * that order.
     */
    private void initUI() {
        logger.d("initUI()");

        // Get UI objects
        scrRoot = (ScrollView) fragActivity.findViewById(R.id.scr_flights);
        txtTopMenu = (TextView) fragActivity.findViewById(R.id.txt_top_menu);
        imgTopMenu = (ImageView) fragActivity.findViewById(R.id.img_top_menu);
        imgTopMenu.setOnClickListener(mClickListener);
        areaNewFlights = (View) fragActivity.findViewById(R.id.area_new_flights);
        areaNewFlightsSearch = (View) fragActivity.findViewById(R.id.area_new_flights_search);

        Button btnSearch = (Button) fragActivity.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(mClickListener);

        btnSearchDepCountry = (Button) fragActivity.findViewById(R.id.btn_search_dep_country);
        btnSearchDepCountry.setOnClickListener(mClickListener);
        btnSearchDepCountry.setText(savedDepCountryName);
        btnSearchDepCity = (Button) fragActivity.findViewById(R.id.btn_search_dep_city);
        btnSearchDepCity.setOnClickListener(mClickListener);
        btnSearchDepCity.setText(savedDepCityName);
        btnSearchDepDate = (Button) fragActivity.findViewById(R.id.btn_search_dep_date);
        btnSearchDepDate.setOnClickListener(mClickListener);
        
        // paramDepDate arrives dotted, for example 'yyyy.MM.dd'. The button shows it as is and
        // depDate keeps the eight digits left after removing the dots. Without the argument, both
        // take today's date in the same two forms.
        if (StringUtility.isNotNullOrEmpty(paramDepDate)){
        	btnSearchDepDate.setText(paramDepDate);
        	depDate = paramDepDate.replace(".", "");
        }else{
        	btnSearchDepDate.setText(StringUtil.formatDate("yyyy.MM.dd", Calendar.getInstance().getTime()));
        	depDate = StringUtil.formatDate("yyyyMMdd", Calendar.getInstance().getTime());              // 예약날짜 no dot
        }

        btnSearchArrCountry = (Button) fragActivity.findViewById(R.id.btn_search_arr_conutry);
        btnSearchArrCountry.setOnClickListener(mClickListener);
        btnSearchArrCountry.setText(savedArrCountryName);
        btnSearchArrCity = (Button) fragActivity.findViewById(R.id.btn_search_arr_city);
        btnSearchArrCity.setOnClickListener(mClickListener);
        btnSearchArrCity.setText(savedArrCityName);

        areaNewFlightsResult = (View) fragActivity.findViewById(R.id.area_new_flights_result);
        txtSearchNoResult = (TextView) fragActivity.findViewById(R.id.txt_check_flight_no_result);

        txtDepArea = (TextView) fragActivity.findViewById(R.id.txt_dep_area);
        txtDepCode = (TextView) fragActivity.findViewById(R.id.txt_dep_code);
        txtDepDate = (TextView) fragActivity.findViewById(R.id.txt_dep_date);
        
        txtArrArea = (TextView) fragActivity.findViewById(R.id.txt_arr_area);
        txtArrCode = (TextView) fragActivity.findViewById(R.id.txt_arr_code);
        txtArrDate = (TextView) fragActivity.findViewById(R.id.txt_arr_date);

        lstViewNewFlights = (LinearLayout) fragActivity.findViewById(R.id.lst_new_flights);
        lstViewFavoriteFlights = (LinearLayout) fragActivity.findViewById(R.id.lst_favorite_flights);

        ImageView imgSwitchDepArr = (ImageView) fragActivity.findViewById(R.id.img_switch_dep_arr);
        imgSwitchDepArr.setOnClickListener(mClickListener);

        // refreshUI also starts the background status check of the favourites, which may delete
        // entries and redraw the list again later.
        refreshUI();
        
        // Any paramWhere other than 'favorite' opens the new-search page; otherwise the favourites
        // page opens only when at least one favourite exists. Example: paramWhere null and two
        // favourites give false, so toggleTopMenu shows the favourites and the flip below sets
        // true for the next tap.
        if (!StringUtility.isNullOrEmpty(paramWhere) && !paramWhere.equals("favorite")) {
            isCurrentPageFavorite = true;
        } else {
            if (lstFavoriteFlights != null && lstFavoriteFlights.size() > 0) {
                isCurrentPageFavorite = false;
            } else {
                isCurrentPageFavorite = true;
            }
        }

        toggleTopMenu();
        
        isCurrentPageFavorite = !isCurrentPageFavorite;
        
        paramDepDate = null;
    }

    // ----------------------------------------------------------------------------------
    // Button : Top menu
    // ----------------------------------------------------------------------------------
    private void toggleTopMenu() {
        logger.d("toggleTopMenu(), isCurrentPageFavorite(%s)", isCurrentPageFavorite);

        // true shows the new-search page with the form visible and old results hidden; false hides
        // the whole new-search area and shows the favourites. The false branch leaves the inner
        // form and result areas as they were, and the true branch resets them when the user
        // returns.
        if (isCurrentPageFavorite) {// 신규검색페이지로 전환
            scrRoot.setBackgroundResource(R.drawable.myflights_new_flight_bg);
            txtTopMenu.setText(R.string.check_new_flight);
            imgTopMenu.setBackgroundResource(R.drawable.selector_myflights_btn_favlist);
            areaNewFlights.setVisibility(View.VISIBLE);
            areaNewFlightsSearch.setVisibility(View.VISIBLE);
            areaNewFlightsResult.setVisibility(View.GONE);
            lstViewFavoriteFlights.setVisibility(View.GONE);
        } else {// 즐겨찾기페이지로 전환
            scrRoot.setBackgroundResource(R.drawable.myflights_favorite_flight_bg);
            txtTopMenu.setText(R.string.check_favorite_flight);
            imgTopMenu.setBackgroundResource(R.drawable.selector_myflights_btn_newflight);
            areaNewFlights.setVisibility(View.GONE);
            lstViewFavoriteFlights.setVisibility(View.VISIBLE);
        }
    }

    // ----------------------------------------------------------------------------------
    // AsyncTask : 출발국가리스트
    // ----------------------------------------------------------------------------------
    private LoadDepCountryTask loadDepCountryTask = null;

    /**
     * Fetches the departure countries into lstDepCountry under a progress dialog, then optionally
     * opens the picker. doInBackground calls the loader only on the first pass and keeps looping
     * while the loader returns true. loadDepCountryList returns false on every path, so the work
     * is one fetch followed by one 100 ms sleep. The other loader tasks in this class repeat this
     * shape.
     */
    private class LoadDepCountryTask extends AsyncTask<Void, Void, Void> {
        private boolean isCanceled = false;
        /**
         * Cleared by the loader's return value or by onCancelled; either one ends the polling
         * loop.
         */
        private boolean flag_read = true;
        private boolean showDialog = false;

        /**
         * Must be called before execute: true opens the picker when the load ends, false only
         * fills the list.
         */
        public void setParamData(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.show(fragActivity);
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            logger.d("LoadDepCountryTask::doInBackground(%s)", isCanceled);

            if (!isCanceled) {
                long sum = 0;
                while (flag_read) {
                    if (sum == 0 && !isCanceled) {
                        flag_read = loadDepCountryList();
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
            logger.d("LoadDepCountryTask::onPostExecute(%s)", isCanceled);

            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            if (showDialog) {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs the dialog
                // code immediately here.
                fragActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fill data
                        showDepCountryListDialog();
                    }
                });
            }

            cancel(true);
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            cancel(true);

            isCanceled = true;
            flag_read = false;
        }
    }

//--------------------------------------------------------------------------------  
    // 출발국가선택
//-------------------------------------------------------------------------------- 
    private void doSearchDepCountry(boolean reloadList) {
        logger.d("doSearchDepCountry(), reloadList(%s)", reloadList);

        // Without a network connection the tap does nothing. reloadList true clears the cache and
        // refetches without a dialog. false reuses a filled cache and opens the picker directly,
        // or fetches first and opens the picker when the fetch ends.
        isNetworkAvailable = CommonUtility.isNetworkAvailable();
        if (isNetworkAvailable) {

            if (reloadList) {
                if (lstDepCountry.size() > 0) {
                    lstDepCountry.clear();
                }

                loadDepCountryTask = new LoadDepCountryTask();
                loadDepCountryTask.setParamData(false);
                // On ICS-compatible devices the task goes to the shared thread pool, so it runs
                // beside the other tasks instead of queueing behind them on AsyncTask's serial
                // default executor.
                if (AppInfoUtility.isICSCompatibility()) {
                    loadDepCountryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    loadDepCountryTask.execute();
                }
            } else {
                if (lstDepCountry.size() < 1) {
                    loadDepCountryTask = new LoadDepCountryTask();
                    loadDepCountryTask.setParamData(true);

                    if (AppInfoUtility.isICSCompatibility()) {
                        loadDepCountryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        loadDepCountryTask.execute();
                    }
                } else {
                    showDepCountryListDialog();
                }
            }
        }
    }
    
    
    
    /**
     * Runs on the worker thread. It builds the request from the prefix constant plus the language
     * code and parses depNationList into Country items appended to lstDepCountry. An empty reply
     * or any exception sets isError, and items parsed before a failure stay in the list. It
     * returns false in every case, which ends the caller's loop.
     */
    private boolean loadDepCountryList() {
        try {
            String depCountryReqUrl = UrlConstants.URL_LOAD_DEP_COUNTRY_PREFIX;
            depCountryReqUrl += "lang=" + LocaleUtility.getAsianaLanguageCode(langType);

            String responseJson = NetworkUtility.executeHttpUrlRequest(depCountryReqUrl);

            if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
                logger.d("loadDepCountryList(), DUMP %s", responseJson);
            }
            
            if (StringUtility.isNullOrEmpty(responseJson)) {
                isError = true;
                return false;
            }

            JSONObject rootObj = new JSONObject(responseJson);
            JSONArray listArray = rootObj.getJSONArray("depNationList");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject itemObj = listArray.getJSONObject(i);

                Country country = new Country();
                country.setArea(itemObj.getString("AREA"));
                country.setAreaName(itemObj.getString("AREANAME"));
                lstDepCountry.add(country);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            return false;
        }

        return false;
    }
    
    
    /**
     * Builds a title-less picker over the cached countries. Picking one stores its name and code,
     * relabels the button and reloads the departure airports with automatic selection, which in
     * turn refetches the arrival lists.
     */
    private void showDepCountryListDialog() {
        logger.d("showDepCountryListDialog()");

        View layout = View.inflate(fragActivity, R.layout.dialog_myflights_normal, null);

        final Dialog dialog = new Dialog(fragActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        TextView txtTopDialogTitle = (TextView) dialog.findViewById(R.id.txt_top_dialog_title);
        txtTopDialogTitle.setText(R.string.set_dep_country);

        // A failure while wiring the list is only printed; the dialog still opens, possibly empty.
        try {
            adapterDepCountry = new MyFlightsCountryAdapter(fragActivity, asianaApp);

            adapterDepCountry.loadData(lstDepCountry);

            listView = (ListView) dialog.findViewById(R.id.lst_myflights_item);
            listView.setAdapter(adapterDepCountry);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapt, View cview, int position, long id) {
                    dialog.dismiss();
                    
                    savedDepCountryName = adapterDepCountry.getItem(position).toString();
                    savedDepCountryCode = adapterDepCountry.getCode(position).toString();
                    btnSearchDepCountry.setText(savedDepCountryName);
                    // The cached airports belong to the previous country, so reloadList true
                    // clears them. The first airport of the new country then becomes the
                    // selection.
                    doSearchDepCity(true);
                }
            });

            dialog.findViewById(R.id.img_top_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }
    
    
    
    
//--------------------------------------------------------------------------------    
    // 출발도시(공항)선택
//--------------------------------------------------------------------------------
    private void doSearchDepCity(boolean reloadList) {
        logger.d("doSearchDepCity(), reloadList(%s)", reloadList);

        // Follows the same caching rule as doSearchDepCountry, keyed on lstDepCity. The list is
        // fetched for savedDepCountryCode, so it has to be reloaded whenever that code changes, as
        // the country picker does.
        isNetworkAvailable = CommonUtility.isNetworkAvailable();
        if (isNetworkAvailable) {

            if (reloadList) {
                if (lstDepCity.size() > 0) {
                    lstDepCity.clear();
                }

                loadDepCityTask = new LoadDepCityTask();
                loadDepCityTask.setParamData(false);
                if (AppInfoUtility.isICSCompatibility()) {
                    loadDepCityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    loadDepCityTask.execute();
                }
            } else {
                if (lstDepCity.size() < 1) {
                    loadDepCityTask = new LoadDepCityTask();
                    loadDepCityTask.setParamData(true);

                    if (AppInfoUtility.isICSCompatibility()) {
                        loadDepCityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        loadDepCityTask.execute();
                    }
                } else {
                    showDepCityListDialog();
                }
            }
        }
    }
    



    /**
     * loadDepCityList reads this field on the worker thread to learn whether the current load was
     * started for the picker dialog.
     */
    private LoadDepCityTask loadDepCityTask = null;

    /**
     * Follows the same flow as LoadDepCountryTask, loading the airports of the saved departure
     * country. When showDialog is false, the loader itself picks the first airport and starts the
     * arrival lookup.
     */
    private class LoadDepCityTask extends AsyncTask<Void, Void, Void> {
        private boolean isCanceled = false;
        private boolean flag_read = true;
        private boolean showDialog = false;

        public void setParamData(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.show(fragActivity);
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            logger.d("LoadCountryCityTask::doInBackground(%s)", isCanceled);

            if (!isCanceled) {
                long sum = 0;
                while (flag_read) {
                    if (sum == 0 && !isCanceled) {
                        flag_read = loadDepCityList();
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
            logger.d("LoadCountryCityTask::onPostExecute(%s)", isCanceled);

            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            if (showDialog) {
                fragActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fill data
                        showDepCityListDialog();
                    }
                });
            }

            cancel(true);
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            cancel(true);

            isCanceled = true;
            flag_read = false;
        }
    }

    /**
     * Requests the airports of savedDepCountryCode and appends one City per depAirportList record
     * to lstDepCity. An airport name that already contains '(' or equals the city name is used as
     * the label as is; otherwise the label is 'city(airport)', so city X with airport Y gives
     * 'X(Y)'. CODE becomes the airport code and CITYCODE the value later stored in
     * savedDepCityArea.
     */
    private boolean loadDepCityList() {
        try {
            String depCityReqUrl = UrlConstants.URL_LOAD_DEP_CITY_PREFIX;
            depCityReqUrl += "lang=" + LocaleUtility.getAsianaLanguageCode(langType);

            String responseJson = NetworkUtility.executeHttpUrlRequest(depCityReqUrl + "&nation=" + savedDepCountryCode);
            if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
                logger.d("loadDepCityList(), DUMP %s", responseJson);
            }

            if (StringUtility.isNullOrEmpty(responseJson)) {
                isError = true;
                return false;
            }

            JSONObject rootObj = new JSONObject(responseJson);
            JSONArray listArray = rootObj.getJSONArray("depAirportList");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject itemObj = listArray.getJSONObject(i);

                City city = new City();
                String airportName = itemObj.getString("AIRPORTNAME");
                String cityName = itemObj.getString("CITYNAME");
                if (airportName.indexOf("(") != -1) {
                    city.setCityName(airportName);
                } else {
                    if (airportName.equals(cityName)) {
                        city.setCityName(airportName);
                    } else {
                        city.setCityName(cityName + "(" + airportName + ")");
                    }
                }

                city.setAirportName(airportName);
                city.setArea(itemObj.getString("AREA"));
                city.setAreaName(itemObj.getString("AREANAME"));
                city.setCode(itemObj.getString("CODE"));
                city.setCityCode(itemObj.getString("CITYCODE"));
                lstDepCity.add(city);
            }

            // Runs on the UI thread because it touches the button and then starts the arrival
            // load. Picking the first departure airport here keeps the arrival list consistent
            // with the new country; a load that only fills the list for its dialog keeps the
            // saved selection.
            final boolean autoSelectFirst = loadDepCityTask == null || !loadDepCityTask.showDialog;
            fragActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!autoSelectFirst) {
                        return;
                    }
                    // With an empty list the previous selection stays and only its label is
                    // refreshed. The arrival lookup still runs, against the old savedDepCityCode.
                    if (lstDepCity.size() > 0) {
                        // 첫번재 도시로 자동선택
                        savedDepCityCode = lstDepCity.get(0).getCode();
                        savedDepCityName = lstDepCity.get(0).getCityName();
                        savedDepCityArea = lstDepCity.get(0).getCityCode();
                        btnSearchDepCity.setText(lstDepCity.get(0).getCityName());
                    } else {
                        btnSearchDepCity.setText(savedDepCityName);
                    }
                    // This call passes showDialog false and mode -1, so the arrival task picks the
                    // first country and its first city itself.
                    doSearchArrCountryCity(false, -1);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            return false;
        }

        return false;
    }

    /**
     * Picker over the cached airports of the current country. A choice stores the label, the
     * airport code and the city code, then refetches the arrival lists because they are keyed by
     * the departure airport.
     */
    private void showDepCityListDialog() {
        logger.d("showDepCityListDialog()");

        View layout = View.inflate(fragActivity, R.layout.dialog_myflights_normal, null);

        final Dialog dialog = new Dialog(fragActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        TextView txtTopDialogTitle = (TextView) dialog.findViewById(R.id.txt_top_dialog_title);
        txtTopDialogTitle.setText(R.string.set_dep_city);

        try {
            adapterDepCity = new MyFlightsCityAdapter(fragActivity, asianaApp);

            adapterDepCity.loadData(lstDepCity);

            listView = (ListView) dialog.findViewById(R.id.lst_myflights_item);
            listView.setAdapter(adapterDepCity);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapt, View cview, int position, long id) {
                    dialog.dismiss();

                    savedDepCityName = adapterDepCity.getItem(position).toString();
                    savedDepCityCode = adapterDepCity.getCode(position).toString();
                    savedDepCityArea = adapterDepCity.getCityCode(position).toString();
                    btnSearchDepCity.setText(savedDepCityName);
                    
                    // 도착지 국가, 도시(공항) 다시 조회
                    doSearchArrCountryCity(false, -1);
                    
                }
            });

            dialog.findViewById(R.id.img_top_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

   
//--------------------------------------------------------------------------------    
    // 출발 날짜 선택
//--------------------------------------------------------------------------------
    private void doSearchDepDate() {
        // Saves the route first, because the calendar fragment replaces this one and any new
        // instance restores from preferences. The calendar receives the button's date as epoch
        // milliseconds, parsed after the dots are removed, so 'yyyy.MM.dd' becomes eight digits
        // first.
        logger.d("doSearchDepDate()");

        saveData();

        MyFlightsCalendarFragment fragment = new MyFlightsCalendarFragment();
        Bundle params = new Bundle();

        params.putInt("startOrArrive", 1);              // Top 텍스트 값 (예 : 출국)
        params.putInt("MyFlight", 1);
        params.putLong("date", StringUtil.parseDate(btnSearchDepDate.getText().toString().replace(".", "")).getTime());

        fragment.setArguments(params);

        switchFragment(fragment, 5);
    }

//--------------------------------------------------------------------------------   
    //도착국가(도시)선택
//-------------------------------------------------------------------------------- 
    private void doSearchArrCountryCity(boolean showDialog, int mode) {
        // Always discards the three arrival lists and refetches, because they are keyed by
        // savedDepCityCode. mode selects the follow-up in onPostExecute. 0 opens the country
        // picker. 1 narrows the list to the saved country, selects its first city and opens the
        // city picker. Any other value (the callers shown use -1) selects the first country and
        // its first city. Nothing happens offline.
        logger.d("doSearchArrCountryCity(), showDialog(%s) mode(%s)", showDialog, mode);

        isNetworkAvailable = CommonUtility.isNetworkAvailable();
        if (isNetworkAvailable) {
            if (lstArrCountry.size() > 0) {
                lstArrCountry.clear();
            }

            if (lstArrCityTotal.size() > 0) {
                lstArrCityTotal.clear();
            }

            if (lstArrCitySpecific.size() > 0) {
                lstArrCitySpecific.clear();
            }

            loadArrCountryCityTask = new LoadArrCountryCityTask();
            loadArrCountryCityTask.setParamData(showDialog, mode);

            if (AppInfoUtility.isICSCompatibility()) {
                loadArrCountryCityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadArrCountryCityTask.execute();
            }

        }
    }

    private LoadArrCountryCityTask loadArrCountryCityTask = null;

    /**
     * Carries showDialog and mode from the caller. showDialog also reaches the loader as
     * firstItemAutoSet, so a load without a dialog gets the extra label update that the loader
     * posts.
     */
    private class LoadArrCountryCityTask extends AsyncTask<Void, Void, Void> {
        private boolean isCanceled = false;
        private boolean flag_read = true;
        private boolean showDialog = false;
        private int mode = -1;

        public void setParamData(boolean showDialog, int mode) {
            this.showDialog = showDialog;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.show(fragActivity);
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            logger.d("LoadArrCountryCityTask::doInBackground(%s)", isCanceled);

            if (!isCanceled) {
                long sum = 0;
                while (flag_read) {
                    if (sum == 0 && !isCanceled) {
                        flag_read = loadArrCountryCityList(showDialog);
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
            logger.d("LoadArrCountryCityTask::onPostExecute(%s)", isCanceled);

            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            // onPostExecute is on the UI thread, so this block runs at once.
            fragActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mode 0 only opens the dialog; the saved arrival fields change only when the
                    // user picks a country.
                    if (mode == 0) {
                        if (showDialog) {
                            showArrCountryListDialog();
                        }
                    } else if (mode == 1) {
                        if (lstArrCitySpecific.size() > 0) {
                            lstArrCitySpecific.clear();
                        }

                        // Filters by country name. Example: with cities in countries A, B, A and A
                        // saved, the first and third cities are kept.
                        for (int k = 0; k < lstArrCityTotal.size(); k++) {
                            City tempCity = lstArrCityTotal.get(k);

                            if (tempCity.getAreaName().equals(savedArrCountryName)) {
                                lstArrCitySpecific.add(tempCity);
                            }
                        }

                        // If the saved country has no airports from this departure, the previous
                        // city stays selected.
                        if (lstArrCitySpecific.size() > 0) {
                            savedArrCityName = lstArrCitySpecific.get(0).getCityName();
                            savedArrCityCode = lstArrCitySpecific.get(0).getCode();
                            savedArrCityArea = lstArrCitySpecific.get(0).getCityCode();
                            btnSearchArrCity.setText(lstArrCitySpecific.get(0).getCityName());
                        }

                        if (showDialog) {
                            showArrCityListDialog();
                        }
                    } else {
                        // This branch and the label update posted by loadArrCountryCityList land
                        // on the same country, because the first record's country is always the
                        // first entry added to lstArrCountry.
                        if (lstArrCityTotal.size() > 0) {
                            // 첫번재 국가로 자동선택
                            savedArrCountryCode = lstArrCityTotal.get(0).getArea();
                            savedArrCountryName = lstArrCityTotal.get(0).getAreaName();
                            btnSearchArrCountry.setText(savedArrCountryName);

                            if (lstArrCitySpecific.size() > 0) {
                                lstArrCitySpecific.clear();
                            }

                            for (int k = 0; k < lstArrCityTotal.size(); k++) {
                                City tempCity = lstArrCityTotal.get(k);

                                if (tempCity.getAreaName().equals(savedArrCountryName)) {
                                    lstArrCitySpecific.add(tempCity);
                                }
                            }

                            // 해당국가의 첫번재 도시로 자동선택
                            if (lstArrCitySpecific.size() > 0) {
                                savedArrCityName = lstArrCitySpecific.get(0).getCityName();
                                savedArrCityCode = lstArrCitySpecific.get(0).getCode();
                                savedArrCityArea = lstArrCitySpecific.get(0).getCityCode();
                                btnSearchArrCity.setText(lstArrCitySpecific.get(0).getCityName());
                            }
                        }
                    }

                }
            });

            cancel(true);
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            cancel(true);

            isCanceled = true;
            flag_read = false;
        }
    }

    /**
     * Requests every arrival airport reachable from savedDepCityCode and builds two lists from the
     * one arrAirportList. lstArrCountry gets one entry per distinct AREANAME, in first-seen order;
     * lstArrCityTotal gets one City per record, labelled by the departure rule. Failures set
     * isError and may leave partial lists, and the method returns false in every case.
     */
    private boolean loadArrCountryCityList(final boolean firstItemAutoSet) {
        try {
            logger.d("loadArrCountryCityList(), firstItemAutoSet(%s) savedDepCity(%s, %s)", firstItemAutoSet,
                    savedDepCityCode, savedDepCityName);

            String arrCountryCityUrl = UrlConstants.URL_LOAD_ARR_COUNTRY_CITY_PREFIX;
            arrCountryCityUrl += "lang=" + LocaleUtility.getAsianaLanguageCode(langType);

            String responseJson = NetworkUtility.executeHttpUrlRequest(arrCountryCityUrl + "&depAirport="
                    + savedDepCityCode);
            if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
                logger.d("loadArrCountryCityList(), DUMP %s", responseJson);
            }

            if (StringUtility.isNullOrEmpty(responseJson)) {
                isError = true;
                return false;
            }

            JSONObject rootObj = new JSONObject(responseJson);
            JSONArray listArray = rootObj.getJSONArray("arrAirportList");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject itemObj = listArray.getJSONObject(i);

                Country arrCountry = new Country();
                arrCountry.setArea(itemObj.getString("AREA"));
                String areaName = itemObj.getString("AREANAME");
                arrCountry.setAreaName(areaName);

                // Scans the countries gathered so far, where a name already present means the
                // record only adds a city. Example: records in A, B, A give countries A, B and
                // three cities. An empty name never matches, so each empty-named record adds its
                // own country entry.
                boolean isExist = false;
                for (int k = 0; k < lstArrCountry.size(); k++) {
                    Country tempCountry = lstArrCountry.get(k);

                    if (StringUtility.isNotNullOrEmpty(areaName)) {
                        if (areaName.equals(tempCountry.getAreaName())) {
                            isExist = true;
                        }
                    }
                }

                if (!isExist) {
                    lstArrCountry.add(arrCountry);
                }

                City arrCity = new City();
                String airportName = itemObj.getString("AIRPORTNAME");
                String cityName = itemObj.getString("CITYNAME");
                if (airportName.indexOf("(") != -1) {
                    arrCity.setCityName(airportName);
                } else {
                    if (airportName.equals(cityName)) {
                        arrCity.setCityName(airportName);
                    } else {
                        arrCity.setCityName(cityName + "(" + airportName + ")");
                    }
                }

                arrCity.setAirportName(airportName);
                arrCity.setArea(itemObj.getString("AREA"));
                arrCity.setAreaName(itemObj.getString("AREANAME"));
                arrCity.setCode(itemObj.getString("CODE"));
                arrCity.setCityCode(itemObj.getString("CITYCODE"));
                lstArrCityTotal.add(arrCity);
            }

            // Runs only for loads without a dialog. It updates the two button labels but not the
            // saved fields, which onPostExecute sets. The city label comes from the first airport
            // whose country name equals the country label just set.
            if (!firstItemAutoSet) {
                fragActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 첫번재 국가로 자동선택
                        if (lstArrCountry.size() > 0) {
                            btnSearchArrCountry.setText(lstArrCountry.get(0).getAreaName());
                        } else {
                            btnSearchArrCountry.setText(savedArrCountryName);
                        }

                        // 첫번재 국가의 공항으로 자동선택
                        boolean isMatched = false;
                        for (int k = 0; k < lstArrCityTotal.size(); k++) {
                            City tempCity = lstArrCityTotal.get(k);

                            String selectedArrCountry = btnSearchArrCountry.getText().toString();
                            if (tempCity.getAreaName().equals(selectedArrCountry)) {
                                btnSearchArrCity.setText(tempCity.getCityName());
                                isMatched = true;
                                break;
                            }
                        }

                        // When no airport matches that country, the previous city label stays.
                        if (!isMatched) {
                            btnSearchArrCity.setText(savedArrCityName);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            return false;
        }

        return false;
    }

    /**
     * Picker over lstArrCountry. A choice updates the saved country and filters the cached
     * lstArrCityTotal without a new request, selecting that country's first city so the arrival
     * pair stays consistent.
     */
    private void showArrCountryListDialog() {
        logger.d("showArrCountryListDialog(), lstArrCountry.size(%s)", lstArrCountry.size());

        View layout = View.inflate(fragActivity, R.layout.dialog_myflights_normal, null);

        final Dialog dialog = new Dialog(fragActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        TextView txtTopDialogTitle = (TextView) dialog.findViewById(R.id.txt_top_dialog_title);
        txtTopDialogTitle.setText(R.string.set_arr_country);

        try {
            adapterArrCountry = new MyFlightsCountryAdapter(fragActivity, asianaApp);

            adapterArrCountry.loadData(lstArrCountry);

            listView = (ListView) dialog.findViewById(R.id.lst_myflights_item);
            listView.setAdapter(adapterArrCountry);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapt, View cview, int position, long id) {
                    dialog.dismiss();

                    savedArrCountryName = adapterArrCountry.getItem(position).toString();
                    savedArrCountryCode = adapterArrCountry.getCode(position).toString();
                    btnSearchArrCountry.setText(savedArrCountryName);

                    if (lstArrCitySpecific.size() > 0) {
                        lstArrCitySpecific.clear();
                    }

                    for (int k = 0; k < lstArrCityTotal.size(); k++) {
                        City tempCity = lstArrCityTotal.get(k);

                        if (tempCity.getAreaName().equals(savedArrCountryName)) {
                            lstArrCitySpecific.add(tempCity);
                        }
                    }

                    if (lstArrCitySpecific.size() > 0) {
                        savedArrCityName = lstArrCitySpecific.get(0).getCityName();
                        savedArrCityCode = lstArrCitySpecific.get(0).getCode();
                        savedArrCityArea = lstArrCitySpecific.get(0).getCityCode();
                        btnSearchArrCity.setText(lstArrCitySpecific.get(0).getCityName());
                    }
                }
            });

            dialog.findViewById(R.id.img_top_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

    /**
     * Picker over lstArrCitySpecific, which onPostExecute narrowed to the saved country just
     * before opening it.
     */
    private void showArrCityListDialog() {
        logger.d("showArrCityListDialog(), lstArrCitySpecific.size(%s)", lstArrCitySpecific.size());

        View layout = View.inflate(fragActivity, R.layout.dialog_myflights_normal, null);

        final Dialog dialog = new Dialog(fragActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        TextView txtTopDialogTitle = (TextView) dialog.findViewById(R.id.txt_top_dialog_title);
        txtTopDialogTitle.setText(R.string.set_arr_city);

        try {
            adapterArrCity = new MyFlightsCityAdapter(fragActivity, asianaApp);

            adapterArrCity.loadData(lstArrCitySpecific);

            listView = (ListView) dialog.findViewById(R.id.lst_myflights_item);
            listView.setAdapter(adapterArrCity);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapt, View cview, int position, long id) {
                    dialog.dismiss();

                    savedArrCityName = adapterArrCity.getItem(position).toString();
                    savedArrCityCode = adapterArrCity.getCode(position).toString();
                    savedArrCityArea = adapterArrCity.getCityCode(position).toString();
                    btnSearchArrCity.setText(savedArrCityName);
                }
            });

            dialog.findViewById(R.id.img_top_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }
    
//--------------------------------------------------------------------------------    
    //신규항공편 조회실행버튼
//--------------------------------------------------------------------------------
    private void searchNewFlights() {
    	// Clear List
        lstViewNewFlights.removeAllViews();

        // The label is stored in the dotted form the button shows; the request itself takes
        // depDate.
        savedDepDate = btnSearchDepDate.getText().toString();
        asianaPrefs.setSavedDepDate(savedDepDate);

        logger.d("searchNewFlights(), savedDepDate(%s)", savedDepDate);

        // Persists the route together with the date so a later instance of the form restores the
        // same search.
        saveData();

        searchScheTask = new SearchScheTask();

        if (AppInfoUtility.isICSCompatibility()) {
            searchScheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            searchScheTask.execute();
        }

    }
    
    
    private SearchScheTask searchScheTask = null;

    /**
     * Runs requestSearchSchedule for the saved departure and arrival airport codes and depDate,
     * then draws the result on the UI thread. The request fills jsonString and isTommorowSearch,
     * and onPostExecute reads them only after doInBackground has returned.
     */
    private class SearchScheTask extends AsyncTask<Void, Void, Void> {
        private boolean isCanceled = false;
        private boolean flag_read = true;

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.show(fragActivity);
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            logger.d("SearchScheTask::doInBackground(%s)", isCanceled);

            if (!isCanceled) {
                long sum = 0;
                while (flag_read) {
                    if (sum == 0 && !isCanceled) {
                        flag_read = requestSearchSchedule(savedDepCityCode, savedArrCityCode, depDate);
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
            logger.d("SearchScheTask::onPostExecute(%s)", isCanceled);

            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            showSearchDepArrResult();

            cancel(true);
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            // Dismiss the dialog
            ProgressDialogHelper.dismiss();

            cancel(true);

            isCanceled = true;
            flag_read = false;
        }
    }
    
    private void doSwitchDepArr() {
        // Swaps the six saved route fields pairwise through temporaries and relabels the four
        // buttons. Nothing is refetched or saved: the cached lists keep the entries of the
        // previous direction until a reload, and preferences change only at the next saveData.
        logger.d("doSwitchDepArr()");

        String iMaginDepCountryCode = savedDepCountryCode;
        String iMaginDepCountryName = savedDepCountryName;
        savedDepCountryCode = savedArrCountryCode;
        savedDepCountryName = savedArrCountryName;
        savedArrCountryCode = iMaginDepCountryCode;
        savedArrCountryName = iMaginDepCountryName;

        String iMaginDepCityCode = savedDepCityCode;
        String iMaginDepCityName = savedDepCityName;
        String iMaginDepCityArea = savedDepCityArea;
        savedDepCityCode = savedArrCityCode;
        savedDepCityName = savedArrCityName;
        savedDepCityArea = savedArrCityArea;
        savedArrCityCode = iMaginDepCityCode;
        savedArrCityName = iMaginDepCityName;
        savedArrCityArea = iMaginDepCityArea;

        btnSearchDepCountry.setText(savedDepCountryName);
        btnSearchDepCity.setText(savedDepCityName);
        btnSearchArrCountry.setText(savedArrCountryName);
        btnSearchArrCity.setText(savedArrCityName);
    }
    
	

	/**
	 * Starts the background status check, then synchronously rebuilds the favourites from
	 * lstFavoriteFlights, numbered from 1, and appends the placeholder row numbered after the last
	 * one. Example: two favourites give rows 1 and 2 and a placeholder with 3. Deletions found by
	 * the status check redraw the list again through reload.
	 */
	private void refreshUI() {
		logger.d("###### refreshUI()");
		
		LoadFavoriteTask loadFavoriteTask = new LoadFavoriteTask();
		if (AppInfoUtility.isICSCompatibility())
		{
			loadFavoriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			loadFavoriteTask.execute();
		}
		
		// favoriteList clear.
		lstViewFavoriteFlights.removeAllViews();
		if (lstFavoriteFlights != null && lstFavoriteFlights.size() > 0)
		{
			for(int i=0; i < lstFavoriteFlights.size(); i++)
			{
				Favorite favorite = lstFavoriteFlights.get(i);
				createFavoriteFlightsItem(false, (i+1), favorite);
			}
		}
		
		if (lstFavoriteFlights == null)
		{
			createFavoriteFlightsItem(true, 1, null);
		}
		else
		{
			createFavoriteFlightsItem(true, (lstFavoriteFlights.size()+1), null);
		}
	}

    
    
 
//----------------------------------------------------------------------------------
//- 편명 조회 데이터 불러오기
//----------------------------------------------------------------------------------
	public boolean requestSearchSchedule(String depCode, String arrCode, String date) {
	    logger.d("requestSearchSchedule(%s -> %s), date(%s)", depCode, arrCode, date);

	    Calendar currentDate = Calendar.getInstance();
	    Calendar getCal = Calendar.getInstance();
	    getCal.setTime(StringUtil.parseDate(date));
	    // Days between now and the chosen date, rounded up. Parsed dates carry no time of day, so
	    // today's date gives a negative part of a day (0) and tomorrow's a positive part (1).
	    long gapDay = (long) Math.ceil(((getCal.getTimeInMillis() - currentDate.getTimeInMillis()) / 1000.0) / 86400);
	    // Example: searching the current day at 12:00 gives -43200 s / 86400 = -0.5, which ceil
	    // turns into 0 and so into the today branch. The next day gives 0.5 and 1, and a date two
	    // days out gives 1.5 and 2.
	    if (gapDay <= 0) { // Today
	        isTommorowSearch = false;

	        String goUrl = UrlConstants.URL_SEARCH_FLIGHT_SCHEDULE_TODAY;
	        goUrl += "&depDate=" + date;
	        goUrl += "&depCity=" + depCode;
	        goUrl += "&arrCity=" + arrCode;

	        jsonString = NetworkUtility.executeHttpUrlRequest(goUrl);
	    }
	    else {
	        isTommorowSearch = true;

	        String goUrl = UrlConstants.URL_SEARCH_FLIGHT_SCHEDULE_TOMMOROW;
	        goUrl += "&departureDate=" + date;
	        goUrl += "&departureAirport=" + depCode;
	        goUrl += "&arrivalAirport=" + arrCode;

	        if (CommonUtility.isDomestic(depCode, arrCode)) {
	            goUrl += "&domIntType=D";
	        } else {
	            goUrl += "&domIntType=I";
	        }

	        jsonString = NetworkUtility.executeHttpUrlRequest(goUrl);
	    }

	    if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
	        logger.d("requestSearchSchedule(), DUMP %s", jsonString);
	    }
	    
	    StringUtility.isNullOrEmpty(jsonString);
	    // Always false, so SearchScheTask's loop sends exactly one request.
	    return false;
	}

	/**
	 * Parses jsonString on the UI thread. An empty reply shows the no-result text while the form
	 * stays visible. Otherwise the form gives way to the result area, the header is filled from
	 * the saved route and depDate, and rows are drawn by the parser matching isTommorowSearch. Any
	 * exception while parsing ends in the no-result text.
	 */
	private void showSearchDepArrResult() {
	    logger.d("showSearchDepArrResult()");
		String flightNo;

		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
		    logger.d("showSearchDepArrResult(), DUMP %s", jsonString);
		}
		if (StringUtility.isNullOrEmpty(jsonString)) {
            txtSearchNoResult.setVisibility(View.VISIBLE);
            lstViewNewFlights.setVisibility(View.GONE);
		} else {
		    try {
		        areaNewFlightsSearch.setVisibility(View.GONE);
		        areaNewFlightsResult.setVisibility(View.VISIBLE);

		        if (!isTommorowSearch) {
		            // In today's layout, result.list holds flat entries with flightNo,
		            // depScheduleTime, arrScheduleTime and flightTime, and result.cityFlag decides
		            // the D/I flag kept for the detail request.
		            json = new JSONObject(jsonString);

		            JSONObject resultArray = json.getJSONObject("result");
		            JSONArray listArray = resultArray.getJSONArray("list");
		            // 나라 체크!!
		            String cityFlag = resultArray.getString("cityFlag");
		            if (cityFlag.equals("D")) {
		                cityFlag_result = "D";
		            } else {
		                cityFlag_result = "I";
		            }

		            Calendar cal = Calendar.getInstance();
		            cal.setTime(StringUtil.parseDate(depDate));

		            // Calendar.MONTH is zero-based, so the numeric format adds 1, as index 2 shows
		            // as 3, while the English short name takes the raw index. Both date labels
		            // show the departure day.
		            int depDateIndex = cal.get(Calendar.DAY_OF_WEEK);
		            String engDepDay = DateUtility.getDayOfWeek(depDateIndex);
		            int depDay = cal.get(Calendar.DAY_OF_MONTH);
		            int depMonth = cal.get(Calendar.MONTH);
		            String engDepMonth = DateUtility.getMonthEngShortName(depMonth);

		            txtDepArea.setText(savedDepCityName);
		            txtDepCode.setText(savedDepCityCode);
		            txtArrArea.setText(savedArrCityName);
		            txtArrCode.setText(savedArrCityCode);

		            if (langType == 1) {
		                txtDepDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), engDepMonth,
		                        depDay));
		                txtArrDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), engDepMonth,
		                        depDay));
		            } else {
		                txtDepDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), (depMonth + 1),
		                        depDay));
		                txtArrDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), (depMonth + 1),
		                        depDay));
		            }

		            if (listArray.length() == 0) {
		                // 검색 결과가 없을 때 처리
		                txtSearchNoResult.setVisibility(View.VISIBLE);
		                lstViewNewFlights.setVisibility(View.GONE);
		            } else {
		                // 과거에 검색결과가 있었을 때를 위한 처리 (아래 코드가 없으면 과거에 반환된 결과 리스트가 계속 화면에 유
		                txtSearchNoResult.setVisibility(View.GONE);
		                lstViewNewFlights.setVisibility(View.VISIBLE);
		                // count tracks the entries handed to createNewFlightsItem. When every
		                // entry is skipped, the no-result text replaces the empty list.
		                int count = 0;
		                for (int i = 0; i < listArray.length(); i++) {
		                    flightNo = listArray.getJSONObject(i).getString("flightNo");

		                    if (!flightNo.contains("BX")) {
		                        count++;
		                        // The schedule time is passed as both date and time. The today
		                        // branch of createNewFlightsItem takes its first eight characters
		                        // as the date and formats the whole string for the time.
		                        createNewFlightsItem(
		                                flightNo,
		                                listArray.getJSONObject(i).getString("depScheduleTime"),
		                                listArray.getJSONObject(i).getString("depScheduleTime"),
		                                listArray.getJSONObject(i).getString("arrScheduleTime"),
		                                listArray.getJSONObject(i).getString("arrScheduleTime"),
		                                "",
		                                listArray.getJSONObject(i).getString("flightTime"));
		                    }

		                }
		                
		                if (count < 1) {
		                    txtSearchNoResult.setVisibility(View.VISIBLE);
		                    lstViewNewFlights.setVisibility(View.GONE);
		                }
		            }


		        }else {

		            logger.d("showSearchDepArrResult(), depDate(%s)", depDate);

		            Calendar cal = Calendar.getInstance();
		            cal.setTime(StringUtil.parseDate(depDate));

	                int depDay = cal.get(Calendar.DAY_OF_MONTH);
	                int depMonth = cal.get(Calendar.MONTH);
	                String engDepMonth = DateUtility.getMonthEngShortName(depMonth);

	                txtDepArea.setText(savedDepCityName);
	                txtDepCode.setText(savedDepCityCode);
	                txtArrArea.setText(savedArrCityName);
	                txtArrCode.setText(savedArrCityCode);

	                if (langType == 1) {
	                    txtDepDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), engDepMonth,
	                            depDay));
	                    txtArrDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), engDepMonth,
	                            depDay));
	                } else {
	                    txtDepDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), (depMonth + 1),
	                            depDay));
	                    txtArrDate.setText(String.format(getString(R.string.myflight_new_sche_dep_date), (depMonth + 1),
	                            depDay));
	                }
		        	
		        	
		        	
		        	
		            // In the next-day layout, timeTableData.availDataList is an array of arrays
		            // and only its first inner array is read. Each of its elements carries
		            // operating weekdays, an operating date window and a flightInfoDatas list.
		            json = new JSONObject(jsonString);
		            
		            JSONObject timeTableJsonObj = json.getJSONObject("timeTableData");
		            JSONArray resultArray = timeTableJsonObj.getJSONArray("availDataList");

		            resultArray = resultArray.getJSONArray(0);


		            if ((resultArray == null) || (resultArray.length() < 1)) {
		                txtSearchNoResult.setVisibility(View.VISIBLE);
		                lstViewNewFlights.setVisibility(View.GONE);
		            } else {

		                // 과거에 검색결과가 있었을 때를 위한 처리 (아래 코드가 없으면 과거에 반환된 결과 리스트가 계속 화면에 유
		                txtSearchNoResult.setVisibility(View.GONE);
		                lstViewNewFlights.setVisibility(View.VISIBLE);

		                // 국내선/국제선 구분
		                boolean isDomestic = CommonUtility.isDomestic(savedDepCityCode, savedArrCityCode);
		                if (isDomestic) {
		                    cityFlag_result = "D";
		                } else {
		                    cityFlag_result = "I";
		                }

		                int count = 0;
		                for (int k = 0; k < resultArray.length(); k++) {
		                    JSONObject outterItem = resultArray.getJSONObject(k);
		                    // An entry is drawn only if every canSelectedAvailDatas item holds
		                    // true under the weekday key in paramDepDayOfWeek.
		                    boolean bValidData = true;

		                    JSONArray listAvailDatas = outterItem.getJSONArray("canSelectedAvailDatas");
		                    for (int i = 0; i < listAvailDatas.length(); i++) {
		                        JSONObject item = listAvailDatas.getJSONObject(i);
		                        boolean availDayOfWeek = item.getBoolean(paramDepDayOfWeek);
		                        if (!availDayOfWeek) {
		                            bValidData = false;
		                        }
		                    }

		                    // Only the first eight characters, the date part, of each operating
		                    // bound are compared.
		                    String departureDate = outterItem.getString("operDepartureDate").isEmpty() ? "" : outterItem.getString("operDepartureDate").substring(0, 8);
		                    String arrivalDate = outterItem.getString("operArrivalDate").isEmpty() ? "" : outterItem.getString("operArrivalDate").substring(0, 8);
		                    // && binds tighter than ||, so an entry passes when either bound is
		                    // missing or when depDate lies inside the window, bounds included. The
		                    // eight-digit strings sort in date order, so compareTo works as a date
		                    // comparison.
		                    if ((departureDate.isEmpty()) || (arrivalDate.isEmpty()) || depDate.compareTo(departureDate) >= 0 && depDate.compareTo(arrivalDate) <= 0) {
		                        JSONArray listArray = outterItem.getJSONArray("flightInfoDatas");
		                        for (int i = 0; i < listArray.length(); i++) {
		                            JSONObject item = listArray.getJSONObject(i);
		                            boolean codeShare = item.getBoolean("codeShare");
		                            // A code-share item also marks the rest of this entry invalid,
		                            // so only non-code-share items listed before the first
		                            // code-share one can be drawn.
		                            if (codeShare) {
		                                bValidData = false;
		                            } else {
		                                if (bValidData) {
		                                    count++;
		                                    
		                                    flightNo = item.getString("flightNo");
		                                    // Three-digit numbers are padded, so '123' becomes
		                                    // '0123' before the carrier prefix is added.
		                                    if (StringUtility.isNotNullOrEmpty(flightNo) && flightNo.length() == 3) {
		                                        flightNo = "0" + flightNo;
		                                    }

		                                    String carrier = "";
		                                    // The carrier key differs between replies. Either name
		                                    // is accepted, and when both are missing the prefix is
		                                    // empty.
		                                    if (item.has("carrierCode")) {
		                                        carrier = item.getString("carrierCode");
		                                    } else if (item.has("carrier")) {
		                                        carrier = item.getString("carrier");
		                                    }
		                                    
		                                    String flightName = carrier + flightNo;
		                                    
		                                    String tempDepTime = DateUtility.getHHmm(item.getString("departureDate"));
		                                    String tempDepDate = item.getString("departureDate").substring(0, 8);
		                                    String tempArrTime = DateUtility.getHHmm(item.getString("arrivalDate"));
		                                    String tempArrDate = item.getString("arrivalDate").substring(0, 8);
		                                    logger.d("showSearchDepArrResult(), flightName(%s) tempDepTime(%s) tempArrTime(%s)", flightName, tempDepTime, tempArrTime);
		                                    
		                                    createNewFlightsItem(flightName,
		                                            tempDepDate,
		                                            tempDepTime, 
		                                            tempArrDate,
		                                            tempArrTime,
		                                            item.getString("aircraftType"),
		                                            item.getString("flyingTime"));
		                                    
		                                    // At most one row is drawn per schedule entry: the
		                                    // first valid non-code-share flight.
		                                    break;
		                                }
		                            }
		                        }                               
		                    }

		                }

		                if (count < 1) {
		                    txtSearchNoResult.setVisibility(View.VISIBLE);
		                    lstViewNewFlights.setVisibility(View.GONE);
		                }
		            }

		        }
        
            } catch (Exception e) {
                e.printStackTrace();

                txtSearchNoResult.setVisibility(View.VISIBLE);
                lstViewNewFlights.setVisibility(View.GONE);
            }
		}
	}

// ---------------------------------------------------------------------------
	// 신규 항공편스케줄 리스트아이템 생성
	// ---------------------------------------------------------------------------
	public void createNewFlightsItem(String flightNo, String depDate, String depTime, String arrDate, String arrTime,
			String aircraft, String flightTime) {

	    // Appends one tappable result row. Numbers that start with 6 or 9 and have more than three
	    // digits after 'OZ' and spaces are removed are dropped: 'OZ 6123' gives '6123' and is
	    // skipped, while 'OZ 612' is kept. An empty remainder makes substring throw, and the catch
	    // skips that row as well.
	    try {
            String splitOZ = flightNo.replace("OZ", "").replace(" ", "");
            
            if ((splitOZ.substring(0, 1).contains("6") || splitOZ.substring(0, 1).contains("9")) && splitOZ.length() > 3) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
	    
		View view = LayoutInflater.from(asianaApp).inflate(R.layout.myflight_search_list_item, null);

		logger.d("createNewFlightsItem(), isTommorowSearch(%s)", isTommorowSearch);
		logger.d("createNewFlightsItem(), depDate(%s), depTime(%s)", depDate, depTime);
		logger.d("createNewFlightsItem(), arrDate(%s),  arrTime(%s)", arrDate, arrTime);

		// Next-day rows carry an eight-digit date and a separate time, joined before formatting.
		// The next-day marker shows when the arrival date, read as a number, is larger than the
		// departure date.
		if (isTommorowSearch) {
		    long lDepTime = Long.parseLong(depDate);
			long lArrTime = Long.parseLong(arrDate);

			if (lArrTime > lDepTime) {
				((TextView) view.findViewById(R.id.txt_item_arr_time_nextday)).setVisibility(View.VISIBLE);
			} else {
				((TextView) view.findViewById(R.id.txt_item_arr_time_nextday)).setVisibility(View.GONE);
			}
			
			((TextView) view.findViewById(R.id.txt_item_dep_time))
                    .setText(StringUtil.formatDate("HH:mm", (depDate + depTime)));
			((TextView) view.findViewById(R.id.txt_item_arr_time))
                    .setText(StringUtil.formatDate("HH:mm", (arrDate + arrTime)));
			
		} else {
			// Today's rows carry full timestamps. The first eight characters are the date used for
			// the marker, and the whole string is formatted for the time.
			String strDepDate = depDate.substring(0, 8);
			String strArrDate = arrDate.substring(0, 8);

			long lDepTime = Long.parseLong(strDepDate);
			long lArrTime = Long.parseLong(strArrDate);

			if (lArrTime > lDepTime) {
				((TextView) view.findViewById(R.id.txt_item_arr_time_nextday)).setVisibility(View.VISIBLE);
			} else {
				((TextView) view.findViewById(R.id.txt_item_arr_time_nextday)).setVisibility(View.GONE);
			}
			
			((TextView) view.findViewById(R.id.txt_item_dep_time)).setText(StringUtil.formatDate("HH:mm", (depDate)));
			((TextView) view.findViewById(R.id.txt_item_arr_time)).setText(StringUtil.formatDate("HH:mm", (arrDate)));
		}
		((TextView) view.findViewById(R.id.txt_item_flight_no)).setText(flightNo);
		((TextView) view.findViewById(R.id.txt_item_dep_code)).setText(savedDepCityCode);
		((TextView) view.findViewById(R.id.txt_item_arr_code)).setText(savedArrCityCode);

		// Everything the detail request needs travels on the view tag, so the click handler does
		// not depend on the caller's loop variables.
		BaseObj searchResultObj = new BaseObj();
		searchResultObj.put("flightNo", flightNo);
		searchResultObj.put("aircraft", aircraft);
		searchResultObj.put("flightTime", flightTime);
		searchResultObj.put("depDate", depDate);
		searchResultObj.put("depTime", depTime);
		searchResultObj.put("arrDate", arrDate);
		searchResultObj.put("arrTime", arrTime);
		view.setTag(searchResultObj);

		view.findViewById(R.id.area_search_item).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {

		        isNetworkAvailable = CommonUtility.isNetworkAvailable();
		        if (isNetworkAvailable) {

		            BaseObj selectedObj = (BaseObj) v.getTag();
		            String flightNo = selectedObj.getString("flightNo");
		            // These two flight numbers never open the detail screen; a toast is shown
		            // instead.
		            if (StringUtility.isNotNullOrEmpty(flightNo)
		                    && (flightNo.equals("OZ0119") || flightNo.equals("OZ0120"))) {
		                asianaApp.showToast(R.string.myflight_msg_no_shedule_flight);
		            } else {
		                // The route fields are read at click time, so a selection changed after
		                // the search changes the detail request.
		                getFlightDetailTask = new GetFlightDetailTask();
		                getFlightDetailTask.setParamData(
		                        false,
		                        flightNo,
		                        selectedObj.getString("aircraft"),
		                        selectedObj.getString("flightTime"),
		                        selectedObj.getString("depDate"),
		                        selectedObj.getString("depTime"),
		                        savedDepCityCode,
		                        savedDepCountryCode,
		                        savedDepCityName,
		                        selectedObj.getString("arrDate"),
		                        selectedObj.getString("arrTime"),
		                        savedArrCityCode,
		                        savedArrCountryCode,
		                        savedArrCityName);
		                if (AppInfoUtility.isICSCompatibility()) {
		                    getFlightDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		                } else {
		                    getFlightDetailTask.execute();
		                }
		            }
		        }
		    }
		});

		lstViewNewFlights.addView(view);
	}

        
        
    private RegisterGcmTask registerGcmTask = null;
    
    /**
     * Sends one push registration, or an unregistration when isUnNoti is true, for a single flight
     * through ServerUtilities. It runs on a worker thread with no progress dialog and no handling
     * of the result.
     */
    private class RegisterGcmTask extends AsyncTask<Void, Void, Void> {
        private boolean isCanceled = false;
        
        private String regId;
        private String filghtNo;
        private String depDate;
        private String arrDate;
        private String depCode;
        private String arrCode;
        private String depName;
        private String arrName;
        private boolean isUnNoti;
        
        public void setParamData(String regId, String filghtNo, String depDate, String arrDate, String depCode, String arrCode, String depName, String arrName, boolean isUnNoti) {
            this.regId = regId;
            this.filghtNo = filghtNo;
            this.depDate = depDate;
            this.arrDate = arrDate;
            this.depCode = depCode;
            this.arrCode = arrCode;
            this.depName = depName;
            this.arrName = arrName;
            this.isUnNoti = isUnNoti;
        }
        
        @Override
        protected void onPreExecute() {
            isCanceled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            logger.d("RegisterGcmTask::doInBackground(%s)", isCanceled);
            
            // Both dates are parsed from their stored strings here, on the worker thread.
            ServerUtilities.register(fragActivity, regId, true, filghtNo, StringUtil.parseDate(depDate),
                    StringUtil.parseDate(arrDate), depCode, arrCode, depName, arrName, isUnNoti);
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            logger.d("RegisterGcmTask::onPostExecute(%s)", isCanceled);
            
            cancel(true);
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            cancel(true);

            isCanceled = true;
        }
    }

    // 등록 ID가 있을 때 항공편 알림 등록/해제 요청
    private void checkGcmRegister(int _id, String filghtNo, String depDate, String arrDate, String depCode,
            String arrCode, String depName, String arrName, boolean isUnNoti) {
        logger.d("checkGcmRegister()");

        // Without a stored registration id nothing is sent; the request is skipped with only a log
        // line.
        String regId = GCMRegistrar.getRegistrationId(fragActivity);
        if (StringUtility.isNullOrEmpty(regId)) {
            logger.d("drawFavoriteList(), No regid to sharedpreference");
        } else {
            registerGcmTask = new RegisterGcmTask();
            registerGcmTask.setParamData(regId, filghtNo, depDate, arrDate, depCode, arrCode, depName, arrName, isUnNoti);

            if (AppInfoUtility.isICSCompatibility()) {
                registerGcmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                registerGcmTask.execute();
            }
        }
    }
    
  

//---------------------------------------------------------------------------
	// 즐겨찾기 - 항공편 아이템을 생성
	// ---------------------------------------------------------------------------

	
	/**
	 * 
	 * 항공편 리스트 아이템을 생성
	 *  
	 * @param isNull
	 * @param lst_size
	 * @param favorite
	 */
	public void createFavoriteFlightsItem(boolean isNull, int lst_size, final Favorite favorite)
	{
		// Draws either the placeholder row, when isNull is set or favorite is null, which switches
		// to the new-search page, or a favourite row. A favourite row shows index lst_size, the
		// route and the times, plus delete and push controls, and tapping it opens the detail
		// screen with isFavorite true.
		LayoutInflater inflater = LayoutInflater.from(asianaApp);
		String depTime, arrTime, depDate, arrDate;

		if (isNull || favorite == null) 
		{
			View view = inflater.inflate(R.layout.myflight_favorite_list_item_none, null);
			view.findViewById(R.id.area_favorite_item_none).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the new-search page and leaves the flag false, so the next top-menu
					// tap returns to the favourites.
					isCurrentPageFavorite = true;
					toggleTopMenu();
					isCurrentPageFavorite = false;
				}
			});

			lstViewFavoriteFlights.addView(view);
		}
		else 
		{
			View view = inflater.inflate(R.layout.myflight_favorite_list_item, null);
			
			((TextView) view.findViewById(R.id.txt_index_no)).setText(String.valueOf(lst_size));
			((TextView) view.findViewById(R.id.txt_flight_no)).setText(favorite.getFlt_no());
			((TextView) view.findViewById(R.id.txt_favorite_item_dep_area)).setText(favorite.getDep_city());
			((TextView) view.findViewById(R.id.txt_favorite_item_arr_area)).setText(favorite.getArr_city());
			((TextView) view.findViewById(R.id.txt_favorite_item_dep_code)).setText(favorite.getDep_code());
			((TextView) view.findViewById(R.id.txt_favorite_item_arr_code)).setText(favorite.getArr_code());

			// The stored date strings are split into 'MM.dd' and 'HH:mm' parts and shown as 'MM.dd
			// HH:mm'.
			depDate = StringUtil.formatDate("MM.dd", favorite.getDep_date());
			arrDate = StringUtil.formatDate("MM.dd", favorite.getArr_date());
			depTime = StringUtil.formatDate("HH:mm", favorite.getDep_date());
			arrTime = StringUtil.formatDate("HH:mm", favorite.getArr_date());
			
			
			((TextView) view.findViewById(R.id.txt_favorite_item_dep_date)).setText(depDate + " " + depTime);
			((TextView) view.findViewById(R.id.txt_favorite_item_arr_date)).setText(arrDate + " " + arrTime);

			view.setTag(favorite);

			
			view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 logger.d("createFavoriteFlightsItem(), DELETE onClick()");

		                DialogUtility.alertNPC(fragActivity, R.string.msg_popup_delete_favorite_flight, R.string.confirm,
		                        R.string.cancel, new ViewListener() {
		                            @Override
		                            public void onClicked(BaseObj baseObj) {
		                                // Only a confirmed delete proceeds. The stored row is
		                                // removed first, then the flight's push registration is
		                                // withdrawn with isUnNoti true.
		                                if (baseObj != null) {
		                                    if (baseObj.getBoolean("is_ok")) {
		                                        doDelete(favorite.getId());
		            							
		            							checkGcmRegister(favorite.getId(), favorite.getFlt_no(), favorite.getDep_date(), favorite.getArr_date(), favorite.getDep_code(), favorite.getArr_code(), favorite.getDep_city(), favorite.getArr_city(), true);
		                                    }
		                                }
		                            }
		                        });
					
				}
			});

			final ImageView imgSetPush = (ImageView) view.findViewById(R.id.img_set_push);

			// The push switch appears only for favourites whose departure airport
			// isDomesticAirport accepts.
			if(!CommonUtility.isDomesticAirport(favorite.getDep_code())){
				imgSetPush.setVisibility(View.GONE);
			}else{
				imgSetPush.setVisibility(View.VISIBLE);
				
				// The view tag mirrors the stored push flag, so the click handler knows the
				// current state without reading storage.
				if (favorite.getPush() == 1) {
					imgSetPush.setBackgroundResource(R.drawable.myflights_favlist_btn_push_on);
		            imgSetPush.setTag("PUSH_ON");
		        }
		        else {
		        	imgSetPush.setTag("PUSH_OFF");
		        	imgSetPush.setBackgroundResource(R.drawable.myflights_favlist_btn_push_off);
		        }
				
				imgSetPush.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						 logger.d("createFavoriteFlightsItem(), Push onClick(%s)", v.getTag().toString());
						 
						// Turning push off needs no confirmation: it stores 0 and unregisters.
						// Turning it on waits until the user agrees, then stores 1 and registers;
						// declining changes nothing.
						if (v.getTag().toString().equals("PUSH_ON")) {
		                    imgSetPush.setBackgroundResource(R.drawable.myflights_favlist_btn_push_off);
		                    doUpdate(favorite.getId(), favorite.getFlt_no(), favorite.getDep_city(), favorite.getDep_code(), favorite.getDep_date(), favorite.getArr_city(), favorite.getArr_code(), favorite.getArr_date(), 0);  
		                    checkGcmRegister(favorite.getId(), favorite.getFlt_no(), favorite.getDep_date(), favorite.getArr_date(), favorite.getDep_code(), favorite.getArr_code(), favorite.getDep_city(), favorite.getArr_city(), true);
		                    v.setTag("PUSH_OFF");
		                }
						else{
							   DialogUtility.alertNP(getActivity(), R.string.toast_msg_push_on, R.string.agree,
				                       new DialogInterface.OnClickListener() {
				                           @Override
				                           public void onClick(DialogInterface dialog, int which) {
				                               imgSetPush.setBackgroundResource(R.drawable.myflights_favlist_btn_push_on);
					                           doUpdate(favorite.getId(), favorite.getFlt_no(), favorite.getDep_city(), favorite.getDep_code(), favorite.getDep_date(), favorite.getArr_city(), favorite.getArr_code(), favorite.getArr_date(), 1);  
					                           checkGcmRegister(favorite.getId(), favorite.getFlt_no(), favorite.getDep_date(), favorite.getArr_date(), favorite.getDep_code(), favorite.getArr_code(), favorite.getDep_city(), favorite.getArr_city(), false);
				                               v.setTag("PUSH_ON");
				                           }
				                       },
				                       R.string.disagree,
				                       new DialogInterface.OnClickListener() {
				                           @Override
				                           public void onClick(DialogInterface dialog, int which) {
				                         
				                           }
				                       });
							
						}
					}
				});
				
			}
			
			
			view.findViewById(R.id.area_favorite_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
				    isNetworkAvailable = CommonUtility.isNetworkAvailable();
				    if (isNetworkAvailable) {
				        if (v.getTag() == null && !(v.getTag() instanceof Favorite)) {
				            logger.w("createFavoriteFlightsItem()::onClick(), selectedFavorite is null");
				        } else {
				            Favorite selectedFavorite = (Favorite) v.getTag();
				            // The detail task gets dates as 'yyyy.MM.dd' and times as 'HH:mm'. Its
				            // onPostExecute strips the dots and colons and joins them into twelve
				            // digits.
				            String selectedDepTime = StringUtil.formatDate("HH:mm", favorite.getDep_date());
				            String selectedArrTime = StringUtil.formatDate("HH:mm", favorite.getArr_date());

				            getFlightDetailTask = new GetFlightDetailTask();
				            getFlightDetailTask.setParamData(
				                    true,
				                    selectedFavorite.getFlt_no(),
				                    "",
				                    "",
				                    StringUtil.formatDate("yyyy.MM.dd", selectedFavorite.getDep_date()),
				                    selectedDepTime,
				                    selectedFavorite.getDep_code(),
				                    savedDepCountryCode,
				                    selectedFavorite.getDep_city(),
				                    StringUtil.formatDate("yyyy.MM.dd", selectedFavorite.getArr_date()),
				                    selectedArrTime,
				                    selectedFavorite.getArr_code(),
				                    savedArrCountryCode,
				                    selectedFavorite.getArr_city());
				            if (AppInfoUtility.isICSCompatibility()) {
				                getFlightDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				            } else {
				                getFlightDetailTask.execute();
				            }
				        }
				    }
				}
			});

			lstViewFavoriteFlights.addView(view);
		}
	}

  
//-------------------------------------------------------------------------------- 
 // detail 데이터 불러오기
//-------------------------------------------------------------------------------- 
	public boolean readDataDetail(String depCity, String arrCity, String depDom, String arrDom, String flightNo, String getDate) {
	    // Worker-thread step of GetFlightDetailTask. It first updates hasDVT through loadDVT, then
	    // normalises the flight number into newflightNo. It then fetches the detail JSON into
	    // jsonString2, taking intType from cityFlag_result and removing all spaces from the URL.
	    // It returns false in every case, so the caller's loop runs once.
	    logger.d("readDataDetail(%s -> %s)", depCity, arrCity);
	
	    loadDVT(getDate, depCity, arrCity, flightNo);
	    
	    // Example: 'OZ 123' becomes '123', which is shorter than 4, so newflightNo is 'OZ0123';
	    // 'OZ1234' keeps its given form.
	    String flagflightNo = flightNo.replace("OZ", "").replace(" ", "");
		
		if (flagflightNo.length() < 4) {
			newflightNo = "OZ0" + flagflightNo;
		}
		else {
			newflightNo = flightNo;
		}
	    
		jsonString2 = NetworkUtility.executeHttpUrlRequest((UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=airport&cmd=info&depCity=" +
				depCity + "&arrCity=" + arrCity
				+ "&depDate=" + getDate +  "&fltNbr=" + newflightNo + "&intType=" + cityFlag_result + "&lang=ko").replace(" ", ""));
		
		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
		    logger.d("readDataDetail(), DUMP %s", jsonString2);
		}
		
		StringUtility.isNullOrEmpty(jsonString2);
		return false;
	}
	
	/**
	 * Deletes a favourite by id. It is called from a dialog callback and from LoadFavoriteTask's
	 * worker thread, so the toast and the list rebuild are both posted to the UI thread.
	 */
	private void doDelete(int id) {
	    logger.d("doDelete(%s)", id);
		FavoriteDAO dao = FavoriteDAOFactory.create(asianaApp);
		
		boolean isok = dao.delete(id);
		if (isok == false) {
			final int failedId = id;
			fragActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	// Duration 0 is Toast.LENGTH_SHORT.
                	Toast.makeText(asianaApp, "ERROR id=" + failedId, 0).show();
                }
            });
		}
		else {
			fragActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	 reload();                    
                }
            });
		}
	}
	
	/**
	 * Rewrites the stored favourite with the given id from the passed values. The callers shown
	 * pass the favourite's own fields and change only the push flag.
	 */
	public void doUpdate(int _id, String flt_no, String dep_city, String dep_code, String dep_date, String arr_city, String arr_code, String arr_date, int push) {
	    logger.d("doUpdate(%s)", _id);
		Favorite info = new Favorite();

		info.setFlt_no(flt_no);
		info.setDep_city(dep_city);
		info.setDep_code(dep_code);
		info.setDep_date(dep_date);
		info.setArr_city(arr_city);
		info.setArr_code(arr_code);
		info.setArr_date(arr_date);
		info.setPush(push);
		
		FavoriteDAO dao = FavoriteDAOFactory.create(BaseApplication.getCurrentApplication());

		boolean isok = dao.update(_id, info);
		if (!isok) {
			Toast.makeText(BaseApplication.getCurrentApplication(), "ERROR", 0).show();
		}
	}
	
	/**
	 * Rebuilds the favourites from storage as numbered rows followed by the placeholder, the same
	 * layout refreshUI draws. The fresh list stays local, and lstFavoriteFlights keeps the older
	 * snapshot.
	 */
	public void reload() {
	    logger.d("reload()");
		lstViewFavoriteFlights.removeAllViews();
		List<Favorite> lst = FavoriteFlightUtility.doLoadAllFavoriteFlight();
		
		if (lst.size() > 0) {
			for(int i=0; i< lst.size(); i++)
			{
				Favorite favoriteItem = lst.get(i);
				
				logger.d("reload(), geasdtArr_code : " + lst.get(i).getArr_code());
				logger.d("reload(), gasdetArr_city : " + lst.get(i).getArr_city());
				
				createFavoriteFlightsItem(false, i+1, favoriteItem);
			}
		}
		
		createFavoriteFlightsItem(true, lst.size()+1, null);	
	}
	
	
	/**
	 * Runs loadETD_ETA once in the background, with no progress dialog and no UI work of its own;
	 * any redraw comes from doDelete.
	 */
	private class LoadFavoriteTask extends AsyncTask<Void, Void, Void>
	{
		private boolean isCanceled = false;

		private boolean flag_read = true;

		@Override
		protected void onPreExecute() 
		{
			isCanceled = false;
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			logger.d("LoadFavoriteTask::doInBackground(%s)", isCanceled);

			if (!isCanceled) 
			{
				long sum = 0;
				while (flag_read) 
				{
					if (sum == 0 && !isCanceled) 
					{
						flag_read = loadETD_ETA();
					}
					sum++;

					try 
					{
						Thread.sleep(100);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			logger.d("LoadFavoriteTask::onPostExecute(%s)", isCanceled);
			
			cancel(true);
			cancel(true);
		}

		@Override
		protected void onCancelled() 
		{
			cancel(true);

			isCanceled = true;
			flag_read = false;
		}
	}
	
	/**
	 * For each favourite, asks the operation status service for that day's flights between its two
	 * airports and finds the record whose FLT_NBR equals the stored flight number. The favourite
	 * is deleted when that record has a non-empty ATA. A failed parse skips only that favourite,
	 * and the method returns false in every case.
	 */
	public boolean loadETD_ETA() {
	    logger.d("loadETD_ETA()");
	    String ATA = "";
		if (lstFavoriteFlights.size() > 0) {
			for (int i = 0; i < lstFavoriteFlights.size(); i++) {
				
				// queryDate is the favourite's departure date formatted as yyyyMMdd.
				String getEdt = UrlConstants.OZMOBILE_HOST + 
								"/airportsvc/interface.do?iface=fmcs&cmd=op_status&queryDate=" + 
								StringUtil.formatDate("yyyyMMdd", lstFavoriteFlights.get(i).getDep_date())
								+ "&depApt=" + lstFavoriteFlights.get(i).getDep_code() +
								"&arrApt=" + lstFavoriteFlights.get(i).getArr_code();
				getEdtJson = NetworkUtility.executeHttpUrlRequest(getEdt);
				
				if (!StringUtility.isNullOrEmpty(getEdtJson)) {
					
					if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
					    logger.d("loadETD_ETA(), DUMP %s", getEdtJson);
					}
					try {
						jsonForATA = new JSONObject(getEdtJson);
						JSONObject resultObject = jsonForATA.getJSONObject("result");
						JSONArray listArray = resultObject.getJSONArray("list");
						
						// Reset for each favourite, so a value found for an earlier flight does
						// not delete the next one.
						ATA = "";
						
						for (int k = 0; k < listArray.length(); k++) {
							JSONObject item = listArray.getJSONObject(k);

							if (item != null && item.has("FLT_NBR")) {
								if (item.getString("FLT_NBR").equals(lstFavoriteFlights.get(i).getFlt_no())) {
									
									if (item.has("ATA")) {
										ATA = item.getString("ATA");
										isATA = true;
									}
									// Only the first record with a matching number is considered.
									break;
								}
							}														
						}
						
						// 도착(ATA)한 항공편은 즐겨찾기에서 삭제
						if (StringUtility.isNotNullOrEmpty(ATA)) {
							// Runs on the worker thread, and doDelete posts its toast or reload to
							// the UI thread. Each deletion triggers a full rebuild of the list.
							doDelete(lstFavoriteFlights.get(i).getId());
						}
																				
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		
		return false;
	}
	
	/**
	 * Looks up the operation status of one flight and sets hasDVT when its record has FLT_STATUS
	 * 'DVT'. hasDVT is reset only once the reply parses to its list, so an empty reply leaves the
	 * value from the previous lookup. It returns false in every case; the result lives in hasDVT.
	 */
	public boolean loadDVT(String date, String dep, String arr, String  fltNo) {
        
        String getEdt = UrlConstants.OZMOBILE_HOST + 
                        "/airportsvc/interface.do?iface=fmcs&cmd=op_status&queryDate=" + 
                        StringUtil.formatDate("yyyyMMdd", date)
                        + "&depApt=" + dep +
                        "&arrApt=" + arr;
        logger.d("loadDVT(), getEdt : " + getEdt);
        getEdtJson = NetworkUtility.executeHttpUrlRequest(getEdt);
        
        if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
            logger.d("loadDVT(), DUMP %s", getEdtJson);
        }
        if (!StringUtility.isNullOrEmpty(getEdtJson)) {
            try {
                jsonForATA = new JSONObject(getEdtJson);
                JSONObject resultObject = jsonForATA.getJSONObject("result");
                JSONArray listArray = resultObject.getJSONArray("list");
                
                hasDVT = false;
                
                for (int k = 0; k < listArray.length(); k++) {
                    JSONObject item = listArray.getJSONObject(k);

                    if (item != null && item.has("FLT_NBR")) {
                        if (item.getString("FLT_NBR").equals(fltNo)) {                          
                            if (item.has("FLT_STATUS") && "DVT".equals(item.getString("FLT_STATUS"))) {
                                hasDVT = true;
                            }
                            
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            logger.d("loadDVT(), hasDVT(%s)", hasDVT);
        }
        
        
        return false;
    }
	
	
	/**
	 * Back from the results returns to the search form. Otherwise the route is saved and the
	 * configured main screen opens. It always returns true, reporting the key as handled.
	 */
	public boolean procBackKey() {
        logger.d("procBackKey()");

        if (areaNewFlightsResult != null && areaNewFlightsResult.getVisibility() == View.VISIBLE) {
            areaNewFlightsSearch.setVisibility(View.VISIBLE);
            areaNewFlightsResult.setVisibility(View.GONE);
        } else {
            saveData();
            gotoMainFragment();
        }

        return true;
    }
    
    private GetFlightDetailTask getFlightDetailTask = null;

    /**
     * Opens the detail screen for a result row (isFavorite false) or for a favourite (true).
     * doInBackground runs readDataDetail, which fills hasDVT, newflightNo and jsonString2.
     * onPostExecute then either stops with a message or builds a FlightSimpleInfo and switches
     * fragments.
     */
    private class GetFlightDetailTask extends AsyncTask<Void, Void, Void> {
        private boolean isCanceled = false;
        private boolean flag_read = true;
        
        private boolean isFavorite = false;
        private String flightNo;
        private String aircraft;
        private String flightTime;
        private String depDate;
        private String depTime;
        private String depCityCode;
        private String depCountryCode;
        private String depName;
        private String arrDate;
        private String arrTime;
        private String arrCityCode;
        private String arrCountryCode;
        private String arrName;
    
        public void setParamData(boolean isFavorite, String flightNo, String aircraft, String flightTime, String depDate, String depTime, String depCityCode, String depCountryCode, String depName, String arrDate, String arrTime, String arrCityCode, String  arrCountryCode, String arrName) {
            this.isFavorite = isFavorite;
            this.flightNo = flightNo;
            this.aircraft = aircraft;
            this.flightTime = flightTime;
            this.depDate = depDate;
            this.depTime = depTime;
            this.depCityCode = depCityCode;
            this.depCountryCode = depCountryCode;
            this.depName = depName;
            this.arrDate = arrDate;
            this.arrTime = arrTime;
            this.arrCityCode = arrCityCode;
            this.arrCountryCode = arrCountryCode;
            this.arrName = arrName;
        }
        
        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.show(fragActivity);
            isCanceled = false;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            logger.d("GetFlightDetailTask::doInBackground(%s)", isCanceled);
            
            if (!isCanceled) {
                long sum = 0;
                while (flag_read) {
                    if (sum == 0 && !isCanceled) {
                        // depDate goes through formatDate with 'yyyyMMdd' to build the query date
                        // for the status and detail requests.
                        flag_read = readDataDetail(depCityCode, arrCityCode, "I", "I", flightNo, StringUtil.formatDate("yyyyMMdd", depDate));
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
            logger.d("GetFlightDetailTask::onPostExecute(%s)", isCanceled);
            
            ProgressDialogHelper.dismiss();
            
            try {
                boolean notAvailable = false; 
                
                // These checks apply only to search rows. A DVT status shows a toast and ends the
                // task before any fragment switch, and three fixed airport pairs show a message
                // instead of the detail screen. Favourites skip both checks.
                if (!isFavorite) {
                    if (hasDVT) {
                        asianaApp.showToast(R.string.myflight_msg_abnomal_flight);
                        cancel(true);
                        cancel(true);
                        return;
                    }
                    
                    if ((depCityCode.equals("CJU") && arrCityCode.equals("PUS")) || (depCityCode.equals("PUS") && arrCityCode.equals("CJU"))) {
                        notAvailable = true;
                        DialogUtility.alertCancelableConfirm(fragActivity, R.string.myflight_msg_no_shedule_flight,
                                R.string.confirm, new ViewListener() {
                                    @Override
                                    public void onClicked(BaseObj baseObj) {
                                        baseObj.getBoolean("is_ok");
                                    }
                                });
                        
                    } else if (depCityCode.equals("ICN") && arrCityCode.equals("PUS")) {
                        notAvailable = true;
                        DialogUtility.alertCancelableConfirm(fragActivity, R.string.myflight_msg_no_transfer_flight1,
                                R.string.confirm, new ViewListener() {
                                    @Override
                                    public void onClicked(BaseObj baseObj) {
                                        baseObj.getBoolean("is_ok");
                                    }
                                });
                    } else if (depCityCode.equals("PUS") && arrCityCode.equals("ICN")) {
                        notAvailable = true;
                        DialogUtility.alertCancelableConfirm(fragActivity, R.string.myflight_msg_no_transfer_flight2,
                                R.string.confirm, new ViewListener() {
                                    @Override
                                    public void onClicked(BaseObj baseObj) {
                                        baseObj.getBoolean("is_ok");
                                    }
                                });
                    }
                }
                
                logger.d("GetFlightDetailTask::onPostExecute(), isFavorite(%s) notAvailable(%s)", isFavorite, notAvailable);
                if (!notAvailable) {
                    FlightSimpleInfo paramFlightInfo = new FlightSimpleInfo();
                    paramFlightInfo.setDepCountryCode(depCountryCode);
                    paramFlightInfo.setDepCity(depCityCode);
                    // Both city code fields take the current savedDepCityArea and savedArrCityArea
                    // of the form, not values of the tapped row, including when a favourite was
                    // tapped.
                    paramFlightInfo.setDepCityCode(savedDepCityArea);
                    paramFlightInfo.setDepCityName(depName);
                    paramFlightInfo.setArrCountryCode(arrCountryCode);
                    paramFlightInfo.setArrCity(arrCityCode);
                    paramFlightInfo.setArrCityCode(savedArrCityArea);
                    paramFlightInfo.setArrCityName(arrName);
                    paramFlightInfo.setFlightNo(flightNo);
                    paramFlightInfo.setSettingFlightNo(newflightNo);
                    paramFlightInfo.setGetJson(jsonString2);
                    paramFlightInfo.setLandingPage(0);

                    logger.d("GetFlightDetailTask::onPostExecute(), isFavorite(%s)", isFavorite);
                    logger.d("GetFlightDetailTask::onPostExecute(), depDate(%s), depTime(%s)", depDate, depTime);
                    logger.d("GetFlightDetailTask::onPostExecute(), arrDate(%s),  arrTime(%s)", arrDate, arrTime);

                    // A date longer than 11 characters already contains the time; shorter ones get
                    // the time appended without its colon. Example for a favourite: 'yyyy.MM.dd'
                    // (10 chars) loses its dots to 8 digits, and '09:30' adds '0930', giving 12
                    // digits.
                    if (isFavorite) {
                        if (depDate.length() > 11) {
                            paramFlightInfo.setDepDate(depDate.replace(".", ""));
                        } else {
                            paramFlightInfo.setDepDate(depDate.replace(".", "") + depTime.replace(":", ""));
                        }

                        if (arrDate.length() > 11) {
                            paramFlightInfo.setArrDate(arrDate.replace(".", ""));
                        } else {
                            paramFlightInfo.setArrDate(arrDate.replace(".", "") + arrTime.replace(":", ""));
                        }
                    } else {
                        // Search rows keep their date as given, so an eight-digit next-day date
                        // gets the time appended with any colon removed.
                        if (depDate.length() > 11) {
                            paramFlightInfo.setDepDate(depDate);
                        } else {
                            paramFlightInfo.setDepDate(depDate + depTime.replace(":", ""));
                        }

                        if (arrDate.length() > 11) {
                            paramFlightInfo.setArrDate(arrDate);
                        } else {
                            paramFlightInfo.setArrDate(arrDate + arrTime.replace(":", ""));
                        }
                    }

                    paramFlightInfo.setScheduleActype(aircraft);
                    paramFlightInfo.setFlightTime(flightTime);
                    
                    // change fragment
                    MyFlightsDetailFragment frag = new MyFlightsDetailFragment();
                    Bundle params = new Bundle();
                    // 'where' tells the detail fragment whether it was opened from a favourite or
                    // from a schedule row.
                    params.putString("where", (isFavorite ? "favorite" : "schedule"));
                    params.putParcelable("flight_simple_obj", paramFlightInfo);
                    frag.setArguments(params);   

                    switchFragment(frag, 5); 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            cancel(true);
            cancel(true);
        }
        
        @Override
        protected void onCancelled() {
            // Dismiss the dialog
            ProgressDialogHelper.dismiss();
            
            cancel(true);

            isCanceled = true;
            flag_read = false;
        }
    }

    /**
     * Chooses the main screen by the stored main type: 0 and 1 switch fragments, and any other
     * value leaves this screen in place.
     */
    private void gotoMainFragment() {
        int mainType = CommonPreference.get().getCurrentMaintype();
        logger.d("gotoMainFragment(), mainType(%s)", mainType);
        if (mainType == 0) {
            switchFragment(new MainTicketFragment(), 0);
        } else if (mainType == 1) {
            switchFragment(new MainGridNewFragment(), 1);
        }
    }
    
}
