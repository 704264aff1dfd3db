/*
 * Exercises home-screen shortcuts from three entry points: the management grid in the settings,
 * the broadcast receiver and the content provider. Grid cells are tapped by building each cell's
 * view from the adapter. With no companion launcher registered, a tap sends the launcher's install
 * broadcast, whose shortcut intent is then replayed into a new start. With one registered, a tap
 * flips a key in the PreferencesShortcut preferences instead. The receiver and provider tests need
 * no activity and check the reply broadcast, the Intro start and the cursor's values.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.GridView;

import com.ssm.asiana.Intro;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.fragments.ShortcutManagementFragment;
import com.ssm.asiana.providers.AsianaContentsProvider;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
	/**
	 * Package whose launcher activity the toggle test registers with the shadow package manager.
	 */
	private static final String COMPANION = "com.ralbetro.asianashortcut";

	/**
	 * Needs a main activity whose settings button is on screen; returns the grid once the fragment
	 * has been swapped in.
	 */
	private static GridView openManagement(MainActivity main) {
		Shell.click(main, R.id.img_menu_btn_setting);
		Shell.click(main, R.id.area_create_shortcut_home);
		assertTrue(Shell.content(main) instanceof ShortcutManagementFragment);
		return (GridView) main.findViewById(R.id.grid_shortcut);
	}

	private static void tap(GridView grid, int position) {
		// performItemClick only needs some view to pass to the listener, so the adapter builds a
		// detached one; idling runs any work the handler posts before the checks.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowMainLooper().idle();
	}

	@Test
	public void homeScreenShortcutOpensItsService() throws Exception {
		MainActivity main = Shell.start(2, 1, null);
		GridView grid = openManagement(main);
		// the Americas have no domestic shortcut: the first one is international booking
		tap(grid, 0);
		// The last broadcast sent is the install request the tap produced.
		Intent install = shadowOf(Shell.app()).getBroadcastIntents().get(shadowOf(Shell.app()).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("International", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The launcher's intent becomes Intro's launch intent through Shell.start, as if the user
		// had tapped the icon.
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

		MainActivity opened = Shell.start(2, 1, shortcut);
		// content idles the looper so the screen the shortcut selects is attached before the
		// WebView is read.
		Shell.content(opened);
		assertEquals("https://mus.airline.example/I/EN/RevenueInternationalTravelRegistNeo.do",
				shadowOf((WebView) opened.findViewById(R.id.web_contents)).getLastLoadedUrl());
	}

	@Test
	public void withTheCompanionAppATapTogglesTheShortcut() throws Exception {
		ShadowPackageManager packages = shadowOf(Shell.app().getPackageManager());
		ComponentName launcher = new ComponentName(COMPANION, COMPANION + ".Main");
		// A MAIN/LAUNCHER filter under the companion package makes the app treat it as installed,
		// which turns taps from installing into toggling.
		packages.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(launcher, main);

		GridView grid = openManagement(Shell.start(1, 0, null));
		assertEquals(9, grid.getAdapter().getCount());
		tap(grid, 3);
		// getBoolean's default is the opposite of the expected value, so the check fails if the
		// key was never written.
		assertFalse(Shell.app().getSharedPreferences("PreferencesShortcut", Context.MODE_PRIVATE).getBoolean("PreferenceCheckIn", true));
		assertFalse(grid.getAdapter().getView(3, null, grid).findViewById(R.id.image_icon).isSelected());
		tap(grid, 3);
		assertTrue(Shell.app().getSharedPreferences("PreferencesShortcut", Context.MODE_PRIVATE).getBoolean("PreferenceCheckIn", false));
	}

	@Test
	public void receiverStartsTheAppOrAnswersTheDomain() throws Exception {
		CommonPreference.get().setDomain(5);
		Shell.app().sendBroadcast(new Intent("com.ralbetro.asianashortcut.ACTION_GET_DOMAIN"));
		shadowMainLooper().idle();
		// Index 1, because the test's own request is broadcast 0 and the reply comes after it.
		Intent reply = shadowOf(Shell.app()).getBroadcastIntents().get(1);
		assertEquals("com.ralbetro.asianashortcut.ACTION_RESULT_DOMAIN", reply.getAction());
		assertEquals(5, reply.getIntExtra("result", 0));

		Shell.app().sendBroadcast(new Intent("com.ralbetro.asianashortcut.ACTION_SHORTCUT").putExtra("linkFromShortcut", 7));
		shadowMainLooper().idle();
		Intent start = shadowOf(Shell.app()).getNextStartedActivity();
		assertEquals(Intro.class.getName(), start.getComponent().getClassName());
		assertEquals(7, start.getIntExtra("linkFromShortcut", -1));
		// CLEAR_TASK means the shortcut's start replaces whatever task the app already had.
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	private static Cursor query(String path) {
		ContentResolver resolver = Shell.app().getContentResolver();
		// The authority must match the one setupContentProvider registers in the test below.
		Cursor cursor = resolver.query(Uri.parse("content://com.ssm.asiana.provider/" + path), null, null, null, null);
		if (cursor != null) {
			// Moves to the first row so callers can read columns at once; an unknown path's null
			// cursor is returned as is.
			cursor.moveToFirst();
		}
		return cursor;
	}

	@Test
	public void companionAppsReadLocaleDomainAndShortcuts() {
		Robolectric.setupContentProvider(AsianaContentsProvider.class, "com.ssm.asiana.provider");
		// nothing chosen yet: Korean, Korea
		assertEquals(0, query("locale").getInt(0));
		assertEquals(1, query("domain").getInt(0));
		CommonPreference.get().setLocale(2);
		CommonPreference.get().setDomain(3);
		assertEquals(2, query("locale").getInt(0));
		assertEquals(3, query("domain").getInt(0));

		Shell.app().getSharedPreferences("PreferencesShortcut", Context.MODE_PRIVATE).edit().putBoolean("PreferenceCheckIn", false).commit();
		Cursor shortcuts = query("shortcuts");
		// One string column per shortcut key: the false written above reads back as "false", and a
		// key never written reads "true".
		assertEquals(9, shortcuts.getColumnCount());
		assertEquals("false", shortcuts.getString(shortcuts.getColumnIndex("PreferenceCheckIn")));
		assertEquals("true", shortcuts.getString(shortcuts.getColumnIndex("PreferenceDutyFreeShop")));
		assertNull(query("other"));
	}
}
