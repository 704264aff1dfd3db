/*
 * Drives MainActivity through the check-in flows while WebStandIn's server answers web requests.
 * Passes enter the app as they would from the check-in page: a barcodesave URL carrying a JSON
 * array of passenger items is handed to the WebView's client, which saves one file per flight and
 * sets an active ticket in CommonPreference. The tests then restart the activity with launch
 * extras and click list rows and dialog buttons. They check the fragment in R.id.content_frame,
 * the saved files and the views. Background image and list loads are polled with await().
 */
package com.ssm.asiana.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.models.CheckinObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.FavoriteFlightUtility;
import com.ssm.asiana.utils.NetworkUtility;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.web.WebStandIn;

/** Check-in jobs: web check-in, saved list, passengers, pass detail and delete, expiry at return, ticket home. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's https runs on the JDK's own TLS
public class CheckinJobsTest {
	/**
	 * Path prefix of each pass's QR image. An item's seq2 carries it, and the active ticket and
	 * barcode URLs are built from it.
	 */
	static final String QR = "/app/common/jsp/imageqr_by_seq.jsp?seq=";

	@BeforeClass
	public static void startWeb() throws Exception {
		WebStandIn.start();
	}

	/**
	 * Today shifted by offset days in yyyyMMdd, the date used both in depDate and in saved-file
	 * names.
	 */
	static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	/** One passenger item of the check-in page's barcodesave link. */
	static String pax(String name, String route, String flightNo, String depDate, String depTime, String seq, String seat) {
		String dep = route.substring(0, 3), arr = route.substring(4);
		return "{\"carrier\":\"OZ\",\"flightNo\":\"" + flightNo + "\",\"depDate\":\"" + depDate + "\",\"depTime\":\"" + depTime
				+ "\",\"depCity\":\"" + dep + " city\",\"arrCity\":\"" + arr + " city\",\"pnrNo\":\"AB12CD\",\"originalDepCity\":\""
				+ dep + "\",\"originalArrCity\":\"" + arr + "\",\"boardingDate\":\"" + depDate + "\",\"boardingTime\":\"\",\"seq\":\""
				+ seq + "\",\"seq2\":\"" + QR + seq + "\",\"seatNo\":\"" + seat + "\",\"paxName\":\"" + name
				+ "\",\"boardingPassData\":\"M1" + name + "\",\"cabinClass\":\"Y\",\"checkInSeqNo\":\"7\",\"arrDate\":\"" + depDate
				+ "\",\"arrTime\":\"23:50\"}";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for background work (AsyncTask, ImageLoader) to post its result. */
	static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the looper each time
		// so results posted from worker threads are delivered. The final assert fails the test if
		// the condition never held.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.call());
	}

	static MainActivity start(Intent intent) {
		// setup() takes the activity through create, start and resume. Idling afterwards lets
		// posted fragment transactions and handler work finish.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static Fragment content(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static JSONObject saved(String name) throws Exception {
		File f = new File(BaseApplication.getCurrentApplication().getFilesDir(), name);
		// Returns null when the file is missing, which is how the tests check that a flight's file
		// was deleted.
		return f.exists() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8")) : null;
	}

	static void clickRow(ListView list, int position) {
		// Builds a fresh row view from the adapter and clicks it. The navigation that follows
		// shows the adapter's row views carry their own click listeners.
		list.getAdapter().getView(position, null, list).performClick();
		idle();
	}

	static void answer(int button) {
		// Acts on the most recent AlertDialog, so callers invoke it right after the step that
		// shows the dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	/** The grid's check-in button opens the web check-in, whose page then sends the barcodesave link. */
	static WebView checkIn(MainActivity activity, String... items) throws Exception {
		// Confirms the web check-in screen is showing before handing it the link.
		activity.findViewById(R.id.btn_main_checkin).performClick();
		idle();
		assertTrue(content(activity) instanceof WebCheckinFragment);
		return send((WebView) activity.findViewById(R.id.web_contents), items);
	}

	static WebView send(WebView web, String... items) throws Exception {
		// The items are joined into one JSON array and URL-encoded into the jsondata parameter.
		// The client must return true, meaning the app handled the URL instead of the WebView
		// loading it.
		String url = "https://mcheckin.airline.example/DCS/I/KO/barcodesave?jsondata="
				+ URLEncoder.encode("[" + String.join(",", items) + "]", "UTF-8");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		idle();
		return web;
	}

	/** The event list as Intro's EventTask loads it. */
	@SuppressWarnings("unchecked")
	static void loadEvents() {
		// Fetches the event reply with Korean language and site, unwraps result.list into the data
		// map, and stores it on the application for the ticket home screen.
		BaseObj obj = BaseObj.parse(NetworkUtility.executeHttpUrlRequest(UrlConstants.URL_EVENT_INFO + "&lang=KO&site=KR"), BaseObj.class);
		obj.setDataMap((Map<String, Object>) ((Map<String, Object>) obj.get("result")).get("list"));
		BaseApplication.getCurrentApplication().setEventInfo(obj.as(EventInfoObj.class));
	}

	@Test
	public void webCheckinSavesPassesByFlightAddsFavouritesAndOpensTheList() throws Exception {
		// Main type 1 shows the grid home with the check-in button. Accepting the dialog below
		// switches the type to 0.
		CommonPreference.get().setCurrentMaintype(1);
		MainActivity activity = start(new Intent());
		String out = day(1), back = day(4);
		// Three passengers on two flights: the two outbound items share one file, and the return
		// item gets its own.
		WebView web = checkIn(activity, pax("KIM/MINSU", "ICN-NRT", "0102", out, "13:00", "20001", "12A"),
				pax("KIM/MINSU", "NRT-ICN", "0101", back, "10:40", "20003", "31C"),
				pax("LEE/JIYEON", "ICN-NRT", "0102", out, "13:00", "20002", "12B"));

		// Names are save_, then the lower-cased carrier and flight number, the departure date, and
		// the lower-cased PNR: OZ 0102 with PNR AB12CD gives save_oz0102_<date>_ab12cd.json.
		JSONObject outbound = saved("save_oz0102_" + out + "_ab12cd.json");
		assertEquals(2, outbound.getInt("PaxCnt"));
		assertEquals("LEE/JIYEON", outbound.getJSONArray("PaxList").getJSONObject(1).getString("paxName"));
		assertEquals(out, outbound.getString("ArrDate"));
		assertEquals(1, saved("save_oz0101_" + back + "_ab12cd.json").getInt("PaxCnt"));
		// The active ticket ends up as the return pass's QR path, not the first item's.
		assertEquals(QR + "20003", CommonPreference.get().getActiveTicketSeq());
		// One favourite per distinct flight, with the earlier outbound flight listed first.
		assertEquals(2, FavoriteFlightUtility.doLoadAllFavoriteFlight().size());
		assertEquals("OZ0102", FavoriteFlightUtility.doLoadAllFavoriteFlight().get(0).getFlt_no());

		answer(DialogInterface.BUTTON_POSITIVE); // show the passes on the home screen
		assertEquals(0, CommonPreference.get().getCurrentMaintype());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// barcodelist links are intercepted, and loadtowallet links go to the system as an
		// ACTION_VIEW intent. Ordinary check-in pages such as Next.do load in the WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://mcheckin.airline.example/DCS/barcodelist?x=1"));
		assertTrue(client.shouldOverrideUrlLoading(web, "loadtowallet://pass?id=1"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(client.shouldOverrideUrlLoading(web, "https://mcheckin.airline.example/DCS/I/KO/Next.do"));
		// Loading the checkincomplete page, even only as a resource, switches the content to the
		// saved-pass list.
		client.onLoadResource(web, "https://mcheckin.airline.example/DCS/I/KO/checkincomplete.do");
		idle();
		assertTrue(content(activity) instanceof CheckinMainListFragment);
	}

	@Test
	public void savedListPassengersPassWithQrAndDelete() throws Exception {
		CommonPreference.get().setCurrentMaintype(1);
		MainActivity activity = start(new Intent());
		// Two passengers on OZ8921 two days out and one on OZ0102 tomorrow. The negative answer
		// declines the home-screen offer.
		checkIn(activity, pax("PARK/SEOJUN", "GMP-CJU", "8921", day(2), "14:30", "20004", "21A"),
				pax("PARK/HANA", "GMP-CJU", "8921", day(2), "14:30", "20005", "21B"),
				pax("KIM/MINSU", "ICN-NRT", "0102", day(1), "13:00", "20001", "12A"));
		answer(DialogInterface.BUTTON_NEGATIVE);

		// The landing_menu extra opens the saved-pass list directly in the new activity.
		activity = start(new Intent().putExtra("landing_menu", "mobile_boarding_pass"));
		ListView flights = (ListView) activity.findViewById(R.id.lst_checkin);
		assertEquals(2, flights.getAdapter().getCount());
		// Rows are ordered by departure, so tomorrow's OZ0102 comes first.
		assertEquals("0102", ((CheckinObj) flights.getAdapter().getItem(0)).getFltNo());
		clickRow(flights, 1); // OZ8921, later departure

		ListView passengers = (ListView) activity.findViewById(R.id.lst_barcode);
		assertEquals("GMP", ((TextView) activity.findViewById(R.id.txt_depart_code)).getText().toString());
		assertEquals(2, passengers.getAdapter().getCount());
		// The barcode URL is the check-in host joined with the item's seq2 path.
		assertEquals("https://mcheckin.airline.example" + QR + "20004", // the image the check-in cached
				((CheckinObj) passengers.getAdapter().getItem(0)).getBarcodeURL());
		clickRow(passengers, 0);

		assertTrue(content(activity) instanceof CheckinViewInfoFragment);
		assertEquals("21A", ((TextView) activity.findViewById(R.id.txt_seat)).getText().toString());
		// Shows 14:10 for the 14:30 departure, even though the item's boardingTime was empty.
		assertEquals("14:10", ((TextView) activity.findViewById(R.id.txt_boards)).getText().toString());
		final ImageView qr = (ImageView) activity.findViewById(R.id.img_qr_code);
		// The QR image loads in the background, so the test polls until the ImageView has a
		// drawable.
		await(() -> qr.getDrawable() != null);

		activity.findViewById(R.id.area_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		final MainActivity shown = activity;
		// Deleting one of two passengers rewrites the flight's file with the remaining passenger,
		// keeping PaxCnt and ArrDate, and returns to the passenger list.
		await(() -> content(shown) instanceof CheckinUserListFragment);
		JSONObject left = saved("save_oz8921_" + day(2) + "_ab12cd.json");
		assertEquals(1, left.getInt("PaxCnt"));
		assertEquals("PARK/HANA", left.getJSONArray("PaxList").getJSONObject(0).getString("paxName"));
		assertEquals(day(2), left.getString("ArrDate"));

		passengers = (ListView) activity.findViewById(R.id.lst_barcode);
		assertEquals(1, passengers.getAdapter().getCount());
		clickRow(passengers, 0);
		activity.findViewById(R.id.area_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE); // the last passenger: the flight goes
		// Deleting the last passenger removes the file itself, and the flight list drops to one
		// flight.
		assertNull(saved("save_oz8921_" + day(2) + "_ab12cd.json"));
		assertTrue(content(activity) instanceof CheckinMainListFragment);
		assertEquals(1, ((ListView) activity.findViewById(R.id.lst_checkin)).getAdapter().getCount());
	}

	@Test
	public void expiredPassIsRefusedAndRemovedOnReturnToTheApp() throws Exception {
		CommonPreference.get().setCurrentMaintype(1);
		MainActivity activity = start(new Intent());
		// One flight departed four days ago, beyond the 72 hours, and one two days ago.
		checkIn(activity, pax("CHOI/YUNA", "ICN-LAX", "0202", day(-4), "20:00", "20006", "4A"),
				pax("KIM/MINSU", "ICN-NRT", "0102", day(-2), "13:00", "20001", "12A"));
		answer(DialogInterface.BUTTON_NEGATIVE);
		activity = start(new Intent().putExtra("linkFromShortcut", 4)); // the home-screen shortcut to the passes
		ListView flights = (ListView) activity.findViewById(R.id.lst_checkin);
		assertEquals(2, flights.getAdapter().getCount());
		clickRow(flights, 0); // OZ0202, 4 days ago
		clickRow((ListView) activity.findViewById(R.id.lst_barcode), 0);
		// Opening an expired pass shows a toast and stays on the passenger list instead of opening
		// the detail fragment.
		assertEquals(activity.getString(R.string.msg_expired_boarding_pass), ShadowToast.getTextOfLatestToast());
		assertTrue(content(activity) instanceof CheckinUserListFragment);

		// Back returns to the flight list. The focus change below then removes the expired flight
		// in the background, so both the file deletion and the list refresh are awaited.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		idle();
		activity.onWindowFocusChanged(false); // leave the app and come back
		activity.onWindowFocusChanged(true);
		final MainActivity shown = activity;
		await(() -> saved("save_oz0202_" + day(-4) + "_ab12cd.json") == null);
		await(() -> ((ListView) shown.findViewById(R.id.lst_checkin)).getAdapter().getCount() == 1);
		clickRow((ListView) activity.findViewById(R.id.lst_checkin), 0); // 2 days ago: still valid
		clickRow((ListView) activity.findViewById(R.id.lst_barcode), 0);
		assertTrue(content(activity) instanceof CheckinViewInfoFragment);
	}

	@Test
	public void ticketHomeShowsTheActivePassItsInfoEventsAndButtons() throws Exception {
		CommonPreference.get().setCurrentMaintype(1);
		MainActivity activity = start(new Intent());
		checkIn(activity, pax("KIM/MINSU", "ICN-NRT", "0102", day(1), "13:00", "20001", "12A"),
				pax("LEE/JIYEON", "ICN-NRT", "0102", day(1), "13:00", "20002", "12B"));
		// Accepting makes the next start open the ticket home (MainTicketFragment) instead of the
		// grid.
		answer(DialogInterface.BUTTON_POSITIVE);
		// Points the active ticket at the second passenger's pass before restarting.
		CommonPreference.get().setActiveTicketSeq(QR + "20002");
		// Loads events before the restart so the ticket home has titles and discounted airports to
		// show.
		loadEvents();

		activity = start(new Intent());
		assertTrue(content(activity) instanceof MainTicketFragment);
		ViewGroup stack = (ViewGroup) activity.findViewById(R.id.area_ticket_stack);
		// One stack child per pass, with the active pass at index 0 and its CheckinObj stored as
		// the view's tag.
		assertEquals(2, stack.getChildCount());
		final View active = stack.getChildAt(0);
		assertEquals("LEE/JIYEON", ((TextView) active.findViewById(R.id.txt_passenger)).getText().toString());
		assertEquals(day(1), ((CheckinObj) active.getTag()).getArrDate());
		await(() -> ((ImageView) active.findViewById(R.id.img_qr_code)).getDrawable() != null);
		// The bottom menu starts hidden on the ticket home.
		assertEquals(View.GONE, activity.findViewById(R.id.area_bot_menu).getVisibility());

		// The info button opens the ticket-info panel. The domestic-only guide stays hidden for
		// this ICN-NRT flight.
		active.findViewById(R.id.img_main_bp_rsvn_btn_info).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.area_ticket_info).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.area_info_guide_dome_only).getVisibility());
		activity.findViewById(R.id.img_ticket_info_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.area_ticket_info).getVisibility());

		// The event title and the first discounted airport are filled from the events loaded by
		// loadEvents().
		assertFalse(((TextView) activity.findViewById(R.id.txt_event_title)).getText().toString().isEmpty());
		assertFalse(((TextView) activity.findViewById(R.id.txt_arr_airport1)).getText().toString().isEmpty());
		active.performClick(); // back into the stack, bottom menu up
		assertEquals(View.VISIBLE, activity.findViewById(R.id.area_bot_menu).getVisibility());
		// The international reservation button opens a web page, and the top logo returns home.
		// The front pass must then be clicked again to bring back the bottom menu.
		activity.findViewById(R.id.btn_intl_rsvn_menu).performClick();
		idle();
		assertTrue(content(activity) instanceof WebCommonFragment);
		activity.findViewById(R.id.img_common_top_logo).performClick(); // home again
		idle();
		((ViewGroup) activity.findViewById(R.id.area_ticket_stack)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.area_bot_menu).getVisibility());
		activity.findViewById(R.id.img_bot_menu_chekin).performClick();
		idle();
		assertTrue(content(activity) instanceof WebCheckinFragment);

		CommonPreference.get().setActiveTicketSeq(QR + "20003"); // a pass deleted or expired since
		activity = start(new Intent());
		stack = (ViewGroup) activity.findViewById(R.id.area_ticket_stack);
		assertEquals(2, stack.getChildCount()); // the first pass instead
		assertEquals("KIM/MINSU", ((TextView) stack.getChildAt(0).findViewById(R.id.txt_passenger)).getText().toString());
		// An active ticket with no matching pass is cleared, and the stack falls back to the first
		// pass.
		assertNull(CommonPreference.get().getActiveTicketSeq());
	}
}
