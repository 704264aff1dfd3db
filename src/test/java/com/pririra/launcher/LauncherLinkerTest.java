/*
 * Checks LauncherLinker.initialize under Robolectric. A refreshing call downloads the
 * configuration through LaunchHandler, which keeps the text in shared preferences and then passes
 * it to the listener. A later call without refresh must hand the same text to the listener again.
 * A failed download must reach the listener as LaunchHandler.RESULT_NETWORK_ERROR and leave no
 * configuration to read. The download runs in the background, so both tests record the listener's
 * calls and poll until they arrive.
 */
package com.pririra.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pririra.TestSupport;
import com.pririra.util.PririraResultCallback;
import com.ssm.asiana.constants.UrlConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class LauncherLinkerTest {
	/**
	 * Holds each listener call in order: an Integer for an error code, a String for a
	 * configuration. Vector's methods are synchronized, so the callback's adds and the test's
	 * polling reads do not race. JUnit builds a new test instance for each test, so each test
	 * starts with an empty vector.
	 */
	final Vector<Object> results = new Vector<Object>();
	final PririraResultCallback listener = new PririraResultCallback() {
		public void onError(int errorType) {
			results.add(errorType);
		}

		public void onResult(String result) {
			results.add(result);
		}
	};

	@Before
	public void start() throws Exception {
		WebStandIn.start();
	}

	@Test
	public void initializeFetchesAndKeepsTheConfiguration() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LauncherLinker linker = new LauncherLinker(context, listener);
		linker.setPNSSenderID(false, "YOUR_GCM_SENDER_ID_1,YOUR_GCM_SENDER_ID_2");
		linker.setGCMPackage("com.google.android.gsf");
		linker.initialize("[launcher_id]", UrlConstants.FCC_CFGFILE, true, false);
		TestSupport.until(() -> !results.isEmpty());
		// This read is already valid once the first callback arrives, because LaunchHandler
		// commits the configuration before it calls onResult.
		assertEquals("https://mfcc.co.kr/vars/session", LaunchHandler.getConfig(context, "visualArsUrl"));
		// without refresh the kept configuration is handed over again
		linker.initialize("[launcher_id]", UrlConstants.FCC_CFGFILE, false, false);
		TestSupport.until(() -> results.size() > 1);
		assertEquals(results.get(0), results.get(1));
	}

	@Test
	public void failedFetchIsReported() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new LauncherLinker(context, listener).initialize("[launcher_id]", "https://mfcc.co.kr/cfg/none.cfg", true, false);
		TestSupport.until(() -> !results.isEmpty());
		// LaunchHandler turns any download error code into RESULT_NETWORK_ERROR. The int is boxed,
		// so it compares equal to the Integer the listener stored.
		assertEquals(LaunchHandler.RESULT_NETWORK_ERROR, results.get(0));
		assertEquals(null, LaunchHandler.getConfig(context, "visualArsUrl"));
	}
}
