/*
 * Drives the settings screen of a started main activity through Shell's helpers and checks what
 * each tap stores in CommonPreference or starts. The first test works through the settings in one
 * order on a single MainActivity: auto-login, the licence, privacy and terms dialogs and the pages
 * their shortcut links open, a rerun of the tutorial, then the grid switch. The second picks a
 * country and language in the chooser dialog, confirms the alert, and checks the stored pair, the
 * locale broadcast and the restart through BridgeActivity.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import java.time.Duration;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ssm.asiana.BridgeActivity;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.TutorialActivity;
import com.ssm.asiana.fragments.MainGridNewFragment;
import com.ssm.asiana.fragments.SettingFragment;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Reads from whichever dialog Shell.dialog finds showing on top, so it only works after the
	 * tap that opens that dialog.
	 */
	private static String text(int id) {
		return ((TextView) Shell.dialog().findViewById(id)).getText().toString();
	}

	@Test
	public void settingsStoreChoicesAndOpenTheirScreens() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		Shell.click(main, R.id.img_menu_btn_setting);
		assertTrue(Shell.content(main) instanceof SettingFragment);
		assertEquals("Version 1.0.0", ((TextView) main.findViewById(R.id.txt_app_version)).getText().toString());
		assertEquals("Korea / Korean", ((TextView) main.findViewById(R.id.btn_search_language)).getText().toString());
		// The two taps expect opposite values, so the row flips the stored flag each time; the
		// first expectation depends on the state Shell.start leaves.
		Shell.click(main, R.id.area_auto_login);
		assertFalse(CommonPreference.get().isAutoLogin());
		Shell.click(main, R.id.area_auto_login);
		assertTrue(CommonPreference.get().isAutoLogin());

		Shell.click(main, R.id.area_open_source_license);
		assertTrue(text(R.id.txt_body).startsWith("Open-source licences"));
		// The licence dialog is closed so that only the privacy dialog is showing when the next
		// text and link are read.
		Shell.dialog().findViewById(R.id.img_top_close).performClick();
		Shell.click(main, R.id.txt_privacy_policy);
		Shell.dialog().findViewById(R.id.txt_shorcut).performClick();
		// getNextStartedActivity also removes the intent, so the terms check below sees only what
		// its own shortcut starts.
		assertEquals("http://m.carrier.example/CM/KO/utilityManage/termsManage.do?keyType=05&runon=android",
				shadowOf(Shell.app()).getNextStartedActivity().getDataString());
		Shell.click(main, R.id.txt_terms_conditions);
		assertEquals("Terms and conditions", text(R.id.txt_top_dialog_title));
		Shell.dialog().findViewById(R.id.txt_shorcut).performClick();
		assertTrue(shadowOf(Shell.app()).getNextStartedActivity().getDataString().contains("keyType=02"));

		// the tutorial again, which goes back to the settings when it ends
		Shell.click(main, R.id.area_view_tutorial);
		// Advances the looper's clock a second so delayed work has run; Shell.next then polls
		// until the tutorial's intent is pending and takes it.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		Intent again = Shell.next(TutorialActivity.class.getName());
		assertEquals("setting", again.getStringExtra("where"));
		// The intent, with its "where" extra, is replayed into a real TutorialActivity so the last
		// page's button can be tapped.
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, again).setup().get();
		tutorial.findViewById(R.id.img_tutorial_06_img_02).performClick();
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertTrue(tutorial.isFinishing());
		// Nothing else was started, so a tutorial opened from the settings just finishes and
		// leaves MainActivity underneath.
		assertEquals(null, shadowOf(Shell.app()).peekNextStartedActivity());

		// Reset to 0 first, so the 1 read back can only come from the grid button.
		CommonPreference.get().setCurrentMaintype(0);
		Shell.click(main, R.id.img_set_grid);
		assertEquals(1, CommonPreference.get().getCurrentMaintype());
		assertTrue(Shell.content(main) instanceof MainGridNewFragment);
	}

	@Test
	public void countryAndLanguageChangeRestartsTheApp() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		Shell.click(main, R.id.img_menu_btn_setting);
		Shell.click(main, R.id.btn_search_language);
		ExpandableListView choice = (ExpandableListView) Shell.dialog().findViewById(R.id.lst_myflights_item);
		// The flat position must be computed after expanding, since a collapsed group has no child
		// rows in the flat list.
		choice.expandGroup(3);
		// Japan, Japanese
		choice.performItemClick(null, choice.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
		// The pick raises a confirmation alert; waiting for it keeps Shell.tap from casting a null
		// dialog.
		Shell.awaitDialog();
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, CommonPreference.get().getDomain());
		assertEquals(2, CommonPreference.get().getLocale());
		// The last broadcast sent is the one the choice produced.
		Intent broadcast = shadowOf(Shell.app()).getBroadcastIntents().get(shadowOf(Shell.app()).getBroadcastIntents().size() - 1);
		assertEquals("com.ralbetro.asianashortcut.ACTION_CHANGE_LOCALE", broadcast.getAction());
		Shell.next(BridgeActivity.class.getName());
		assertTrue(main.isFinishing());
	}
}
