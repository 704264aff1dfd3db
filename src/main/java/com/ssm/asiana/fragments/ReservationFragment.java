/*
 * Reservation menu screen whose two image buttons each open an in-app web page. Button01 opens the
 * reservation list and Button02 opens the no-login reservation search. The chosen page is built by
 * UrlConstants.getURLByIType and passed, with flags, in the arguments of a WebCommonFragment that
 * switchFragment shows. The views are looked up through the host activity after onActivityCreated.
 */
package com.ssm.asiana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.utils.LocaleUtility;
import com.ssm.asiana.utils.Logger;

/**
 * Reservation menu fragment
 * 
 */
public class ReservationFragment extends BaseContentsFragment {

	private static Logger logger = Logger.getLogger(ReservationFragment.class);

	private CookieManager cookieManager;

	private boolean cookies = false;

	private String paramUrl = UrlConstants.getURLByIType("http://m%s%s.airline.example/I/%s/MIndex.do");

	String lang = LocaleUtility.getAsianaLanguageCode(langType);

	TextView title;

	ImageView button01;
	ImageView button02;

	ImageView img01;
	ImageView img02;
	TextView tex01;
	TextView tex02;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		View v = inflater.inflate(R.layout.reference_layout, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);

		initUI();

	}

	@Override
	public void onResume() {
		logger.d("onResume()");
		super.onResume();
	}

	private void initUI() {
		// Views are found on the host activity, so this needs the inflated layout to be attached
		// already, which holds by onActivityCreated.
		title = (TextView) fragActivity.findViewById(R.id.txt_reference_label);
		button01 = (ImageView) fragActivity.findViewById(R.id.Button01);
		button02 = (ImageView) fragActivity.findViewById(R.id.Button02);

		button01.setOnClickListener(mClickListener);
		button02.setOnClickListener(mClickListener);

	}

	/**
	 * The listener holds one WebCommonFragment and one Bundle for its whole life, so both buttons
	 * reuse the same instances and argument values carry over between taps.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		// The same value is passed to switchFragment on both paths.
		int from = 3;
		String url;
		String lang = LocaleUtility.getAsianaLanguageCode(langType);

		
		WebCommonFragment webFrag = new WebCommonFragment();
		Bundle params = new Bundle();

		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.Button01:
				url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/ReservationList.do");
				params.putString("url", url);
				// Only this path sets check_cookies; because the Bundle is shared, a later
				// Button02 tap still carries false from here, while a Button02 tap with no earlier
				// Button01 tap has no such key.
				params.putBoolean("check_cookies", false);
				params.putBoolean("preventBackKey", true);
	            webFrag.setArguments(params);
	            switchFragment(webFrag, from);
				
				break;
			case R.id.Button02:
				// The fragment part of the URL is kept as given, so the web page receives it along
				// with the address.
				url = UrlConstants.getURLByIType("https://m%s%s.airline.example/I/%s/ReservationSearch.do#noLoginReservationSearchPage");
				params.putString("url", url);
				params.putBoolean("preventBackKey", true);
	            webFrag.setArguments(params);
	            switchFragment(webFrag, from);
				
				break;

			}

		}
	};

}
