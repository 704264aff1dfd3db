package com.drataro.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.db.PMSDB;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.push.PushStandIn;

/** Starts the push stand-in with its data as loaded, and drops the SDK's singletons after each test. */
@Config(application = Application.class)
public abstract class PushTestBase {
	protected Application app;
	protected String code;
	protected JSONObject reply;

	@Before
	public void startStandIn() throws Exception {
		PushStandIn.start();
		PushStandIn.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void dropSingletons() {
		// The singletons keep the previous test's context and database. They are dropped so the
		// next test builds fresh ones.
		PMS.clear();
		ReflectionHelpers.setStaticField(PMSDB.class, "instance", null);
		ReflectionHelpers.setStaticField(ProPertiesFileUtil.class, "properties", null);
	}

	/** Runs the main looper until done holds (10 s at most). */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		// Idling the main looper runs callbacks posted there. The sleep gives background threads
		// time to progress.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The callback the requests get: keeps the code and reply. */
	protected com.drataro.sdk.api.APIManager.APICallback keep() {
		// Cleared when the callback is made, which happens before the request starts. A waitFor on
		// code != null therefore waits for this request, not an earlier one.
		code = null;
		return (c, json) -> {
			code = c;
			reply = json;
		};
	}

	/** Registers the device as Intro does: PMS, then DeviceCert from an activity. */
	protected Activity register() throws Exception {
		// DeviceCert is given a real activity as its context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PMS.getInstance(activity);
		new DeviceCert(activity).request(keep());
		waitFor(() -> code != null);
		return activity;
	}
}
