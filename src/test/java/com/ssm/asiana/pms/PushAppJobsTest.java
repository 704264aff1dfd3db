package com.ssm.asiana.pms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.PMS;
import com.drataro.sdk.PushTestBase;
import com.drataro.sdk.common.util.PMSUtil;
import com.ssm.asiana.Intro;
import com.ssm.asiana.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.push.PushStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushAppJobsTest extends PushTestBase {

	/** A push as MQTTService hands it to PushReceiver; returns the notification it posts. */
	static Notification arrive(Context ctx, JSONObject push) throws Exception {
		ctx.sendBroadcast(new Intent("org.mosquitto.android.mqtt.MSGRECVD").setPackage(ctx.getPackageName())
				.addCategory(ctx.getPackageName()).putExtra("org.mosquitto.android.mqtt.MSG", push.toString()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2438256);
	}

	@Test
	public void tappingTheNotificationReportsTheReadFetchesTheBoxAndOpensIntro() throws Exception {
		Activity activity = register();
		Notification n = arrive(app, new JSONObject().put("i", "5003").put("msgGrpCd", "00001").put("t", "T")
				.put("notiTitle", "Check-in").put("notiMsg", "Opens 48 hours before").put("d", "{\"l\":\"R06\"}"));
		n.contentIntent.send();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intro.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"l\":\"R06\"}", started.getStringExtra("d"));
		assertEquals("val_launch_from_push_noti_receiver", started.getStringExtra("key_launch_from_push_noti_receiver"));
		assertEquals(3, PMS.getInstance(activity).selectMsgList(1, 100).getCount());
		JSONArray box = PushStandIn.device(PMSUtil.getAppUserId(activity)).getJSONArray("box");
		assertEquals("Y", box.getJSONObject(2).getString("readYn"));
	}
}
