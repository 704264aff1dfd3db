package com.ssm.asiana.fragments;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.models.FlightSimpleInfo;
import com.ssm.asiana.utils.FavoriteFlightUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/** The My Flights jobs, each from the screen the app opens it from, against the web stand-in's flight data. */
@RunWith(RobolectricTestRunner.class)
public class MyFlightsJobsTest extends MyFlightsTestBase {

	@Test
	public void searchTheDaysFlightsThenAnEmptyRouteAndGoBack() throws Exception {
		// Saves GMP to CJU as the route the search page starts from.
		route("KR1", "GMP", "Seoul(Gimpo)", "SEL", "KR1", "CJU", "Jeju", "CJU");
		// opened by a push message's link L20
		controller.pause().stop().destroy();
		// Rebuilds the main activity with the push-launch extras so that it opens on the My
		// Flights search. The old controller is torn down first so that only one activity is live.
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(activity, MainActivity.class)
				.putExtra("key_launch_from_push_noti_receiver", true).putExtra("d", "{\"l\":\"L20\"}")).setup();
		activity = controller.get();
		shadowMainLooper().idle();
		MyFlightsMainFragment main = (MyFlightsMainFragment) content();
		assertTrue(visible(R.id.area_new_flights_search));
		search(main);
		// the code-share BX flight and the OZ6xxx flight are left out
		assertEquals(4, main.lstViewNewFlights.getChildCount());
		View first = main.lstViewNewFlights.getChildAt(0);
		assertEquals("OZ8901", text(first, R.id.txt_item_flight_no));
		assertEquals("07:30", text(first, R.id.txt_item_dep_time));
		assertEquals("08:40", text(first, R.id.txt_item_arr_time));
		assertEquals("CJU", text(first, R.id.txt_item_arr_code));

		back();
		assertTrue(visible(R.id.area_new_flights_search));
		main.savedArrCityCode = "ICN";
		search(main);
		assertTrue(visible(R.id.txt_check_flight_no_result));
		assertFalse(visible(R.id.lst_new_flights));

