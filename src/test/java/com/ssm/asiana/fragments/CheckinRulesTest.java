package com.ssm.asiana.fragments;

import static com.ssm.asiana.fragments.CheckinJobsTest.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubs.web.WebStandIn;

/** The rules the check-in jobs rest on: saved passes grouped by flight and merged by passenger, sort orders. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CheckinRulesTest {

	@BeforeClass
	public static void startWeb() throws Exception {
		WebStandIn.start();
	}

	/**
	 * Returns a copy of the JSON item with one key set. org.json's put removes the key when the
	 * value is null, so with(item, "arrDate", null) gives a pass with no arrival date at all.
	 */
	static String with(String item, String key, String value) throws Exception {
		return new JSONObject(item).put(key, value).toString();
	}

	@Test
	public void aLaterCheckinOfTheSameFlightIsMergedByPassenger() throws Exception {
		CommonPreference.get().setCurrentMaintype(1);
		// Checks in two passengers of flight 0102 on tomorrow's date and keeps the WebView that
		// the check-in leaves, so the second batch can be sent through it.
		WebView web = checkIn(start(new Intent()), pax("KIM/MINSU", "ICN-NRT", "0102", day(1), "13:00", "20001", "12A"),
				pax("LEE/JIYEON", "ICN-NRT", "0102", day(1), "13:00", "20002", "12B"));
		// The second batch repeats KIM/MINSU with a new seat and adds PARK/HANA, so a merge by
		// passenger gives three entries, not four.
		send(web, pax("PARK/HANA", "ICN-NRT", "0102", day(1), "13:00", "20005", "14D"),
				pax("KIM/MINSU", "ICN-NRT", "0102", day(1), "13:00", "20001", "14C"));

		// Waits for PaxCnt to reach 3: two from the first batch plus one new, with the repeated
		// passenger replacing their old entry.
		await(() -> saved("save_oz0102_" + day(1) + "_ab12cd.json").getInt("PaxCnt") == 3);
		JSONArray paxList = saved("save_oz0102_" + day(1) + "_ab12cd.json").getJSONArray("PaxList");
		assertEquals("PARK/HANA", paxList.getJSONObject(0).getString("paxName")); // the new ones first
		// The repeated passenger keeps one entry but takes the later seat, 14C, and sits after the
		// new passenger and before the one who came only in the first batch.
		assertEquals("14C", paxList.getJSONObject(1).getString("seatNo"));
		assertEquals("LEE/JIYEON", paxList.getJSONObject(2).getString("paxName"));
		// The first pass of the latest batch, seq 20005, becomes the active ticket.
		assertEquals(QR + "20005", CommonPreference.get().getActiveTicketSeq());
	}

	@Test
	public void passesWithoutArrivalTimeAreSavedAndDeletedPassengerByPassenger() throws Exception {
		CommonPreference.get().setCurrentMaintype(1);
		MainActivity activity = start(new Intent());
		// Both passes lack arrDate, yet they must still save under the same file name as passes
		// that have one.
		checkIn(activity, with(pax("KIM/MINSU", "ICN-NRT", "0102", day(1), "13:00", "20001", "12A"), "arrDate", null),
				with(pax("LEE/JIYEON", "ICN-NRT", "0102", day(1), "13:00", "20002", "12B"), "arrDate", null));
		activity.switchContent(new CheckinMainListFragment(), 0);
		idle();
		// Opens the first saved flight; its arrival text must be empty rather than showing a
		// broken date.
		clickRow((ListView) activity.findViewById(R.id.lst_checkin), 0);
		assertEquals("", ((TextView) activity.findViewById(R.id.txt_arrive_datetime)).getText().toString());
		// Row 1 of the barcode list is LEE/JIYEON. Deleting it and confirming with the positive
		// button must leave only KIM/MINSU in the file.
		clickRow((ListView) activity.findViewById(R.id.lst_barcode), 1);
		activity.findViewById(R.id.area_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		await(() -> saved("save_oz0102_" + day(1) + "_ab12cd.json").getInt("PaxCnt") == 1);
		assertEquals("KIM/MINSU", saved("save_oz0102_" + day(1) + "_ab12cd.json").getJSONArray("PaxList").getJSONObject(0).getString("paxName"));
	}

	@Test
	public void savedListSortsByDepartureAndTicketStackByDepartureDayBoardingTimeAndSeat() throws Exception {
		CommonPreference.get().setCurrentMaintype(1);
		MainActivity activity = start(new Intent());
		// Four passes on three flights: 0102 and 8921 two days out, where 8921's two passengers
		// share a boarding time and differ only in seat, and 0202 one day out.
		checkIn(activity, with(pax("KIM/MINSU", "ICN-NRT", "0102", day(2), "13:00", "20001", "12A"), "boardingTime", "11:50"),
				with(pax("PARK/HANA", "GMP-CJU", "8921", day(2), "09:10", "20005", "21B"), "boardingTime", "08:50"),
				with(pax("PARK/SEOJUN", "GMP-CJU", "8921", day(2), "09:10", "20004", "21A"), "boardingTime", "08:50"),
				pax("CHOI/YUNA", "ICN-LAX", "0202", day(1), "20:00", "20006", "4A"));
		// Confirms the dialog this check-in ends on before leaving the screen.
		answer(DialogInterface.BUTTON_POSITIVE);

		activity.switchContent(new CheckinMainListFragment(), 0);
		idle();
		ListView flights = (ListView) activity.findViewById(R.id.lst_checkin);
		String order = "";
		for (int i = 0; i < flights.getAdapter().getCount(); i++) {
			order += ((CheckinObj) flights.getAdapter().getItem(i)).getFltNo() + " ";
		}
		// The list orders by departure: 0202 on day 1 at 20:00, then 8921 on day 2 at 09:10, then
		// 0102 on day 2 at 13:00.
		assertEquals("0202 8921 0102 ", order);

		CommonPreference.get().setActiveTicketSeq(null); // the first pass in order is the active one
		activity = start(new Intent());
		ViewGroup stack = (ViewGroup) activity.findViewById(R.id.area_ticket_stack);
		stack.getChildAt(0).performClick(); // the active pass goes back into the stack
		idle();
		order = "";
		for (int i = 0; i < stack.getChildCount(); i++) {
			order += ((TextView) stack.getChildAt(i).findViewById(R.id.txt_seat)).getText() + " ";
		}
		// The stack orders by departure day, then boarding time, then seat: 4A on day 1; 21A and
		// 21B on day 2, both boarding at 08:50 and so ordered by seat; then 12A on day 2, boarding
		// at 11:50.
		assertEquals("4A 21A 21B 12A ", order);
	}
}
