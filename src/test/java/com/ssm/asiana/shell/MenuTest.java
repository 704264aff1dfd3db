/*
 * Drives MainActivity's two side menus under Robolectric. The helpers tap menu rows by their title
 * resource, then check which fragment becomes the content and which address the web view loaded
 * last. The first test follows the drawers, row expansion, a login-gated page, the logo and the
 * back key down to finishing the activity. The second sets country and language in
 * CommonPreference and compares the left menu's rows, by resource entry name, after
 * refreshLeftMenu rebuilds them.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.fragments.LoginFragment;
import com.ssm.asiana.fragments.MainGridNewFragment;
import com.ssm.asiana.fragments.ReservationFragment;
import com.ssm.asiana.fragments.SettingFragment;
import com.ssm.asiana.fragments.WebCommonFragment;
import com.ssm.asiana.models.SideMenuObj;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Returns resource entry names, not ids. The lists then compare as readable strings, and a
	 * failed assertion shows names.
	 */
	private static List<String> rows(ListFragment menu) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = menu.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(menu.getResources().getResourceEntryName(((SideMenuObj) adapter.getItem(i)).getMenuTilteRes()));
		}
		return titles;
	}

	/** Taps the menu's row of that title. */
	private static void tap(ListFragment menu, int title) {
		ListView list = menu.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((SideMenuObj) list.getAdapter().getItem(i)).getMenuTilteRes() == title) {
				// Builds a fresh row view through the adapter and clicks it. Only that view's own
				// click handling runs, not ListView's item-click listener.
				list.getAdapter().getView(i, null, list).performClick();
				Shell.content((MainActivity) menu.getActivity());
				return;
			}
		}
		// Fails the test with the missing row's entry name, so a menu change that drops a row is
		// easy to spot.
		throw new AssertionError("no row " + menu.getResources().getResourceEntryName(title));
	}

	private static String loaded(MainActivity main) {
		// Robolectric's WebView shadow records the last URL passed to the web view with this id.
		// The URL asserted after a tap shows which page that row opened.
		return shadowOf((WebView) main.findViewById(R.id.web_contents)).getLastLoadedUrl();
	}

	private static void back(MainActivity main) {
		// Only a key-up event is sent, because MainActivity handles the back key in onKeyUp.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Shell.content(main);
	}

	@Test
	public void rowsOpenTheirPagesAndBackGoesHomeThenExits() throws Exception {
		MainActivity main = Shell.start(6, 5, null);
		Shell.click(main, R.id.img_btn_common_top_btn_menu);
		Shell.frames(main);
		assertTrue(main.getSlidingMenu().isDrawerOpen(Gravity.LEFT));
		List<String> closed = rows(main.leftMenuFrag);
		tap(main.leftMenuFrag, R.string.menu_left_book_ticket);
		List<String> open = rows(main.leftMenuFrag);
		// An expanded row's children follow it directly, so indices 1 and 2 are its first two
		// children.
		assertEquals(Arrays.asList("menu_left_intl_flight_reservation", "menu_left_bonus_ticket"), open.subList(1, 3));
		tap(main.leftMenuFrag, R.string.menu_left_book_ticket);
		// A second tap on the same row collapses it, leaving exactly the rows seen before.
		assertEquals(closed, rows(main.leftMenuFrag));

		tap(main.leftMenuFrag, R.string.menu_left_baggage_allowance);
		assertTrue(Shell.content(main) instanceof WebCommonFragment);
		assertEquals("http://meu.sampleair.example/CM/FR/common/pageContent.do?pageId=PC_00001623", loaded(main));
		back(main);
		// Back from a web page returns to the home grid rather than to the drawer.
		assertTrue(Shell.content(main) instanceof MainGridNewFragment);

		Shell.click(main, R.id.img_btn_common_top_btn_myasiana);
		Shell.frames(main);
		assertTrue(main.getSlidingMenu().isDrawerOpen(Gravity.RIGHT));
		tap(main.rightMenuFrag, R.string.menu_right_mileage_info);
		Shell.frames(main);
		// Tapping a right-menu page row closes the right drawer as well as loading the page.
		assertFalse(main.getSlidingMenu().isDrawerVisible(Gravity.RIGHT));
		assertEquals("https://meu.airline.example/I/FR/GetMobileMileageInfo.do", loaded(main));
		tap(main.rightMenuFrag, R.string.menu_right_reservation_list);
		assertTrue(Shell.content(main) instanceof ReservationFragment);
		// a member page: without a login the login screen comes first
		tap(main.rightMenuFrag, R.string.menu_right_purchase_list);
		assertTrue(Shell.content(main) instanceof LoginFragment);
		Shell.click(main, R.id.img_menu_btn_setting);
		assertTrue(Shell.content(main) instanceof SettingFragment);
		Shell.click(main, R.id.img_common_top_logo);
		assertTrue(Shell.content(main) instanceof MainGridNewFragment);
		back(main);
		// Back on the home grid finishes the activity instead of going anywhere else.
		assertTrue(main.isFinishing());
	}

	@Test
	public void leftRowsFollowCountryAndLanguage() throws Exception {
		Shell.web();
		CommonPreference.get().setDomain(1);
		CommonPreference.get().setLocale(0);
		// The activity is built after the preferences are set, so its first menu already reflects
		// domain 1 and locale 0.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Shell.content(main);
		assertEquals(Arrays.asList("menu_left_book_ticket", "menu_left_oz_dreamfare", "menu_left_notice", "menu_left_check_in",
				"menu_left_schedule_flights", "menu_left_baggage_allowance", "menu_left_duty_free_shop", "menu_left_country_info",
				"menu_left_cabin_story", "menu_left_aircraft_info", "menu_left_class_service", "menu_left_magic_boarding_pass",
				"menu_left_branch_info", "menu_left_asiana_twitter", "menu_left_asiana_facebook", "my_flights"), rows(main.leftMenuFrag));
		// China in Traditional Chinese: duty free, Weibo instead of Twitter and Facebook
		CommonPreference.get().setDomain(4);
		CommonPreference.get().setLocale(4);
		// Rebuilds the rows from the current preferences without recreating the activity.
		main.leftMenuFrag.refreshLeftMenu();
		assertEquals(Arrays.asList("menu_left_book_ticket", "menu_left_notice", "menu_left_check_in", "menu_left_schedule_flights",
				"menu_left_baggage_allowance", "menu_left_duty_free_shop", "menu_left_aircraft_info", "menu_left_class_service",
				"menu_left_magic_boarding_pass", "menu_left_branch_info", "my_flights", "menu_left_asiana_weibo"), rows(main.leftMenuFrag));
		// Korea in English: no dream fare, duty free or crew stories; the domestic booking row stays
		CommonPreference.get().setDomain(1);
		CommonPreference.get().setLocale(1);
		// Marks the reservation group as expanded, so its three child rows follow the booking row
		// in the expected list.
		CommonPreference.get().setSelectedSidemenuShowChild("reservation", true);
		main.leftMenuFrag.refreshLeftMenu();
		assertEquals(Arrays.asList("menu_left_book_ticket", "menu_left_dome_flight_reservation", "menu_left_intl_flight_reservation",
				"menu_left_bonus_ticket", "menu_left_notice", "menu_left_check_in", "menu_left_schedule_flights",
				"menu_left_baggage_allowance", "menu_left_country_info", "menu_left_aircraft_info", "menu_left_class_service",
				"menu_left_magic_boarding_pass", "menu_left_branch_info", "menu_left_asiana_twitter", "menu_left_asiana_facebook",
				"my_flights"), rows(main.leftMenuFrag));
		// a booking row shows the booking notice first, then opens its page
		tap(main.leftMenuFrag, R.string.menu_left_intl_flight_reservation);
		Shell.awaitDialog();
		// The booking row does not open its page straight away. A dialog whose message starts with
		// the booking notice comes first.
		assertTrue(((TextView) Shell.dialog().findViewById(android.R.id.message)).getText().toString().startsWith("Booking notice"));
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		// Only after the positive button does the web page open, with the English-language booking
		// address.
		assertTrue(Shell.content(main) instanceof WebCommonFragment);
		assertEquals("https://m.airline.example/I/EN/RevenueInternationalTravelRegistNeo.do", loaded(main));
	}
}
