/*
 * Runs SDK flows end to end against PushStandIn: device registration, login, settings and logout,
 * an MQTT push, and the message box. Each test first registers through PushTestBase.register() and
 * then issues a request. It waits on the main looper for that request's callback using keep() and
 * waitFor. It then checks both the record PushStandIn holds and what the SDK stored locally.
 */
package com.drataro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.drataro.sdk.api.request.LoginPms;
import com.drataro.sdk.api.request.LogoutPms;
import com.drataro.sdk.api.request.NewMsg;
import com.drataro.sdk.api.request.SetConfig;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.PushPopupActivity;
import com.drataro.sdk.push.mqtt.MQTTService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.push.PushStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends PushTestBase {

	/**
	 * Registration succeeds with code 000 and sends the SDK's push token. The licence flag comes
	 * back E with the marketing and private flags at N, and the MQTT service is then stopped.
	 */
	@Test
	public void deviceCertRegistersAndTheRefusedLicenceStopsMqtt() throws Exception {
		Activity activity = register();
		assertEquals("000", code);
		JSONObject device = PushStandIn.device(PMSUtil.getAppUserId(activity));
		assertEquals(PMSUtil.getGCMToken(activity), device.getString("pushToken"));
		assertEquals("E", PMSUtil.getLicenseFlag(activity));
		assertEquals("N", PMS.getInstance(activity).getMktFlag());
		assertEquals("N", PMSUtil.getPrivateFlag(activity));
		assertEquals(MQTTService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Login writes the customer id to the device record and sets marketing and logined_state to Y.
	 * SetConfig's third argument N reaches both the customer record and the SDK. Logout empties
	 * the customer id on both sides and sets logined_state back to N.
	 */
	@Test
	public void loginSetConfigAndLogoutChangeServerAndSdk() throws Exception {
		Activity activity = register();
		PMS pms = PMS.getInstance(activity);
		JSONObject device = PushStandIn.device(PMSUtil.getAppUserId(activity));
		new LoginPms(activity).request("OZ100200300", null, keep());
		// keep() clears code before each request, so each waitFor waits for that request's own
		// callback rather than the previous one.
		waitFor(() -> code != null);
		assertEquals("OZ100200300", device.getString("custId"));
		assertEquals("Y", pms.getMktFlag());
		assertEquals("Y", DataKeyUtil.getDBKey(activity, "logined_state"));

		new SetConfig(activity).request("Y", "Y", "N", keep());
		waitFor(() -> code != null);
		assertEquals("N", PushStandIn.customer("OZ100200300").getString("mktFlag"));
		assertEquals("N", pms.getMktFlag());

		new LogoutPms(activity).request(keep());
		waitFor(() -> code != null);
		assertEquals("", device.getString("custId"));
		assertEquals("", pms.getCustId());
		assertEquals("N", DataKeyUtil.getDBKey(activity, "logined_state"));
	}

	@Test
	public void mqttPushIsStoredNotifiedAndShownInThePopup() throws Exception {
		final Activity activity = register();
		// the stand-in refuses the licence, so no private channel: the test opens it as a licensed reply would
		DataKeyUtil.setDBKey(activity, "private_flag", "Y");
		DataKeyUtil.setDBKey(activity, "private_protocol", "T");
		PMS pms = PMS.getInstance(activity);
		pms.setPopupSetting(false, "Airline");
		pms.setPopupNoti(true);
		pms.setIsPopupActivity(false);
		PMSPopup popup = PMS.getPopUpInstance();
		popup.setLayoutXMLTextResId("pms_text_popup_layout");
		popup.setXMLTextButtonTagName("button1", "button2");
		popup.commit();

		// The service starts with the MQTT.START action. The push is sent only after PushStandIn
		// reports the subscription for this client id and application key.
		ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, new Intent("MQTT.START"));
		service.create().startCommand(0, 1);
		final String clientId = PMSUtil.getAppUserId(activity);
		waitFor(() -> PushStandIn.subscribed(clientId, PMSUtil.getApplicationKey(activity)));
		PushStandIn.send(PMSUtil.getApplicationKey(activity), new JSONObject()
				.put("i", "777").put("msgGrpCd", "00001").put("t", "T").put("notiTitle", "Gate").put("notiMsg", "Gate 12"));
		// The stored row signals that the push was handled; the notification and the popup are
		// checked only after it appears.
		waitFor(() -> PMSDB.getInstance(activity).selectMsgWhereMsgId("777") != null);

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(2438256);
		assertEquals("Gate", notification.extras.getString(Notification.EXTRA_TITLE));
		// The push also starts PushPopupActivity. Building the activity from that same intent
		// shows notiMsg in pms_txt_msg.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PushPopupActivity.class.getName(), started.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(PushPopupActivity.class, started).setup().get();
		assertEquals("Gate 12", ((TextView) shown.findViewById(app.getResources().getIdentifier("pms_txt_msg", "id", app.getPackageName()))).getText().toString());
		// Destroys the service this test started, so its MQTT work does not run on into the next
		// test.
		service.destroy();
	}

	/**
	 * NewMsg fills the box with 3 messages, newest first with msgId 5003, and group 00001 holds 2
	 * new ones. Marking the newest read leaves 2 unread, and deleting it removes it from the list.
	 */
	@Test
	public void newMsgFillsTheBoxThatListReadAndDeleteWorkOn() throws Exception {
		Activity activity = register();
		new NewMsg(activity).request("P", "-1", "-1", "1", "100", keep());
		waitFor(() -> code != null);
		PMS pms = PMS.getInstance(activity);
		Cursor list = pms.selectMsgList(1, 100);
		assertEquals(3, list.getCount());
		list.moveToFirst();
		Msg newest = new Msg(list);
		list.close();
		assertEquals("5003", newest.msgId);
		assertEquals(newest.userMsgId, pms.getMaxUserMsgId());
		assertEquals("2", pms.selectMsGrp("00001").newMsgCnt);

		pms.updateReadMsgWhereUserMsgId(newest.userMsgId);
		assertEquals(2, pms.selectNewMsgCnt());
		pms.deleteUserMsgId(newest.userMsgId);
		assertNull(pms.selectMsgWhereUserMsgId(newest.userMsgId));
		assertEquals(2, pms.selectMsgList(1, 100).getCount());
	}
}