		// The first back returns from the result to the search form, as above; the second leaves
		// My Flights for the main grid.
		back();
		back();
		assertTrue(content() instanceof MainGridNewFragment);
	}

	@Test
	public void pickCountryAirportsArrivalAndSwap() throws Exception {
		// An empty route, so the pickers start with nothing chosen.
		route("", "", "", "", "", "", "", "");
		final MyFlightsMainFragment main = new MyFlightsMainFragment();
		show(main);
		click(R.id.btn_search_dep_country);
		await(dialogShown());
		pick(0); // Korea: its first airport and that airport's first arrival are picked
		// The arrival fills in only after the country choice goes through, so the test waits for
		// it to read Jeju.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Jeju".equals(text(R.id.btn_search_arr_city));
			}
		});
		assertEquals("Seoul(Incheon)", text(R.id.btn_search_dep_city));

		click(R.id.btn_search_dep_city);
		pick(1); // Gimpo
		// Changing the departure airport sets the arrival again, to CJU, so the test waits for
		// both saved codes.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "GMP".equals(main.savedDepCityCode) && "CJU".equals(main.savedArrCityCode);
			}
		});
		click(R.id.btn_search_arr_city);
		await(dialogShown());
		pick(1); // Gwangju
		assertEquals("Gwangju", text(R.id.btn_search_arr_city));

		// The swap exchanges both the button labels and the saved codes the search uses.
		click(R.id.img_switch_dep_arr);
		assertEquals("Gwangju", text(R.id.btn_search_dep_city));
		assertEquals("Seoul(Gimpo)", text(R.id.btn_search_arr_city));
		assertEquals("KWJ", main.savedDepCityCode);
		assertEquals("GMP", main.savedArrCityCode);
	}

	@Test
	public void laterDatePickedInTheCalendar() throws Exception {
		route("KR1", "GMP", "Seoul(Gimpo)", "SEL", "KR1", "KWJ", "Gwangju", "KWJ");
		show(new MyFlightsMainFragment());
		click(R.id.btn_search_dep_date);
		MyFlightsCalendarFragment calendar = (MyFlightsCalendarFragment) awaitContent(MyFlightsCalendarFragment.class);
		// The calendar is told by MyFlight = 1 that it was opened from My Flights.
		assertEquals(1, calendar.getArguments().getInt("MyFlight"));

		// the next Monday (GMP to KWJ flies Monday, Wednesday and Friday)
		Calendar monday = Calendar.getInstance();
		monday.add(Calendar.DATE, next(Calendar.MONDAY));
		// If next Monday falls in the next month, the calendar must first be moved forward.
		if (monday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			click(R.id.img_btn_next);
		}
		Calendar first = (Calendar) monday.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The cell number follows the calendar's layout: the weekday of the 1st (Sunday = 1),
		// minus 1, plus the day. For example, a month starting on a Wednesday (4) puts the 20th in
		// cell 3 + 20 = 23.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + monday.get(Calendar.DAY_OF_MONTH);
		// The cell is only known at run time, so the DayAreaNN id is looked up by name.
		click(activity.getResources().getIdentifier(String.format("DayArea%02d", cell), "id", activity.getPackageName()));
		MyFlightsMainFragment main = (MyFlightsMainFragment) awaitContent(MyFlightsMainFragment.class);
		assertTrue(visible(R.id.area_new_flights_search));

		search(main);
		// A date after today counts as a later search, and only OZ8701 flies this route on a
		// Monday.
		assertTrue(main.isTommorowSearch);
		assertEquals(1, main.lstViewNewFlights.getChildCount());
		assertEquals("OZ8701", text(main.lstViewNewFlights.getChildAt(0), R.id.txt_item_flight_no));
		assertEquals("09:00", text(main.lstViewNewFlights.getChildAt(0), R.id.txt_item_arr_time));

		// tomorrow is a later date too: the timetable answers it
		main = searchOn(1);
		search(main);
		assertTrue(main.isTommorowSearch);
	}

	@Test
	public void openAResultThenItsPagesTimerAndBack() throws Exception {
		// Finds OZ8905 tomorrow by searching GMP to CJU and opening its row.
		MyFlightsDetailFragment detail = detailOf("OZ8905", 1);
		FlightSimpleInfo flight = detail.getArguments().getParcelable("flight_simple_obj");
		assertEquals("schedule", detail.getArguments().getString("where"));
		assertEquals("OZ8905", flight.getSettingFlightNo());
		assertEquals("SEL", flight.getDepCityCode());
		assertEquals("CJU", flight.getArrCityCode());
		// The departure holds date and time as yyyyMMddHHmm: day(1) followed by 1200.
		assertEquals(day(1) + "1200", flight.getDepDate());

		// 25 minutes late
		assertEquals(activity.getString(R.string.delay_time_departure), text(R.id.txt_etd));
		// 12:00 scheduled plus the 25-minute delay gives 12:25.
		assertEquals("12:25 scheduled", text(R.id.txt_dep_real_time));
		assertEquals("13:35 scheduled", text(R.id.txt_arr_real_time));
		assertEquals("Counters 1 to 10", text(R.id.txt_counter_location));

		// Steps through the pages in turn: baggage, the next page with the aircraft and counter
		// image, then the arrival info.
		click(R.id.baggage);
		assertNotNull(activity.findViewById(R.id.baggage_law));
		click(R.id.vp_right);
		assertEquals("Airbus 321", text(R.id.hlNbr));
		assertNotNull(activity.findViewById(R.id.counter_img).getBackground());
		click(R.id.arrive_info);
		assertEquals("21°", text(R.id.txt_current_degree));
		assertEquals("CJU", text(R.id.time_arrCity));

		// the timer's refresh draws the status again
		((android.widget.TextView) activity.findViewById(R.id.txt_etd)).setText("");
		// The refresh task is a private field, so it is read by reflection and run at once instead
		// of waiting for the timer. The cleared status text shows that it was drawn again.
		Field task = MyFlightsDetailFragment.class.getDeclaredField("timerCheckEtdEtaTask");
		task.setAccessible(true);
		((TimerTask) task.get(detail)).run();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.txt_etd).length() > 0;
			}
		});
		assertEquals(activity.getString(R.string.delay_time_departure), text(R.id.txt_etd));

		// Back returns to the search page, which is still marked as opened from schedule.
		back();
		MyFlightsMainFragment main = (MyFlightsMainFragment) awaitContent(MyFlightsMainFragment.class);
		assertEquals("schedule", main.getArguments().getString("where"));
	}

	@Test
	public void addListPushDeleteAndLandedFavourites() throws Exception {
		// Starts from an empty favourites store so that the counts below are exact.
		clearFavourites();
		MyFlightsDetailFragment detail = detailOf("OZ8905", 1);
		// The heart followed by a confirmation adds the flight with push set on, stored as 1.
		click(R.id.btn_heart);
		ok();
		assertEquals(1, favourites().size());
		assertEquals(1, favourites().get(0).getPush());

		// one of yesterday, landed: removed when the list loads
		FavoriteFlightUtility.doAddFavoriteFlight("OZ8901", "Seoul(Gimpo)", "GMP", day(-1) + "0730", "Jeju", "CJU",
				day(-1) + "0840", 1, false);
		// Loading the list drops yesterday's landed flight, leaving one favourite while the list
		// view holds two children.
		show(new MyFlightsMainFragment());
		assertTrue(visible(R.id.lst_favorite_flights));
		final LinearLayout list = (LinearLayout) activity.findViewById(R.id.lst_favorite_flights);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return favourites().size() == 1 && list.getChildCount() == 2;
			}
		});
		View row = list.getChildAt(0);
		assertEquals("OZ8905", text(row, R.id.txt_flight_no));

		View push = row.findViewById(R.id.img_set_push);
		// Turning push off needs no confirmation; turning it back on goes through the alert.
		push.performClick();
		assertEquals("PUSH_OFF", push.getTag());
		assertEquals(0, favourites().get(0).getPush());
		push.performClick();
		ok();
		assertEquals("PUSH_ON", push.getTag());
		assertEquals(1, favourites().get(0).getPush());

		// Opening a favourite leads to its detail, marked as coming from favorite.
		row.performClick();
		assertEquals("favorite", awaitContent(MyFlightsDetailFragment.class).getArguments().getString("where"));

		show(new MyFlightsMainFragment());
		row = ((LinearLayout) activity.findViewById(R.id.lst_favorite_flights)).getChildAt(0);
		// The delete is confirmed; afterwards the store is empty and the list keeps one child.
		row.findViewById(R.id.img_delete).performClick();
		ok();
		assertEquals(0, favourites().size());
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.lst_favorite_flights)).getChildCount());

		// That child leads to the new-search area; the top menu button returns to the favourites
		// list.
		click(R.id.area_favorite_item_none);
		assertTrue(visible(R.id.area_new_flights));
		click(R.id.img_top_menu);
		assertTrue(visible(R.id.lst_favorite_flights));
	}

	@Test
	public void baggageCalculatorFromTheBaggagePage() throws Exception {
		detailOf("OZ8905", 1);
		click(R.id.baggage);
		click(R.id.calculate);
		// The calculator loads the domestic rate before the plus presses can be charged, so the
		// test waits for amount_domestic.
		final MyFlightsBaggageCalcFragment calc = (MyFlightsBaggageCalcFragment) awaitContent(MyFlightsBaggageCalcFragment.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return calc.amount_domestic > 0;
			}
		});
		for (int kg = 1; kg < 20; kg++) {
			click(R.id.plus);
		}
		click(R.id.calculate);
		assertEquals("5 kg", text(R.id.exceeded_kg));
		assertEquals("10,000KRW", text(R.id.exceeded_money));

		// Closing returns to the detail with its landing page set to baggage, so the detail
		// reopens on the page the calculator came from.
		click(R.id.img_top_close);
		MyFlightsDetailFragment detail = (MyFlightsDetailFragment) awaitContent(MyFlightsDetailFragment.class);
		FlightSimpleInfo flight = detail.getArguments().getParcelable("flight_simple_obj");
		assertEquals(MyFlightsDetailFragment.PAGE_BAGGAGE, flight.getLandingPage());
	}

	/**
	 * A wait condition that holds once the latest dialog is showing and its list has rows, so pick
	 * has a row to click.
	 */
	Callable<Boolean> dialogShown() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.lst_myflights_item) != null
						&& ((ListView) dialog().findViewById(R.id.lst_myflights_item)).getAdapter().getCount() > 0;
			}
		};
	}
}
