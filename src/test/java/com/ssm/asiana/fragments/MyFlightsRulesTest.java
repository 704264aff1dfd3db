package com.ssm.asiana.fragments;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Spinner;

import com.ssm.asiana.R;
import com.ssm.asiana.models.FlightSimpleInfo;
import com.ssm.asiana.utils.FavoriteFlightUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** The rules under the jobs: schedule filtering, refusals, favourite limits and the baggage charges. */
@RunWith(RobolectricTestRunner.class)
public class MyFlightsRulesTest extends MyFlightsTestBase {

	@Test
	public void timetableKeepsTheWeekdaysAFlightFlies() throws Exception {
		route("KR1", "GMP", "Seoul(Gimpo)", "SEL", "KR1", "KWJ", "Gwangju", "KWJ");
		MyFlightsMainFragment main = searchOn(next(Calendar.TUESDAY));
		search(main);
		assertTrue(visible(R.id.txt_check_flight_no_result));
	}

	@Test
	public void divertedFlightAndTransferRoutesDoNotOpen() throws Exception {
		route("KR1", "GMP", "Seoul(Gimpo)", "SEL", "KR1", "CJU", "Jeju", "CJU");
		MyFlightsMainFragment main = searchOn(1);
		search(main);
		// awaitContent also stops once the progress dialog is gone, so a refused tap returns and
		// the page can be checked to stay put.
		tapFlight(main, "OZ8909");
		assertEquals(activity.getString(R.string.myflight_msg_abnomal_flight), ShadowToast.getTextOfLatestToast());
		assertSame(main, content());

		route("KR1", "CJU", "Jeju", "CJU", "KR1", "PUS", "Busan(Gimhae)", "PUS");
		main = searchOn(1);
		search(main);
		// On this route the tap shows a dialog instead of opening the detail.
		tapFlight(main, "OZ8141");
		assertTrue(dialog().isShowing());
		assertSame(main, content());
	}

	@Test
	public void favouritesRefuseLandedCancelledDuplicatesAndMoreThanTwenty() throws Exception {
		clearFavourites();
		// Yesterday's OZ8901 has landed, so the heart gives only a toast.
		detailOf("OZ8901", -1);
		click(R.id.btn_heart);
		assertEquals(activity.getString(R.string.already_arrived), ShadowToast.getTextOfLatestToast());

		detailOf("OZ8915", 1);
		click(R.id.btn_heart);
		assertEquals(activity.getString(R.string.toast_msg_flight_canceled_favorite), ShadowToast.getTextOfLatestToast());

		detailOf("OZ8905", 1);
		// The second heart on the same flight is refused as already registered, so one favourite
		// remains.
		for (int i = 0; i < 2; i++) {
			click(R.id.btn_heart);
			ok();
		}
		assertEquals(activity.getString(R.string.already_registered), ShadowToast.getTextOfLatestToast());
		assertEquals(1, favourites().size());

		// Nineteen more on later days bring the store to 20, the limit. The next heart only shows
		// the limit toast.
		for (int i = 0; i < 19; i++) {
			FavoriteFlightUtility.doAddFavoriteFlight("OZ0102", "Seoul(Incheon)", "ICN", day(i + 2) + "0900", "Tokyo(Narita)",
					"NRT", day(i + 2) + "1120", 0, false);
		}
		AlertDialog before = (AlertDialog) dialog();
		click(R.id.btn_heart);
		assertEquals(activity.getString(R.string.you_registered_only_4_baggage), ShadowToast.getTextOfLatestToast());
		// The latest dialog is the same object as before, so no confirmation was opened.
		assertSame(before, dialog());
		assertEquals(20, favourites().size());
	}

	@Test
	public void domesticChargeIsTheExcessKgTimesTheRouteRate() throws Exception {
		calculator(0, "GMP", "CJU", 1, 2);
		plus(29); // 30 kg, Gold: 25 kg free
		click(R.id.calculate);
		// 30 - 25 = 5 kg over, and 10,000 / 5 puts the route rate at 2,000 per kg.
		assertEquals("5 kg", text(R.id.exceeded_kg));
		assertEquals("10,000KRW", text(R.id.exceeded_money));
	}

	@Test
	public void internationalChargeComesFromTheFareForTheExcessKg() throws Exception {
		calculator(2, "ICN", "NRT", 0, 2);
		plus(24); // 25 kg in travel class, Silver: 20 kg free
		click(R.id.calculate);
		// The international charge arrives after the calculation, so the test waits for the charge
		// text.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.exceeded_money).length() > 0;
			}
		});
		assertEquals("5 kg", text(R.id.exceeded_kg));
		assertEquals("60,000 KRW", text(R.id.exceeded_money));
	}

	@Test
	public void americaAndSaipanChargeExtraBagsAndHeavyBags() throws Exception {
		calculator(1, "ICN", "LAX", 0, 2);
		click(R.id.add_item);
		click(R.id.add_item);
		plus(23); // the first bag 24 kg
		click(R.id.calculate);
		// Two add_item clicks add bags. This route charges by bag and weight, not by kg, so no
		// excess kg is shown.
		assertEquals("N/A", text(R.id.exceeded_kg));
		assertEquals("300,000 KRW", text(R.id.exceeded_money)); // one extra bag, one over 23 kg

		calculator(3, "SPN", "ICN", 3, 0);
		for (int i = 0; i < 4; i++) {
			click(R.id.add_item);
		}
		click(R.id.calculate);
		assertEquals("200 USD", text(R.id.exceeded_money)); // first class, Diamond Plus: 2 bags over 3, 100,000 each

		calculator(3, "SPN", "ICN", 3, 2);
		for (int i = 0; i < 4; i++) {
			click(R.id.add_item);
		}
		click(R.id.calculate);
		assertEquals("200 USD", text(R.id.exceeded_money)); // economy, Diamond Plus: the same Saipan rate
	}

	/** The calculator as the baggage page opens it, with the level and class spinners set. */
	void calculator(int countryStatus, String dep, String arr, int level, int seatClass) throws Exception {
		FlightSimpleInfo flight = new FlightSimpleInfo();
		// Departures from SPN get country code IH; every other departure gets KR1.
		flight.setDepCountryCode(dep.equals("SPN") ? "IH" : "KR1");
		flight.setDepCityCode(dep);
		Bundle args = new Bundle();
		args.putParcelable("flight_simple_obj", flight);
		args.putString("dep_city", dep);
		args.putString("arr_city", arr);
		args.putInt("is_country_status", countryStatus);
		final MyFlightsBaggageCalcFragment calc = new MyFlightsBaggageCalcFragment();
		calc.setArguments(args);
		show(calc);
		// Only the domestic calculator loads a route rate, so only it is waited on before the
		// spinners are set.
		if (countryStatus == 0) {
			await(new Callable<Boolean>() {
				public Boolean call() {
					return calc.amount_domestic > 0;
				}
			});
		}
		((Spinner) activity.findViewById(R.id.spin_level)).setSelection(level);
		((Spinner) activity.findViewById(R.id.spin_sclass)).setSelection(seatClass);
		// Waits until the fragment's level and sclass fields follow the spinner selections, so
		// that calculate uses them.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return calc.level == calc.spin_level.getSelectedItemPosition()
						&& calc.sclass == calc.spin_sclass.getSelectedItemPosition();
			}
		});
	}

	/**
	 * Each press adds one kg to the current bag. Since 29 presses make 30 kg, a bag starts at 1
	 * kg.
	 */
	void plus(int times) {
		for (int i = 0; i < times; i++) {
			click(R.id.plus);
		}
	}
}
