package com.ssm.asiana.pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drataro.sdk.PushTestBase;
import com.ssm.asiana.Intro;
import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushAppRulesTest extends PushTestBase {

	/** Taps a push of that group and data; returns the activity started, or null after the error toast. */
	private Intent tap(String group, String data) throws Exception {
		Intent push = new Intent().putExtra("i", "1").putExtra("t", "T").putExtra("notiTitle", "T").putExtra("notiMsg", "M");
		if (group != null) push.putExtra("msgGrpCd", group);
		if (data != null) push.putExtra("d", data);
		ShadowToast.reset();
		new PushNotiReceiver().onReceive(app, push);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void messageGroupPicksAppOrBrowserAndOthersGetTheErrorToast() throws Exception {
		register();
		for (String group : new String[] {"00001", "00003"}) {
			assertEquals(Intro.class.getName(), tap(group, null).getComponent().getClassName());
		}
		for (String group : new String[] {"00002", "00004"}) {
			Intent view = tap(group, "{\"l\":\"http://m.airline.example/event/winter\"}");
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://m.airline.example/event/winter", view.getDataString());
		}
		assertNull(tap("00002", "{}"));
		assertNull(tap("00005", null));
		assertNull(tap(null, "{\"l\":\"R00\"}"));
		assertEquals(app.getString(R.string.message_unknown_error), ShadowToast.getTextOfLatestToast());
	}
}
