/*
 * Runs a VisualArs session through its overlay windows against WebStandIn. configure() grants
 * every permission the manifest requests and initializes LauncherLinker with the config file. Each
 * test then starts ServerConnectTask with a token. It follows the session through
 * TestSupport.windows(), whose order is the order the windows were added.
 */
package com.pririra.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pririra.TestSupport;
import com.pririra.launcher.LauncherLinker;
import com.pririra.launcher.visualars.ServerConnectTask;
import com.pririra.launcher.visualars.VARSHelpLayout;
import com.pririra.launcher.visualars.VARSTopLayout;
import com.pririra.launcher.visualars.VisualArsOverlay;
import com.pririra.util.PririraTextView;
import com.ssm.asiana.R;
import com.ssm.asiana.constants.UrlConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class VisualArsSessionTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void configure() throws Exception {
		WebStandIn.start();
		// the user allowed what the manifest asks for
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		new LauncherLinker(app, null).initialize("[launcher_id]", UrlConstants.FCC_CFGFILE, true, false);
		// The session tests depend on this saved config; until() runs the main looper until the
		// pririra_launcher preferences contain it.
		TestSupport.until(() -> app.getSharedPreferences("pririra_launcher", 0).contains("config"));
	}

	@Test
	public void sessionShowsTheMenuTakesTheControlsAndEnds() throws Exception {
		final LauncherWebView activity = Robolectric.buildActivity(LauncherWebView.class).setup().get();
		// The overlay is constructed before its static handler is handed to the task.
		new VisualArsOverlay(app);
		new ServerConnectTask(VisualArsOverlay.getHandler(), app, "AS0001", "client01", "tk-5f2c91",
				new CloseCallback(activity)).execute();
		// An accepted token opens three windows: the menu root at index 0, VARSTopLayout at 1 and
		// the bottom bar at 2.
		TestSupport.until(() -> TestSupport.windows().size() == 3);
		View root = TestSupport.windows().get(0);
		String menu = find(root, PririraTextView.class).getText().toString();
		assertTrue(menu, menu.contains("1. Reservations and tickets") && menu.contains("0. Talk to an agent"));
		VARSTopLayout top = (VARSTopLayout) TestSupport.windows().get(1);

		// Each click on the transparency button flips the root's visibility, first to INVISIBLE
		// and then back to VISIBLE.
		top.findViewById(R.id.varstoplayout_transparency_button).performClick();
		TestSupport.until(() -> root.getVisibility() == View.INVISIBLE);
		top.findViewById(R.id.varstoplayout_transparency_button).performClick();
		TestSupport.until(() -> root.getVisibility() == View.VISIBLE);

		((SeekBar) top.findViewById(R.id.varstoplayout_transparency_seekbar)).setProgress(30);
		// Seek bar progress 30 ends as a window alpha of 0.3, compared exactly as a float.
		TestSupport.until(() -> ((WindowManager.LayoutParams) root.getLayoutParams()).alpha == 0.3f);

		// Help adds a fourth window, VARSHelpLayout, while the bottom bar shows guide_bottom_text.
		// Tapping the help image removes that window, leaving three again.
		top.findViewById(R.id.varstoplayout_help_button).performClick();
		TestSupport.until(() -> TestSupport.windows().get(TestSupport.windows().size() - 1) instanceof VARSHelpLayout);
		assertEquals(app.getString(R.string.guide_bottom_text),
				((TextView) TestSupport.windows().get(2).findViewById(R.id.varsbottomlayout_textview)).getText());
		TestSupport.windows().get(3).findViewById(R.id.vars_help_layout_image).performClick();
		TestSupport.until(() -> TestSupport.windows().size() == 3);

		// the next menu replaces the text and keeps the chosen transparency
		TestSupport.until(() -> find(root, PririraTextView.class).getText().toString().contains("Domestic flights"));
		assertEquals(0.3f, ((WindowManager.LayoutParams) root.getLayoutParams()).alpha, 0f);
		// After that the session ends on its own: the activity finishes and windows() becomes
		// empty.
		TestSupport.until(() -> activity.isFinishing());
		assertEquals(0, TestSupport.windows().size());
	}


	/**
	 * The token tk-stale is refused. The user gets the vv_service_fail_msg toast, the activity
	 * finishes and no overlay window remains.
	 */
	@Test
	public void refusedSessionTellsTheUserAndEnds() throws Exception {
		final LauncherWebView activity = Robolectric.buildActivity(LauncherWebView.class).setup().get();
		new VisualArsOverlay(app);
		new ServerConnectTask(VisualArsOverlay.getHandler(), app, "AS0001", "client01", "tk-stale",
				new CloseCallback(activity)).execute();
		TestSupport.until(() -> activity.isFinishing());
		assertEquals(app.getString(R.string.vv_service_fail_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(0, TestSupport.windows().size());
	}

	/**
	 * Searches depth-first, parent before children, and returns the first view of the given type
	 * or null when there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
