package com.ssm.asiana.fragments;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.shell.Shell;
import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.asiana.utils.ProgressDialogHelper;
import com.ssm.data.Favorite;
import com.ssm.data.FavoriteDAOFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.web.WebStandIn;

/** What the My Flights tests share: the app's main screen with the web stand-in, dates, and waiting for tasks. */
abstract class MyFlightsTestBase {
	/**
	 * Index 0 is unused because Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY).
	 */
	static final String[] WEEKDAY_KEYS = { "", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		WebStandIn.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Every My Flights test runs with main type 1.
		CommonPreference.get().setCurrentMaintype(1);
	}

	@After
	public void closeMainScreen() {
		// Destroying each screen keeps its timers and tasks from running into the next test.
		controller.pause().stop().destroy();
	}

	/** The day so many days from today, as yyyyMMdd. */
	static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
	}

	/** Days from today to the next given weekday (Calendar.MONDAY...), 1 to 7. */
	static int next(int weekday) {
		// With today Friday (6) and Monday (2): (2 - 6 + 7) % 7 = 3. The same weekday gives 0,
		// which becomes 7, so the result is never today.
		int days = (weekday - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
		return days == 0 ? 7 : days;
	}

	/** Saves a search route in the preferences the search page starts from. */
	static void route(String depCountry, String dep, String depName, String depArea, String arrCountry, String arr,
			String arrName, String arrArea) {
		// The search page reads its start route from these preferences, so the route must be set
		// before the page is shown.
		CommonPreference p = CommonPreference.get();
		p.setSavedDepCountryCode(depCountry);
		p.setSavedDepCityCode(dep);
		p.setSavedDepCityName(depName);
		p.setSavedDepCityArea(depArea);
		p.setSavedArrCountryCode(arrCountry);
		p.setSavedArrCityCode(arr);
		p.setSavedArrCityName(arrName);
		p.setSavedArrCityArea(arrArea);
	}

	/** The search page on a later date, as the calendar opens it. */
	MyFlightsMainFragment searchOn(int fromToday) throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		Bundle args = new Bundle();
		args.putString("dateOut", new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()));
		// Keys as the calendar sends them; April 20, 2099 gives "MON".
		args.putString("dateDayOut", WEEKDAY_KEYS[day.get(Calendar.DAY_OF_WEEK)]);
		args.putString("where", "calendar");
		MyFlightsMainFragment main = new MyFlightsMainFragment();
		main.setArguments(args);
		show(main);
		return main;
	}

	/** Searches and waits for the rows or the no-result text. */
	void search(final MyFlightsMainFragment main) throws Exception {
		// Clearing the rows and the no-result text first keeps the wait from passing on the
		// previous search.
		main.lstViewNewFlights.removeAllViews();
		main.txtSearchNoResult.setVisibility(View.GONE);
		click(R.id.btn_search);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return main.lstViewNewFlights.getChildCount() > 0 || main.txtSearchNoResult.getVisibility() == View.VISIBLE;
			}
		});
	}

	/** Taps the result row of a flight and waits for the screen it leads to. */
	Fragment tapFlight(MyFlightsMainFragment main, String flightNo) throws Exception {
		// Every row with that number is clicked. An unknown number clicks nothing, and the wait
		// ends once no progress dialog shows.
		for (int i = 0; i < main.lstViewNewFlights.getChildCount(); i++) {
			View row = main.lstViewNewFlights.getChildAt(i);
			if (flightNo.equals(text(row, R.id.txt_item_flight_no))) {
				row.performClick();
			}
		}
		// On a refused tap this returns whatever is showing, so callers must not cast it blindly.
		return awaitContent(MyFlightsDetailFragment.class);
	}

	/** The detail of a flight of GMP to CJU, found by a search of that day. */
	MyFlightsDetailFragment detailOf(String flightNo, int fromToday) throws Exception {
		route("KR1", "GMP", "Seoul(Gimpo)", "SEL", "KR1", "CJU", "Jeju", "CJU");
		MyFlightsMainFragment main = searchOn(fromToday);
		search(main);
		final MyFlightsDetailFragment detail = (MyFlightsDetailFragment) tapFlight(main, flightNo);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the detail has loaded and its first page is drawn.
				return detail.loadFinish && ((android.view.ViewGroup) activity.findViewById(R.id.area_each_page)).getChildCount() > 0;
			}
		});
		return detail;
	}

	void show(Fragment fragment) throws Exception {
		// 5 is the source the calendar test expects My Flights screens to come from.
		activity.switchContent(fragment, 5);
		shadowMainLooper().idle();
	}

	Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	Fragment awaitContent(final Class<?> kind) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Also stops when no progress dialog shows, so a refused step does not hang. The
				// caller checks the type.
				return kind.isInstance(content()) || !ProgressDialogHelper.isShowing();
			}
		});
		return content();
	}

	/** The phone's back key, as MainActivity hands it to the screen showing. */
	void back() {
		activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP,
				android.view.KeyEvent.KEYCODE_BACK));
		shadowMainLooper().idle();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		shadowMainLooper().idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	boolean visible(int id) {
		return activity.findViewById(id).isShown();
	}

	/** Picks a row of the list dialog showing. */
	static void pick(int position) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lst_myflights_item);
		// The row view comes from the adapter, so it need not be laid out on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowMainLooper().idle();
	}

	static List<Favorite> favourites() {
		return FavoriteFlightUtility.doLoadAllFavoriteFlight();
	}

	static void clearFavourites() {
		FavoriteDAOFactory.create(activityContext()).deleteAll();
	}

	static android.content.Context activityContext() {
		return com.ssm.asiana.base.BaseApplication.getCurrentApplication();
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	static void await(Callable<Boolean> condition) throws Exception {
		Shell.await(condition);
	}

	/** Taps the positive button of the alert showing. */
	static void ok() {
		// Always the newest alert, so the dialog being answered must be the last one opened.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowMainLooper().idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}
}
