/*
 * Robolectric tests that drive VisualArsOverlay only through messages posted to its static
 * handler, then count the windows TestSupport reports. Every message goes through send(), which
 * idles the main looper, so each assertion sees the handler's work already done. The first test
 * runs with no permissions granted. The second grants every permission the package requests, and
 * more windows appear. Static layout fields of VisualArsOverlay are read directly, so state
 * persists across messages within a test.
 */
package com.pririra.launcher.visualars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Message;

import com.pririra.TestSupport;
import com.pririra.launcher.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisualArsOverlayTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the message payload: one PermissionChecker per name wrapped in a LaunchConfig, plus a
	 * fixed text style. Called with no names it gives an empty menu, which the first test expects
	 * to open no window.
	 */
	static ViewConfig menu(String... names) {
		PermissionChecker[] apps = new PermissionChecker[names.length];
		for (int i = 0; i < names.length; i++) {
			apps[i] = new PermissionChecker(names[i]);
		}
		return new ViewConfig(new LaunchConfig(apps), new TextStyle("Center", Color.WHITE, Typeface.DEFAULT, 20, 0.8f, 3));
	}

	/**
	 * Posts through the handler the message targets, then drains the main looper so the message is
	 * handled before the caller's next assertion runs.
	 */
	static void send(int what, Object obj) {
		VisualArsOverlay.getHandler().sendMessage(Message.obtain(VisualArsOverlay.getHandler(), what, obj));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutThePermissionOnlyTheTextWindowShowsAndHides() {
		new VisualArsOverlay(app);
		send(1, menu());
		assertEquals(0, TestSupport.windows().size());
		send(1, menu("1. Reservations"));
		send(1, menu("2. Check-in"));
		assertEquals(1, TestSupport.windows().size());
		assertNull(VisualArsOverlay.topLayout);
		send(2, null);
		assertEquals(0, TestSupport.windows().size());
		assertNull(VisualArsOverlay.rootLayout);
	}

	@Test
	public void helpFollowsMessage3UntilSeen() throws Exception {
		// Granting the package's own requested permissions lets the overlay open more than the
		// single text window. After message 1, index 3 of the window list holds the help layout.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		new VisualArsOverlay(app);
		send(3, "");
		send(1, menu("1. Reservations"));
		assertTrue(TestSupport.windows().get(3) instanceof VARSHelpLayout);
		// After message 50000 the help window is gone and three windows remain. A later message 3
		// plus a menu does not bring it back, which is the "until seen" rule in the test name.
		send(50000, null);
		assertEquals(3, TestSupport.windows().size());
		send(3, "");
		send(1, menu("1. Reservations"));
		assertEquals(3, TestSupport.windows().size());
		send(2, null);
		assertEquals(0, TestSupport.windows().size());
	}
}
