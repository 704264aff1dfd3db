/*
 * Starts MainActivity through Shell.start(1, 0, null) and checks the home grid: the event banner
 * pager, the hidden mobile card button, and the screens that the booking, domestic flight and
 * check-in buttons open. loaded reads the URL last loaded into the activity's web_contents
 * WebView. WebLogHandler.VISITS holds the logged requests, whose r value names the page that was
 * reached.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.fragments.MainGridNewFragment;
import com.ssm.asiana.fragments.ReservationFragment;
import com.ssm.asiana.fragments.WebCheckinFragment;
import com.ssm.asiana.fragments.WebCommonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.web.WebLogHandler;

@RunWith(RobolectricTestRunner.class)
public class GridHomeTest {
	private static String loaded(MainActivity main) {
		return shadowOf((WebView) main.findViewById(R.id.web_contents)).getLastLoadedUrl();
	}

	@Test
	public void bannerShowsTheCountrysEventsAndButtonsOpenTheirPages() throws Exception {
		final MainActivity main = Shell.start(1, 0, null);
		assertTrue(Shell.content(main) instanceof MainGridNewFragment);
		// Korea in Korean: three events, each page with its image from the event image server
		final ViewPager banner = (ViewPager) main.findViewById(R.id.main_view_pager);
		// The count is checked as the adapter reports it, 3000, not as the number of events.
		assertEquals(3000, banner.getAdapter().getCount());
		// Images arrive asynchronously. The wait passes only when at least one page is laid out
		// and every laid-out page has a drawable; without the final count check, an empty pager
		// would pass the loop.
		Shell.await(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < banner.getChildCount(); i++) {
					if (((ImageView) banner.getChildAt(i).findViewById(R.id.iv_pager_event)).getDrawable() == null) {
						return false;
					}
				}
				return banner.getChildCount() > 0;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.btn_main_mobile_card).getVisibility());

		// booking pages: the stand-in's booking notice first, then the page
		Shell.click(main, R.id.btn_main_reservation);
		Shell.awaitDialog();
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Shell.content(main) instanceof ReservationFragment);
		// Tapping the top logo goes back to the grid so that the next button is on screen.
		Shell.click(main, R.id.img_common_top_logo);
		Shell.click(main, R.id.btn_main_dome_flight);
		Shell.awaitDialog();
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Shell.content(main) instanceof WebCommonFragment);
		assertEquals("https://m.airline.example/I/KO/RevenueDomesticTravelRegistNeo.do", loaded(main));
		boolean logged = false;
		// One visit whose r ends with the page, its page code and both _n_p values is enough; the
		// |= keeps a later non-match from clearing the flag.
		for (Map<String, String> visit : WebLogHandler.VISITS) {
			logged |= visit.get("r").endsWith("RevenueDomesticTravelRegistNeo.do?Pagecode=13_A_Menu_01&_n_p1=appm.airline.example&_n_p2=KO");
		}
		assertTrue(logged);

		Shell.click(main, R.id.img_common_top_logo);
		Shell.click(main, R.id.btn_main_checkin);
		assertTrue(Shell.content(main) instanceof WebCheckinFragment);
	}
}
