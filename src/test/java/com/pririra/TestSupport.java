package com.pririra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the launcher tests share. */
public final class TestSupport {
	/** Runs the main looper until the condition holds, for work that background threads hand over. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// Fails the test after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** the overlay windows, in the order they were added (activities' own windows left out) */
	public static List<View> windows() {
		// Copied so that removeIf does not alter the window manager's own list.
		List<View> views = new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment
				.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews());
		// Activities' windows use TYPE_BASE_APPLICATION. Every other window added through the
		// window manager counts as an overlay.
		views.removeIf(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
		return views;
	}
}
