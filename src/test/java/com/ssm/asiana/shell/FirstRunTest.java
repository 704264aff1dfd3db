/*
 * Drives the app's first start under Robolectric. Intro asks for a permission and shows a consent
 * dialog, the tutorial leads on to MainActivity, and a country picked in a dialog stores the
 * domain and locale and broadcasts a locale change. A second test turns auto login off and checks
 * that nothing more is started once the event list and the device certificate are in. Shell waits,
 * taps dialogs and hands back the next started intent. Shell.web and PushStandIn.start run before
 * any activity is built.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.Prefs;
import com.ssm.asiana.BridgeActivity;
import com.ssm.asiana.Intro;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.TutorialActivity;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.fragments.SettingFragment;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.push.PushStandIn;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	@Test
	public void introTutorialAndCountryChoice() throws Exception {
		Shell.web();
		PushStandIn.start();
		final Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// the system asks for the phone state: Allow
		Shell.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(intro).getLastRequestedPermission() != null;
			}
		});
		ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
		// Granting exactly the permissions that were asked keeps the grant in step with whatever
		// Intro requested.
		shadowOf(Shell.app()).grantPermissions(asked.requestedPermissions);
		// the push server registered the device: the consent dialog, answered through SetConfig
		Shell.awaitDialog();
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		// Shell.next is given the class name of the activity expected next and yields its intent,
		// which then builds TutorialActivity so its extras carry over.
		Intent tutorial = Shell.next(TutorialActivity.class.getName());
		assertTrue(CommonPreference.get().isConfirmedPmsRcv());
		// the events of the system's language (English) for Korea, where no country is chosen yet
		assertEquals(2, BaseApplication.getCurrentApplication().getEventInfo().getEventCnt());

		// Setup alone marks the tutorial as seen, before any page is tapped.
		TutorialActivity pages = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
		assertTrue(CommonPreference.get().isCheckedTutorial());
		pages.findViewById(R.id.img_tutorial_06_img_02).performClick();
		// Advancing the main looper a second lets work posted by the click run, including the
		// start of MainActivity read just after.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Shell.next(MainActivity.class.getName())).setup().get();
		// no country yet: the app sends the user to the choice
		Shell.awaitDialog();
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Shell.content(main) instanceof SettingFragment);
		ExpandableListView choice = (ExpandableListView) Shell.dialog().findViewById(R.id.lst_myflights_item);
		choice.expandGroup(0);
		// Group 0, child 1 is packed and turned into a flat row position; that child row exists
		// only because the group was expanded first.
		choice.performItemClick(null, choice.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		Shell.awaitDialog();
		// After the neutral button the choice is saved, and the locale-change broadcast is the
		// newest one sent.
		Shell.tap(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, CommonPreference.get().getDomain());
		assertEquals(0, CommonPreference.get().getLocale());
		// Only the last broadcast is read, at index size minus one, so earlier broadcasts from
		// startup don't matter.
		assertEquals("com.ralbetro.asianashortcut.ACTION_CHANGE_LOCALE",
				shadowOf(Shell.app()).getBroadcastIntents().get(shadowOf(Shell.app()).getBroadcastIntents().size() - 1).getAction());
		// the app starts again in the new language
		Shell.next(BridgeActivity.class.getName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutAutoLoginTheMainScreenOpensOnce() throws Exception {
		// Set before launch so that the start path reads it.
		CommonPreference.get().setAutoLogin(false);
		Shell.launch(1, 0, null);
		// the event list and the push server's answer each lead on to the next screen
		Shell.await(new Callable<Boolean>() {
			public Boolean call() {
				return BaseApplication.getCurrentApplication().getEventInfo() != null
						&& "devicecert_complete".equals(new Prefs(Shell.app()).getString(IPMSConsts.PREF_DEVICECERT_STATUS));
			}
		});
		// Once both conditions hold, a further second of looper time lets any posted navigation
		// run; a null next activity shows that nothing was started after the launch.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(Shell.app()).getNextStartedActivity());
	}
}
