/*
 * Checks the rules for pushes the app is handed. It covers which activity or browser view a tapped
 * push opens by message group, which screen MainActivity opens for each link code in d, and which
 * notification and marketing flags the settings toggles send. tap feeds an intent straight to
 * PushNotiReceiver and returns the next started activity. opened builds MainActivity with the
 * launch-from-push extra and returns its content fragment. app, register and waitFor come from
 * PushTestBase.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drataro.sdk.PushTestBase;
import com.drataro.sdk.common.util.PMSUtil;
import com.ssm.asiana.Intro;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.fragments.CheckinMainListFragment;
import com.ssm.asiana.fragments.MainGridNewFragment;
import com.ssm.asiana.fragments.MyFlightsMainFragment;
import com.ssm.asiana.fragments.PushAlertListFragment;
import com.ssm.asiana.fragments.WebCommonFragment;
import com.ssm.asiana.pms.PushNotiReceiver;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.push.PushStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushAppRulesTest extends PushTestBase {

	/** Taps a push of that group and data; returns the activity started, or null after the error toast. */
	private Intent tap(String group, String data) throws Exception {
		// The other extras are fixed, so only the group and data decide the outcome.
		Intent push = new Intent().putExtra("i", "1").putExtra("t", "T").putExtra("notiTitle", "T").putExtra("notiMsg", "M");
		if (group != null) push.putExtra("msgGrpCd", group);
		if (data != null) push.putExtra("d", data);
		// Reset before each tap so the wait cannot be met by an earlier toast.
		ShadowToast.reset();
		new PushNotiReceiver().onReceive(app, push);
		// peek leaves the activity queued so get can return it; get gives null when only the toast
		// came.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void messageGroupPicksAppOrBrowserAndOthersGetTheErrorToast() throws Exception {
		register();
		// Groups 00001 and 00003 open the app through Intro whatever the data.
		for (String group : new String[] {"00001", "00003"}) {
			assertEquals(Intro.class.getName(), tap(group, null).getComponent().getClassName());
		}
		for (String group : new String[] {"00002", "00004"}) {
			// Groups 00002 and 00004 open the link in d through ACTION_VIEW.
			Intent view = tap(group, "{\"l\":\"http://m.airline.example/event/winter\"}");
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://m.airline.example/event/winter", view.getDataString());
		}
		// A browser group without a link, an unknown group and a missing group each start nothing.
		assertNull(tap("00002", "{}"));
		assertNull(tap("00005", null));
		assertNull(tap(null, "{\"l\":\"R00\"}"));
		assertEquals(app.getString(R.string.message_unknown_error), ShadowToast.getTextOfLatestToast());
	}

	/** The screen MainActivity opens for a tapped push of that data. */
	private Fragment opened(String data) throws Exception {
		Intent push = new Intent(app, MainActivity.class).putExtra("key_launch_from_push_noti_receiver", "v").putExtra("i", "1");
		if (data != null) push.putExtra("d", data);
		// setup runs the whole create path, so the push is handled before the fragment is read.
		return Shell.content(Robolectric.buildActivity(MainActivity.class, push).setup().get());
	}

	@Test
	public void linkCodeNamesTheScreen() throws Exception {
		Shell.web();
		// Fixed before opening, so the URLs below come out the same on every run.
		CommonPreference.get().setDomain(1);
		CommonPreference.get().setLocale(0);
		// No data opens the home grid and an empty link opens the push list; L20 and R06 open
		// their own fragments.
		assertTrue(opened(null) instanceof MainGridNewFragment);
		assertTrue(opened("{\"l\":\"\"}") instanceof PushAlertListFragment);
		assertTrue(opened("{\"l\":\"L20\"}") instanceof MyFlightsMainFragment);
		assertTrue(opened("{\"l\":\"R06\"}") instanceof CheckinMainListFragment);
		// R00 and L05 open web pages through a url argument; L05 also passes its link code on.
		assertEquals("https://m.airline.example/I/KO/ReservationList.do", opened("{\"l\":\"R00\"}").getArguments().getString("url"));
		Fragment event = opened("{\"l\":\"L05\"}");
		assertEquals("http://m.airline.example/CM/KO/mobileEvent/mobileEventList.do", event.getArguments().getString("url"));
		assertEquals("L05", event.getArguments().getString("param_link_code"));
		// A link that is itself a URL is passed on unchanged to WebCommonFragment.
		assertEquals("http://shop.example/a", ((WebCommonFragment) opened("{\"l\":\"http://shop.example/a\"}")).getArguments().getString("url"));
	}

	@Test
	public void togglesSendTheirFlagsAndMarketingWaitsForNotifications() throws Exception {
		register();
		Shell.web();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Shell.content(main);
		Shell.click(main, R.id.img_menu_btn_setting);
		Shell.click(main, R.id.area_push_noti_set);
		JSONObject device = PushStandIn.device(PMSUtil.getAppUserId(app));
		// Each pair below is a tap followed by the notiFlag and mktFlag the server holds
		// afterwards.
		int inf = R.id.area_push_noti_set_inf_title, mkt = R.id.area_push_noti_set_mkt_title;
		// each tap and the notification and marketing flags the server then holds; marketing waits while notifications are off
		Object[] taps = {inf, "NN", mkt, "NN", inf, "YY", mkt, "YN", mkt, "YY"};
		for (int i = 0; i < taps.length; i += 2) {
			Shell.click(main, (Integer) taps[i]);
			// A pair not yet held means the tap sent a change and a confirmation dialog follows.
			// For example, mkt right after inf was turned off expects NN, which is already held,
			// so the else path checks that no dialog shows. The next inf expects YY, so the
			// earlier marketing tap takes effect together with notifications.
			if (!taps[i + 1].equals(device.getString("notiFlag") + device.getString("mktFlag"))) {
				Shell.awaitDialog();
				Shell.tap(AlertDialog.BUTTON_POSITIVE);
			} else {
				// Half a second of real time gives a dialog the chance to appear before asserting
				// there is none.
				Thread.sleep(500);
				Shell.content(main);
				assertFalse(Shell.dialog() instanceof AlertDialog);
			}
			assertEquals(taps[i + 1], device.getString("notiFlag") + device.getString("mktFlag"));
			// msgFlag stays Y through every tap.
			assertEquals("Y", device.getString("msgFlag"));
		}
	}
}
