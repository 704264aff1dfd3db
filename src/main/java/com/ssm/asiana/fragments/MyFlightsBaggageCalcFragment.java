/*
 * Computes excess-baggage charges for one flight and shows them on screen. Route data and a route
 * type come in through the fragment arguments, and the route type picks one of three calculations
 * when the calculate button is pressed. Click handlers on the first bag and on each added bag row
 * keep two running totals, the bag count in index and the total weight in totalKg2, which every
 * calculation reads. Domestic routes multiply the excess kg by a per-kg rate fetched once at start
 * by a background task, other non-America routes send the excess kg to a server and show its
 * price, and America and Saipan routes charge per piece locally. Background tasks and UI-thread
 * code share isError, json, amount_domestic and domesticOrNoneAmerica.
 */
package com.ssm.asiana.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.models.FlightSimpleInfo;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.AppInfoUtility;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.NetworkUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.asiana.utils.StringUtility;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFlightsBaggageCalcFragment extends BaseContentsFragment {

    private static Logger logger = Logger.getLogger(MyFlightsBaggageCalcFragment.class);

	/**
	 * Amount added for each extra piece on Saipan routes and for over-23 kg surcharges in
	 * finalCalculate_America; when the total is shown in USD it is integer-divided by 1000, so
	 * 100000 appears as 100.
	 */
	public static final int MONEY_AMOUNT = 100000;
	/**
	 * Weight given to the first bag and to each new bag row, and the lowest weight a row's minus
	 * button allows.
	 */
	private static final int DEFAULT_TOTAL_KG = 1;
	/**
	 * Upper limit for a single bag; both the first bag's plus button and each row's plus button
	 * stop here.
	 */
	private static final int MAX_KG_PER_BAGGAGE = 32;			// 1개당 최대 중량
	private static final int MAX_AMERICA_KG_PER_BAGGAGE = 23;	// 미주행 1개당 최대 중량
	/**
	 * Route-type codes read from the "is_country_status" argument; the calculate handler switches
	 * on them to pick the calculation.
	 */
	private static final int COUNTRY_DOMESTIC = 0;
	private static final int COUNTRY_AMERICA = 1;
	private static final int COUNTRY_EX_AMERICA = 2;
	private static final int COUNTRY_SAIPAN = 3;
	
	/**
	 * Seat-class codes match positions in the seat-class spinner; position 2 has no constant and
	 * is tested as the literal 2.
	 */
	private static final int CLASS_FIRST = 0;
	private static final int CLASS_BUSINESS = 1;
	/**
	 * Member-level codes match positions in the level spinner. LEVEL_TRAVEL and LEVEL_DIAMOND are
	 * both 2, so position 2 takes the LEVEL_TRAVEL branches, and checks written as level >
	 * LEVEL_TRAVEL cover positions 3 and 4.
	 */
	private static final int LEVEL_SILVER = 0;
	private static final int LEVEL_GOLD = 1;
	private static final int LEVEL_TRAVEL = 2;
	private static final int LEVEL_DIAMOND = 2;
	private static final int LEVEL_DIAMOND_PLUS = 3;
	private static final int LEVEL_PLATINUM = 4;
	/**
	 * Fee per extra piece on America routes other than Saipan, twice MONEY_AMOUNT.
	 */
	public int PEACE_MONEY = 200000;
	
	Spinner spin_sclass,spin_level;
	ArrayAdapter<String> ad_spin_sclass,ad_spin_level;
	
	/**
	 * Per-kg domestic rate parsed from the domweight response; stays 0 until a matching route
	 * entry is found.
	 */
	int amount_domestic;
	String getDepCountryCode, getDepCityCode;
	private FlightSimpleInfo paramFlightSimpleObj;
	String getDepCity,getArrCity,getDepArea,getArrArea;
	/**
	 * Route type, one of the COUNTRY_ constants; 0 (domestic) when the argument is absent.
	 */
	int isCountryStatus;
	/**
	 * Number of bags, counting the fixed first bag on the layout, so it starts at 1; add_item
	 * raises it and each row's delete button lowers it.
	 */
	int index = 1;
	int exceeded_kg = 0;
	int exceeded_money = 0;
	/**
	 * Weight of the fixed first bag, kept within 1 to MAX_KG_PER_BAGGAGE by its minus and plus
	 * buttons.
	 */
	int item_kg = 1;
	int sclass = 0;
	int level = 0;		// default selected Silver
	/**
	 * Set by a failed network read; while true, the domestic and ex-America results show "Not
	 * Available" instead of numbers.
	 */
	boolean isError = false;	// check error

	/**
	 * Container of bag rows; the over-23 kg count treats only children from position 2 onward as
	 * rows, and DrawItems appends each new row at its end.
	 */
	LinearLayout itemList;
	TreeMap<String, String> map_domestic = new TreeMap<String, String>();
	TreeMap<Integer, Integer> mapMax = new TreeMap<Integer, Integer>();

	/**
	 * Last parsed response; written on background threads by both readDataD and readData.
	 */
	JSONObject json = null;
	String jsonString = "";
	String getJson = "";

	int fakeLevel = 0;
	/**
	 * Sum of all bag weights in kg; starts at 1 to match the first bag and is changed by every
	 * plus, minus, add and delete handler. Example: first bag at 10 kg plus one new row at 1 kg
	 * gives 11.
	 */
	int totalKg2 = DEFAULT_TOTAL_KG;
	/**
	 * Free allowance in kg for the chosen level and class; set by the domestic and ex-America
	 * calculations and read again when the server price is shown.
	 */
	int domesticOrNoneAmerica = 0;
	
	/**
	 * Shared handler for the close, add, first-bag plus and minus, and calculate buttons,
	 * registered in initUI.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_top_close:
				procBackKey(); // 뒤로가기 처리
				break;
			// A new row starts at DEFAULT_TOTAL_KG, so the bag count and the total weight each go
			// up by one.
			case R.id.add_item:
				DrawItems(index);
				index++;
				totalKg2++;
				String formattedEaKg = String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2);
				((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(formattedEaKg);
				break;
			case R.id.minus:
				// The first bag stays at 1 kg or more; totalKg2 is lowered only together with it
				// and never below 1.
				if (item_kg > 1) {
					item_kg--;
					((TextView) fragActivity.findViewById(R.id.kg)).setText(String.valueOf(item_kg));
					if (totalKg2 > 1) totalKg2--;
				}
				((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2));
				break;

			case R.id.plus:
				// At 32 kg the press changes nothing, but the count text is still refreshed.
				if (item_kg < MAX_KG_PER_BAGGAGE) {
					item_kg++;
					((TextView) fragActivity.findViewById(R.id.kg)).setText(String.valueOf(item_kg));
					totalKg2++;
					
				}
				((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2));
				break;
				
			// The route type set in initData decides which calculation runs; America and Saipan
			// share one method with a flag.
			case R.id.calculate:
				switch (isCountryStatus) {
				case COUNTRY_DOMESTIC:
					finalCalulate_Domestic();
					break;
				case COUNTRY_AMERICA:
					finalCalculate_America(false);
					break;
				case COUNTRY_EX_AMERICA:
					finalCalulate_None_America();	// 미주 제외한 노선의 경우 짐 개수를 초과하지 않아도 짐 무게는 20kg ex) 30kg x 1
					break;
				case COUNTRY_SAIPAN:
					finalCalculate_America(true);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		// Inflated with no parent; later lookups go through fragActivity rather than through this
		// returned view.
		View view = inflater.inflate(R.layout.myflight_baggage_calculate, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		// initData must run first because initUI reads isCountryStatus to hide the kg result and
		// to start the domestic rate download.
		initData();
		initUI();
	}
	
	/**
	 * Data 초기화 및 데이터 설정
	 * isCountryStatus
	 * 0 국내
	 * 1 미주
	 * 2 미주 외
	 * 3 사이판
	 */
	private void initData() {
		logger.d("initData()");
		CommonUtility.isNetworkAvailable();

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The same flight object is handed back unchanged by procBackKey.
			paramFlightSimpleObj = (FlightSimpleInfo) bundle.getParcelable("flight_simple_obj");
			if (paramFlightSimpleObj != null) {
				getDepCountryCode = paramFlightSimpleObj.getDepCountryCode();
				getDepCityCode = paramFlightSimpleObj.getDepCityCode();
			}
			
			// dep_city and arr_city are matched against the domestic rate list, sent as airports
			// to the weight server, and dep_city also decides KRW or USD on America routes.
			getDepCity = bundle.getString("dep_city");
			getArrCity = bundle.getString("arr_city");
			getDepArea = bundle.getString("dep_city_name", "");
			getArrArea = bundle.getString("arr_city_name", "");
			isCountryStatus = bundle.getInt("is_country_status", 0);
			
		}
		logger.d("initData(), isCountryStatus(%s) DEP(%s,%s %s:%s) -> ARR(%s:%s)"
			,isCountryStatus, getDepCountryCode, getDepCityCode, getDepCity, getDepArea, getArrCity, getArrArea);
		logger.d("initData(), paramFlightSimpleObj(%s)", paramFlightSimpleObj);
	}

	private void initUI() {
		logger.d("initUI()");
		
		// America and Saipan fees are charged per piece, so excess weight is never shown for them.
		if (isCountryStatus == COUNTRY_AMERICA  || isCountryStatus == COUNTRY_SAIPAN) {
			((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText("N/A");
		}
		
		String[] stringArrayC=getResources().getStringArray(R.array.seat_class);
		ad_spin_sclass = new ArrayAdapter<String>(fragActivity,
				android.R.layout.simple_spinner_item, stringArrayC);
		ad_spin_sclass
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_sclass = (Spinner) fragActivity.findViewById(R.id.spin_sclass);
		spin_sclass.setPrompt(fragActivity.getString(R.string.select_class));
		spin_sclass.setAdapter(ad_spin_sclass);
		spin_sclass.setSelection(2);
		spin_sclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected positions are only stored; each calculation reads sclass and level
				// when calculate is pressed.
				sclass = position;
				logger.d("spin_sclass.setOnItemSelectedListener(%s, %s)", sclass, isCountryStatus);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		String[] stringArrayU=getResources().getStringArray(R.array.user_level);
		ad_spin_level = new ArrayAdapter<String>(fragActivity,
				android.R.layout.simple_spinner_item, stringArrayU);
		ad_spin_level
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_level = (Spinner) fragActivity.findViewById(R.id.spin_level);
		spin_level.setPrompt(fragActivity.getString(R.string.select_level));
		spin_level.setAdapter(ad_spin_level);
		spin_level.setSelection(0);
		spin_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				level = position;
				logger.d("spin_level.setOnItemSelectedListener(%s, %s)", level, isCountryStatus);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The domestic calculation does not read the class, so it is fixed at position 2 and
		// disabled, and the per-kg rate is fetched once now for later presses.
		if (isCountryStatus == COUNTRY_DOMESTIC) {
			spin_sclass.setSelection(2);
			spin_sclass.setEnabled(false);
			DomesticWeightTask domeWeightTask = new DomesticWeightTask();
			// On newer platforms executeOnExecutor with the thread pool lets the task start
			// without waiting behind other AsyncTasks on the default serial executor.
			if (AppInfoUtility.isICSCompatibility()) {
				domeWeightTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				domeWeightTask.execute();
			}
		}
		
		itemList=(LinearLayout)fragActivity.findViewById(R.id.item_List);
		
		fragActivity.findViewById(R.id.img_top_close).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.calculate).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.add_item).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.plus).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.minus).setOnClickListener(mClickListener);
	}
	


    /**
     * Counts bags heavier than 23 kg: the first bag from item_kg, then every row from child
     * position 2 onward whose weight text is not empty. Example: a first bag of 25 kg and rows of
     * 20 and 30 kg give 2. The count feeds the surcharges in finalCalculate_America.
     */
    private int getOver23KgBaggageCount() {
    	// 1 count for current item, over 23 kg
    	int over23kgBaggageCnt = 0;
    	if (item_kg > 23) {
    		over23kgBaggageCnt++;
    	}
    	
		if (itemList != null && itemList.getChildCount() > 2) {
			for (int i = 2; i < itemList.getChildCount(); i++) {
				TextView txtItemKg = (TextView) itemList.getChildAt(i).findViewById(R.id.item_kg);
				logger.d("calculateTotalWeight(), txtItemKg(%s) --> (%s)", i, txtItemKg.getText().toString());
				if (StringUtility.isNotNullOrEmpty(txtItemKg.getText().toString())) {
					if (Integer.parseInt(txtItemKg.getText().toString()) > 23) {
						over23kgBaggageCnt++;
					}
				}
			}
		}
		logger.d("calculateTotalWeight(), itemList.getChildCount(%s) over23kgBaggageCnt(%s)"
			, itemList.getChildCount()-2, over23kgBaggageCnt);
		return over23kgBaggageCnt;
    	
    }

	
	/**
	 * Runs on the DomesticWeightTask thread: downloads the domestic per-kg rate list and stores in
	 * amount_domestic the amount of the route entry that matches. It returns false on every path,
	 * which ends the task's loop after one call; a parse error is only printed and leaves
	 * amount_domestic as it was.
	 */
	public boolean readDataD() {
		String wUrl = UrlConstants.OZMOBILE_HOST + "/airportsvc/interface.do?iface=domweight";
		getJson = NetworkUtility.executeHttpUrlRequest(wUrl);
		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) logger.d("readDataD(), DUMP %s", getJson);
		
		if (StringUtility.isNullOrEmpty(getJson)) {
			// isError is set to true here and in readData and is cleared only when readData gets
			// a response, so once this request returns empty every later domestic calculation
			// shows "Not Available".
			isError = true;
		} else {
			try {
				json = new JSONObject(getJson);
				JSONArray listArray = json
						.getJSONObject("result").getJSONArray("list");

				for (int i = 0; i < listArray.length(); i++) {
					// && binds tighter than ||, so an entry matches in either direction; for GMP
					// to CJU, entries CJU→GMP and GMP→CJU both match, and a later match overwrites
					// an earlier one.
					if (listArray.getJSONObject(i).getString("depCity").equals(getDepCity) && listArray.getJSONObject(i).getString("arrCity").equals(getArrCity)
							|| listArray.getJSONObject(i).getString("arrCity").equals(getDepCity) && listArray.getJSONObject(i).getString("depCity").equals(getArrCity)) {
						amount_domestic = Integer.parseInt(listArray.getJSONObject(i).getString("amount"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Runs on the UI thread. Free allowance by level: 15 kg at position 0, 25 at 1, 35 at 2 and 45
	 * above. Example: position 0 with 20 kg total gives 5 kg over and a fee of 5 × amount_domestic
	 * KRW; while amount_domestic is still 0 the fee shows 0.
	 */
	public void finalCalulate_Domestic() {
		fragActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String formattedEaKg = String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2);
				((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(formattedEaKg);

				if (level == LEVEL_SILVER)
					domesticOrNoneAmerica = 15;
				if (level == LEVEL_GOLD)
					domesticOrNoneAmerica = 25;
				if (level == LEVEL_TRAVEL)
					domesticOrNoneAmerica = 35;
				if (level > LEVEL_TRAVEL)
					domesticOrNoneAmerica = 45;

				if (isError) {
					((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText("Not Available");
					((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText("Not Available");
				} else {
					// At or below the allowance, "0 kg" and "-" are shown instead of a zero fee.
					if (totalKg2 - domesticOrNoneAmerica > 0) {
						((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText(String.valueOf(totalKg2- domesticOrNoneAmerica) + " kg");
						((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText(CommonUtility.formatNumber(((totalKg2 - domesticOrNoneAmerica) * (amount_domestic))) + "KRW");
					} else {
						((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText("0 kg");
						((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText("-");
					}
				}
			}
		});
	}

	/**
	 * Picks the free allowance from level and seat class, then hands the excess kg to
	 * ExAmericaWeightTask, whose server reply is what gets shown. The allowance grows by 10 kg per
	 * level step and per class step up, from 20 kg (level 0, position 2) to 70 kg (level above 2,
	 * first class). If sclass matches no case, the previous allowance stays.
	 */
	public void finalCalulate_None_America() {
		String formattedEaKg = String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2);
		((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(formattedEaKg);
		
		if (level == LEVEL_SILVER) {
			switch (sclass) {
			case CLASS_FIRST:
				domesticOrNoneAmerica = 40;
				break;
			case CLASS_BUSINESS:
				domesticOrNoneAmerica = 30;
				break;
			case 2:
				domesticOrNoneAmerica = 20;
				break;

			default:
				break;
			}
		}

		if (level == LEVEL_GOLD) {
			switch (sclass) {
			case CLASS_FIRST:
				domesticOrNoneAmerica = 50;
				break;
			case CLASS_BUSINESS:
				domesticOrNoneAmerica = 40;
				break;
			case 2:
				domesticOrNoneAmerica = 30;
				break;
			default:
				break;
			}
		}

		if (level == LEVEL_TRAVEL) {
			switch (sclass) {
			case CLASS_FIRST:
				domesticOrNoneAmerica = 60;
				break;
			case CLASS_BUSINESS:
				domesticOrNoneAmerica = 50;
				break;
			case 2:
				domesticOrNoneAmerica = 40;
				break;
			default:
				break;
			}
		}

		if (level > LEVEL_TRAVEL) {
			switch (sclass) {
			case CLASS_FIRST:
				domesticOrNoneAmerica = 70;
				break;
			case CLASS_BUSINESS:
				domesticOrNoneAmerica = 60;
				break;
			case 2:
				domesticOrNoneAmerica = 50;
				break;

			default:
				break;
			}
		}

		// Example: level 1, class position 2, 42 kg total: allowance 30, so "12" is sent; below
		// the allowance 0 is sent rather than a negative weight.
		int calcWeight = totalKg2 - domesticOrNoneAmerica;
		if (calcWeight < 0) calcWeight = 0;
		// A fresh task is made per press because an AsyncTask instance can be executed only once.
		ExAmericaWeightTask exAmericaWeightTask = new ExAmericaWeightTask();
		exAmericaWeightTask.setParamData(String.valueOf(calcWeight));
		if (AppInfoUtility.isICSCompatibility()) {
			exAmericaWeightTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			exAmericaWeightTask.execute();
		}
	}
	
	/**
	 * Runs on the ExAmericaWeightTask thread: builds the query from the route fields and the
	 * excess weight, reads price and currency from the reply and posts the text update to the UI
	 * thread. acno becomes empty when missing. It returns false on every path, so the task's loop
	 * makes one call.
	 */
	public boolean readData(String weight) {
		String acno = asianaPrefs.getAcno();
		acno = StringUtility.isNullOrEmpty(acno) ? "" : acno; 
		logger.d("initData(), isCountryStatus(%s) DEP(%s,%s %s:%s) -> ARR(%s:%s)"
				,isCountryStatus, getDepCountryCode, getDepCityCode, getDepCity, getDepArea, getArrCity, getArrArea);
		String postURL = UrlConstants.URL_SEARCH_WEIGHT
								+ "&depAirport=" + getDepCity
								+ "&arrAirport=" + getArrCity
								+ "&excessWeight=" + weight
								+ "&depArea=" + getDepCountryCode
								+ "&depCity=" + getDepCityCode
								+ "&acno=" + acno;
		jsonString = NetworkUtility.executeHttpUrlRequest(postURL);
		if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) logger.d("readData(), DUMP %s", jsonString);
		
		if (StringUtility.isNullOrEmpty(jsonString)) {
			// An empty reply marks the error and shows "Not Available" in both result fields.
			isError = true;
			fragActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText("Not Available");
					((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText("Not Available");
				}
			});
		} else {
			// Any reply clears the flag, including one set by an earlier failed readDataD.
			isError = false;
			try {
				json = new JSONObject(jsonString);
				// The price may carry decimals and is cut to an int, so "123.75" becomes 123; if
				// setPrice is empty, no text is changed.
				String price = json.getString("setPrice");
				
				if (StringUtility.isNotNullOrEmpty(price)) { 
					exceeded_money = (int) Double.parseDouble(price);
					final String currency = json.getString("setCurrency");
					
					fragActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isError) {
								((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText("Not Available");
								((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText("Not Available");
							} else {
								// The shown kg is recomputed from totalKg2 and
								// domesticOrNoneAmerica when the runnable runs, not taken from the
								// weight that was sent.
								int calcWeight = totalKg2 - domesticOrNoneAmerica;
								if (calcWeight < 0) calcWeight = 0;
								((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText(String.valueOf(calcWeight) + " kg");
								((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText(CommonUtility.formatNumber(exceeded_money) + " " + currency);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
		
	}
	

	/**
	 * Piece-based fee for America routes, and for Saipan when isSaipan is true; runs on the UI
	 * thread and never calls the server. Levels 0 and 1 get 2 free pieces, higher levels 3; each
	 * extra piece costs PEACE_MONEY, or MONEY_AMOUNT on Saipan. For class positions 0 and 1 a
	 * single MONEY_AMOUNT is added only when both the bag count and the over-23 kg count exceed
	 * the free pieces; for position 2 each over-23 kg bag adds MONEY_AMOUNT. Departures from the
	 * listed airports show KRW, others USD after integer division by 1000.
	 */
	public void finalCalculate_America(boolean isSaipan) {
		
		// 초과되는 짐 개수 kg을 나중에 적용하기 위해 여기에서 미리 계산함.
		int over23kgBaggageCnt = getOver23KgBaggageCount();
		
		String formattedEaKg = String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2);
		((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(formattedEaKg);
		((TextView) fragActivity.findViewById(R.id.exceeded_kg)).setText("N/A");
		
		// Example: level 0, position 2, not Saipan, 3 bags with one over 23 kg: 200000 × 1 +
		// 100000 × 1 = 300000, shown in KRW from ICN or as 300 USD elsewhere.
		exceeded_money = 0;
		int baggageCnt = index;
		if (level == LEVEL_SILVER || level == LEVEL_GOLD) {
			if (sclass == CLASS_FIRST || sclass == CLASS_BUSINESS) {
				if (baggageCnt > 2) {
					if (!isSaipan) {
						exceeded_money = exceeded_money + PEACE_MONEY * (baggageCnt - 2);
					} else {
						exceeded_money = exceeded_money + ((baggageCnt - 2) * MONEY_AMOUNT);
					}
					// Reached only with more than 2 bags; the surcharge is one MONEY_AMOUNT
					// however many bags are over 23 kg.
					if (over23kgBaggageCnt > 2) {
						exceeded_money = exceeded_money + MONEY_AMOUNT;
					}
				}
			} else if (sclass == 2) {
				
				if (baggageCnt > 2) {
					if (!isSaipan) {
						exceeded_money = exceeded_money + PEACE_MONEY * (baggageCnt - 2);
					} else {
						exceeded_money = exceeded_money + ((baggageCnt - 2) * MONEY_AMOUNT);
					}
				}
				// Added even when the bag count is within the free pieces.
				exceeded_money = exceeded_money + (MONEY_AMOUNT * over23kgBaggageCnt);
			}
		} else if (level > LEVEL_GOLD) {
			if (sclass == CLASS_FIRST || sclass == CLASS_BUSINESS) {

				if (baggageCnt > 3) {
					if (!isSaipan) {
						exceeded_money = exceeded_money + PEACE_MONEY * (baggageCnt - 3);
					} else {
						exceeded_money = exceeded_money + ((baggageCnt - 3) * MONEY_AMOUNT);
					}

					if (over23kgBaggageCnt > 3) {
						exceeded_money = exceeded_money + MONEY_AMOUNT;
					}
				}
			} else if (sclass == 2) {
				// This branch uses MONEY_AMOUNT on Saipan routes, like the other three branches.
				if (index > 3) {
					if (!isSaipan) {
						exceeded_money = exceeded_money + PEACE_MONEY * (index- 3);
					} else {
						exceeded_money = exceeded_money + ((index - 3) * MONEY_AMOUNT);
					}
				}

				exceeded_money = exceeded_money + (MONEY_AMOUNT * over23kgBaggageCnt);
			}
		}
		// 국내 공항 출발이면 KRW, 그 외는 USD로 표시
		if (getDepCity.equals("KWJ") || getDepCity.equals("TAE") || getDepCity.equals("MWX") || getDepCity.equals("PUS") || getDepCity.equals("GMP") || getDepCity.equals("ICN") || getDepCity.equals("RSU") || getDepCity.equals("USN") || getDepCity.equals("CJU") || getDepCity.equals("HIN") || getDepCity.equals("CJJ") || getDepCity.equals("KPO")) {
			((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText(CommonUtility.formatNumber(exceeded_money) + " KRW");
		}
		else {
			((TextView) fragActivity.findViewById(R.id.exceeded_money)).setText(CommonUtility.formatNumber(exceeded_money / 1000) + " USD");
		}
	}



	/**
	 * Appends one bag row to itemList; its delete, plus and minus handlers close over this row's
	 * view and weight text and update the shared index and totalKg2.
	 */
	public void DrawItems(int indexD) {
	    final View vv=LayoutInflater.from(asianaApp).inflate(R.layout.myflight_baggage_calculate_item,null);
	    ImageView del = (ImageView) vv.findViewById(R.id.del_item);
	    ImageView plus = (ImageView)vv.findViewById(R.id.item_plus);
	    ImageView minus = (ImageView)vv.findViewById(R.id.item_minus);
	    
	    final TextView txtItemKg = (TextView) vv.findViewById(R.id.item_kg);
	    txtItemKg.setText(String.valueOf(DEFAULT_TOTAL_KG));
	    del.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // The row's current weight is taken off the total before the row goes away;
	            // totalKg2 is clamped at 0.
	            int currItemKg = Integer.parseInt(txtItemKg.getText().toString());
                index--;
                itemList.removeView(vv);
                totalKg2 = totalKg2 - currItemKg;
                if (totalKg2 < 0) totalKg2 = 0;
                String formattedEaKg = String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2);
                ((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(formattedEaKg);
	        }
	    });
	    
	    plus.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            int currItemKg = Integer.parseInt(txtItemKg.getText().toString());
	            // Same 32 kg cap as the first bag.
	            if(currItemKg < MAX_KG_PER_BAGGAGE){
	                currItemKg++;
	                txtItemKg.setText(String.valueOf(currItemKg));
	                totalKg2++;
	            }            
	            String formattedEaKg = String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2);
	            ((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(formattedEaKg);
	        }
	    });
	    
	    minus.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            int currItemKg = Integer.parseInt(txtItemKg.getText().toString());
	            // A row cannot go below DEFAULT_TOTAL_KG, and the total is lowered only while
	            // above it.
	            if(currItemKg > DEFAULT_TOTAL_KG){
	                currItemKg--;
	                txtItemKg.setText(String.valueOf(currItemKg));                
	                if (totalKg2 > DEFAULT_TOTAL_KG) totalKg2--;
	            }
	            String formattedEaKg = String.format(getString(R.string.cal_set_kg_count_value), index, totalKg2);
	            ((TextView) fragActivity.findViewById(R.id.txt_weight_count)).setText(formattedEaKg);
	        }
	    });
	    itemList.addView(vv);
	}
	
	
	/**
	 * Returns to the flight detail screen, passing back the flight object received in the
	 * arguments; returns true.
	 */
	public boolean procBackKey() {
		logger.d("procBackKey()");
		MyFlightsDetailFragment frag = new MyFlightsDetailFragment();
		Bundle params = new Bundle();
		params.putParcelable("flight_simple_obj", paramFlightSimpleObj);
		frag.setArguments(params);
		switchFragment(frag,5);
		return true;
	}
	
	/**
	 * Shows the progress dialog, calls readDataD once on a background thread and dismisses the
	 * dialog when done. In doInBackground readDataD runs only while sum is 0, the first pass; its
	 * false result clears flag_read, so the loop ends after one 100 ms sleep. onCancelled clears
	 * flag_read as well, which stops the loop.
	 */
	private class DomesticWeightTask extends AsyncTask<Void, Void, Void> {
		private boolean isCanceled = false; // false : 취소 안된 상태, true : 취소 된 상태
		private boolean flag_read = true;
	
		@Override
		protected void onPreExecute() {
			ProgressDialogHelper.show(fragActivity);
			isCanceled = false;
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			logger.d("DomesticWeightTask::doInBackground(%s)", isCanceled);
			if (!isCanceled) {
				long sum = 0;
				while (flag_read) {
					if (sum == 0)
						flag_read = readDataD();
					sum = sum + 1;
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
			logger.d("DomesticWeightTask::onPostExecute(%s)", isCanceled);
			ProgressDialogHelper.dismiss();
			this.cancel(true);
			this.cancel(true);
		}
	
		@Override
		protected void onCancelled() {
			ProgressDialogHelper.dismiss();
			this.cancel(true);
			isCanceled = true;
			flag_read = false;
		}
	
	}
	
	/*****
	 * 미주 외 노선 초과 수하물 요금 조회 async
	 */
	private class ExAmericaWeightTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs readData once on a background thread behind the progress dialog, with the same
		 * single-pass loop and cancel handling as DomesticWeightTask. weight is the excess kg as a
		 * decimal string and must be set through setParamData before execute, or the query carries
		 * "null".
		 */
		private String weight;
		private boolean isCanceled = false; // false : 취소 안된 상태, true : 취소 된 상태
		private boolean flag_read = true;
		
		/**
		 * Receives the clamped excess weight computed by finalCalulate_None_America.
		 */
		public void setParamData(String weight) {
			this.weight = weight;
		}
	
		@Override
		protected void onPreExecute() {
			ProgressDialogHelper.show(fragActivity);
			isCanceled = false;
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			logger.d("ExAmericaWeightTask::doInBackground(%s)", isCanceled);
			if (!isCanceled) {
				long sum = 0;
				// Only the first pass calls readData; its false result ends the loop after one 100
				// ms sleep.
				while (flag_read) {
					if (sum == 0)
						flag_read = readData(weight);
					sum = sum + 1;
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
			logger.d("ExAmericaWeightTask::onPostExecute(%s)", isCanceled);
			ProgressDialogHelper.dismiss();
			this.cancel(true);
			this.cancel(true);
		}
	
		@Override
		protected void onCancelled() {
			ProgressDialogHelper.dismiss();
			this.cancel(true);
			isCanceled = true;
			flag_read = false;
		}
	
	}
	
}
