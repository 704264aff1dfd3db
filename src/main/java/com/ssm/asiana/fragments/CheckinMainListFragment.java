/*
 * Lists the boarding passes saved as JSON files in the app's private files directory and opens a
 * per-pass screen when one is tapped. Every onResume rebuilds the list: each file whose name
 * starts with "save" and ends with ".json" becomes a CheckinObj, the results are sorted by
 * departure date and time, and a new adapter is bound to the list view. When nothing loads, an
 * empty-state area and a message are shown instead. The views are looked up in onActivityCreated,
 * so they exist before loadBarcodeList first runs in onResume.
 */
package com.ssm.asiana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.SimbolFactory;
import com.ssm.asiana.adapters.CheckinMainListAdapter;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.listeners.ListViewListener;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.AppBuildCheckFlag;
import com.ssm.asiana.utils.CommonUtility;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class CheckinMainListFragment extends BaseContentsFragment 
{
	private static Logger logger = Logger.getLogger(CheckinMainListFragment.class);
	
	private ListView	listView;
	private TextView	txtNoBoardingPass;
	private View		areaEmpty;
	private List<CheckinObj> arrCheckin = new ArrayList<CheckinObj>();
	private CheckinMainListAdapter listAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		logger.d("onCreateView()");
		return inflater.inflate(R.layout.checkin_list_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		logger.d("onActivityCreated()");
		
		super.onActivityCreated(savedInstanceState);
		initData();
		initUI();
	}
	
	private void initData() 
	{

	}
	
	private void initUI() 
	{
		// Views are found through the hosting activity, not the fragment's own root. The empty
		// area starts hidden, and loadBarcodeList makes it visible when no pass loads.
		areaEmpty = fragActivity.findViewById(R.id.empty);
		areaEmpty.setVisibility(View.GONE);
		txtNoBoardingPass = (TextView) fragActivity.findViewById(R.id.checkin_title);
		listView = (ListView)fragActivity.findViewById(R.id.lst_checkin);
		
	}
	
	@Override
	public void onResume() 
	{
		logger.d("onResume()");
		super.onResume();
		loadBarcodeList();
		
	}

	private void loadBarcodeList() 
	{
		logger.d("loadBarcodeList()");
		// The shared SCHEME_PARAM is reset to null every time the list is reloaded.
		SimbolFactory.SCHEME_PARAM = null;
		try {
			// The list is cleared first so that each resume rebuilds it instead of adding the same
			// passes again.
			if (arrCheckin != null) {
				arrCheckin.clear();
			}
			File[] 				files = fragActivity.getFilesDir().listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					logger.d("loadBarcodeList::accept(), name(%s)", name);
					// Only names with both the prefix and the suffix are read; for example
					// "save1.json" is accepted and "backup.json" is not.
					if (name.startsWith("save") && name.endsWith(".json")) {
						return true;
					}
					return false;
				}
			});

			String		readBytes	= null;
			JSONObject	object		= null;
			InputStream	is			= null;
			for (File f : files) {
				// Each file is read fully into a string and its stream is closed before the text
				// is parsed.
				is			= new FileInputStream(f);
				readBytes	= Utils.inputStream2String(is);
				is.close();
				if (AppBuildCheckFlag.SHOW_API_RESPONSE_DUMP) {
					logger.d("loadBarcodeList(), DUMP %s", readBytes);
				}
				object = new JSONObject(readBytes);
				CheckinObj checkinObj = new CheckinObj();
				// getString throws when a required key is missing. The catch below then ends the
				// whole loop, so that file and every file after it are skipped, while the passes
				// already added are kept.
				checkinObj.setCarrier(object.getString("Carrier"));
				checkinObj.setFltNo(object.getString("FltNo"));
				checkinObj.setDepDate(object.getString("DepDate"));
				checkinObj.setDepTime(object.getString("DepTime"));
				checkinObj.setDepCity(object.getString("DepCity"));
				// ArrDate, ArrTime and OriginalArrCity are optional when setting fields; the
				// domestic check below reads OriginalArrCity as an empty string when it is absent.
				if (object.has("ArrDate")) {
					checkinObj.setArrDate(object.getString("ArrDate"));
				}
				if (object.has("ArrTime")) {
					checkinObj.setArrTime(object.getString("ArrTime"));
				}
				checkinObj.setArrCity(object.getString("ArrCity"));
				checkinObj.setPnrNo(object.getString("PnrNo"));
				checkinObj.setOriginalDepCity(object.getString("OriginalDepCity"));
				if (object.has("OriginalArrCity")) {
					checkinObj.setOriginalArrCity(object.getString("OriginalArrCity"));
				}
				checkinObj.setBoardingDate(object.getString("BoardingDate"));
				checkinObj.setBoardingTime(object.getString("BoardingTime"));
				
				checkinObj.setDomestic(CommonUtility.isDomestic(object.getString("OriginalDepCity"), object.optString("OriginalArrCity")));
				arrCheckin.add(checkinObj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This check runs after the catch, so passes parsed before a failure are still bound and
		// shown.
		if (arrCheckin == null || arrCheckin.size() <= 0) {
			logger.d("loadBarcodeList(), barcodes is null");
			areaEmpty.setVisibility(View.VISIBLE);
			txtNoBoardingPass.setText(R.string.no_bording_pass);
			
		} else {
			bindingList();
			
		}
	}
	
	private void bindingList() 
	{
		logger.d("bindingList()");
		
		// The list is sorted in place before the adapter is built, so the rows appear in departure
		// order.
		Collections.sort(arrCheckin, comparator);
		
		listAdapter = new CheckinMainListAdapter(fragActivity, R.layout.checkin_list_item,arrCheckin);
		listView.setAdapter(listAdapter);
		listAdapter.setViewListener(new ListViewListener() {
			@Override
			public void onClicked(BaseObj baseObj) {
				logger.d("bindingList(), onClicked(%s)", baseObj);
				// Only CheckinObj clicks open the next screen; any other BaseObj is logged and
				// ignored.
				if (baseObj instanceof CheckinObj) {
					final CheckinObj barcodeItem = baseObj.as(CheckinObj.class);

					gotoCheckinBarcodeList(barcodeItem);

				}
			}

			@Override
			public void onLongClicked(BaseObj baseObj) {
				
			}
		});
		
	}
	
	/**
	 * Joins each pass's departure date and time into one string and compares the two strings with
	 * a Collator for the default locale. As a side effect it stores that joined string on both
	 * objects through setDepDateTime.
	 */
	final Comparator<CheckinObj> comparator = new Comparator<CheckinObj>(){
		@Override
		public int compare(CheckinObj obj1, CheckinObj obj2) 
		{
			String strDepDate1 = obj1.getDepDate() + obj1.getDepTime();
			String strDepDate2 = obj2.getDepDate() + obj2.getDepTime();

			obj1.setDepDateTime(strDepDate1);
			obj2.setDepDateTime(strDepDate2);

			return Collator.getInstance().compare(obj1.getDepDateTime(), obj2.getDepDateTime());

		}
	};
	
	private void gotoCheckinBarcodeList(CheckinObj barcode) {
		logger.d("gotoCheckinBarcodeList()");
		// The value passed to switchFragment depends on the stored main type: 0 gives 2, 1 gives
		// 3, and any other value keeps the default of 5.
		int from = 5;
		final int mainType = CommonPreference.get().getCurrentMaintype();
		if (mainType == 0) {
			from = 2;
		} else if (mainType == 1) {
			from = 3;
		}
		
		CheckinUserListFragment frag = new CheckinUserListFragment();
		Bundle bundle = new Bundle();
		// The chosen pass is handed to CheckinUserListFragment as a Parcelable under the
		// "barcode_obj" key.
		bundle.putParcelable("barcode_obj", barcode);
		frag.setArguments(bundle);
		switchFragment(frag, from);
	}

}
