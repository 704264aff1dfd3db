/*
 * Draws a 42-cell month grid and turns a tapped cell into a date for the flight search. initData
 * sets selectedDate from the arguments and month to the first of that month. drawMonth tags each
 * cell with its day number or null and enables only the days of that month, so the day listener
 * can read the tag back. Prev and next only move month and redraw, and every exit, whether a tap
 * or back, goes through gotoMyFlightsMain.
 */
package com.ssm.asiana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseContentsFragment;
import com.ssm.asiana.utils.DateUtility;
import com.ssm.asiana.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Month calendar for the My Flights departure date. Opens on the month of the "date" argument
 * (milliseconds), with that day selected; prev/next change the month. A day from yesterday on
 * returns to MyFlightsMainFragment's search page with "dateOut" (yyyy.MM.dd) and "dateDayOut"
 * (its day of the week, SUN..SAT, the key of the schedule's day flags).
 */
public class MyFlightsCalendarFragment extends BaseContentsFragment {
	private static Logger logger = Logger.getLogger(MyFlightsCalendarFragment.class);

	/** 6 weeks of 7 days, Sunday first. */
	private static final int[] DAY_AREAS = {
		R.id.DayArea01, R.id.DayArea02, R.id.DayArea03, R.id.DayArea04, R.id.DayArea05, R.id.DayArea06,
		R.id.DayArea07, R.id.DayArea08, R.id.DayArea09, R.id.DayArea10, R.id.DayArea11, R.id.DayArea12,
		R.id.DayArea13, R.id.DayArea14, R.id.DayArea15, R.id.DayArea16, R.id.DayArea17, R.id.DayArea18,
		R.id.DayArea19, R.id.DayArea20, R.id.DayArea21, R.id.DayArea22, R.id.DayArea23, R.id.DayArea24,
		R.id.DayArea25, R.id.DayArea26, R.id.DayArea27, R.id.DayArea28, R.id.DayArea29, R.id.DayArea30,
		R.id.DayArea31, R.id.DayArea32, R.id.DayArea33, R.id.DayArea34, R.id.DayArea35, R.id.DayArea36,
		R.id.DayArea37, R.id.DayArea38, R.id.DayArea39, R.id.DayArea40, R.id.DayArea41, R.id.DayArea42 };
	private static final int[] DAY_TEXTS = {
		R.id.DayText01, R.id.DayText02, R.id.DayText03, R.id.DayText04, R.id.DayText05, R.id.DayText06,
		R.id.DayText07, R.id.DayText08, R.id.DayText09, R.id.DayText10, R.id.DayText11, R.id.DayText12,
		R.id.DayText13, R.id.DayText14, R.id.DayText15, R.id.DayText16, R.id.DayText17, R.id.DayText18,
		R.id.DayText19, R.id.DayText20, R.id.DayText21, R.id.DayText22, R.id.DayText23, R.id.DayText24,
		R.id.DayText25, R.id.DayText26, R.id.DayText27, R.id.DayText28, R.id.DayText29, R.id.DayText30,
		R.id.DayText31, R.id.DayText32, R.id.DayText33, R.id.DayText34, R.id.DayText35, R.id.DayText36,
		R.id.DayText37, R.id.DayText38, R.id.DayText39, R.id.DayText40, R.id.DayText41, R.id.DayText42 };

	private Calendar selectedDate = Calendar.getInstance();
	/** The first day of the month shown. */
	private Calendar month = Calendar.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.d("onCreateView()");
		return inflater.inflate(R.layout.myflight_calendar_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.d("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		initData();
		initUI();
	}

	private void initData() {
		Bundle bundle = getArguments();
		// A missing or non-positive "date" leaves selectedDate at the current time, as
		// Calendar.getInstance set it.
		if (bundle != null && bundle.getLong("date") > 0) {
			selectedDate.setTimeInMillis(bundle.getLong("date"));
		}
		// month keeps selectedDate's time of day, and only its day is forced to 1, which drawMonth
		// needs to find the weekday of the first cell.
		month.setTimeInMillis(selectedDate.getTimeInMillis());
		month.set(Calendar.DAY_OF_MONTH, 1);
		logger.d("initData(), date(%s)", selectedDate.getTime());
	}

	private void initUI() {
		fragActivity.findViewById(R.id.img_btn_prev).setOnClickListener(mClickListener);
		fragActivity.findViewById(R.id.img_btn_next).setOnClickListener(mClickListener);
		for (int id : DAY_AREAS) {
			fragActivity.findViewById(id).setOnClickListener(mDayClickListener);
		}
		drawMonth();
	}

	private void drawMonth() {
		((TextView) fragActivity.findViewById(R.id.DateText)).setText(new SimpleDateFormat("yyyy.MM").format(month.getTime()));

		// Index of the cell holding day 1, since DAY_OF_WEEK counts from SUNDAY like the
		// Sunday-first grid; a month starting on Wednesday (4) gives firstCell 3, so cells 0 to 2
		// are blank and cell 3 shows 1.
		int firstCell = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		boolean selectedMonth = month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
				&& month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH);

		for (int i = 0; i < DAY_AREAS.length; i++) {
			// With firstCell 3 and 31 days, cell 33 gives 33 - 3 + 1 = 31, and cells 34 to 41 fall
			// outside the month.
			int day = i - firstCell + 1;
			boolean inMonth = day >= 1 && day <= lastDay;
			View area = fragActivity.findViewById(DAY_AREAS[i]);
			// Cells outside the month get a null tag and are disabled, so they take no clicks and
			// the day listener never unboxes a null tag.
			area.setTag(inMonth ? Integer.valueOf(day) : null);
			area.setEnabled(inMonth);
			// A cell is marked only in the selected date's own month, so the same day number in
			// other months stays unselected.
			area.setSelected(inMonth && selectedMonth && day == selectedDate.get(Calendar.DAY_OF_MONTH));
			((TextView) fragActivity.findViewById(DAY_TEXTS[i])).setText(inMonth ? String.valueOf(day) : "");
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any view other than the prev button moves forward; Calendar.add rolls the year over,
			// so January minus one gives December of the year before.
			month.add(Calendar.MONTH, v.getId() == R.id.img_btn_prev ? -1 : 1);
			drawMonth();
		}
	};

	private View.OnClickListener mDayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cloned so that picking a day leaves the shown month unchanged.
			Calendar date = (Calendar) month.clone();
			date.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());

			// the search goes back no further than yesterday
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DATE, -1);
			// Set to midnight of yesterday, so a date at any time of yesterday passes the check
			// below while the day before is refused.
			yesterday.set(Calendar.HOUR_OF_DAY, 0);
			yesterday.set(Calendar.MINUTE, 0);
			yesterday.set(Calendar.SECOND, 0);
			yesterday.set(Calendar.MILLISECOND, 0);
			if (date.before(yesterday)) {
				asianaApp.showToast(R.string.toast_msg_limited_before_yesterday_date);
				return;
			}

			Bundle params = new Bundle();
			params.putString("dateOut", new SimpleDateFormat("yyyy.MM.dd").format(date.getTime()));
			// The DAY_OF_WEEK value (1 for Sunday up to 7) is used directly as the index into
			// DateUtility.dayOfWeekEng.
			params.putString("dateDayOut", DateUtility.dayOfWeekEng[date.get(Calendar.DAY_OF_WEEK)]);
			gotoMyFlightsMain(params);
		}
	};

	private void gotoMyFlightsMain(Bundle params) {
		logger.d("gotoMyFlightsMain(), %s", params);
		// any "where" but "favorite" opens the search page the calendar was opened from
		params.putString("where", "calendar");
		MyFlightsMainFragment frag = new MyFlightsMainFragment();
		frag.setArguments(params);
		switchFragment(frag, 5);
	}

	/**
	 * Back returns to the search page with its date unchanged.
	 */
	public boolean procBackKey() {
		logger.d("procBackKey()");
		// The empty bundle carries no dateOut, so only the "where" flag goes back to the search
		// page.
		gotoMyFlightsMain(new Bundle());
		return true;
	}
}
