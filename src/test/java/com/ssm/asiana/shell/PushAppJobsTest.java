/*
 * Runs the app's push features end to end under BaseApplication, with PushStandIn keeping each
 * device's record and message box. The tests cover the push settings toggles, a push over MQTT
 * appearing in the history list, a foreground push opening PushPopupActivity, a notification tap
 * reporting the read and opening its link, and the consent prompt on marketing pages. arrive sends
 * the broadcast MQTTService uses for a received message and waits for the notification. mqtt
 * starts MQTTService on a private channel and waits until PushStandIn sees the subscription. menu,
 * drawn and message tap or read screens by resource id.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.sdk.PMS;
import com.drataro.sdk.PushTestBase;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.push.PushPopupActivity;
import com.drataro.sdk.push.mqtt.MQTTService;
import com.ssm.asiana.Intro;
import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.fragments.PushAlertListFragment;
import com.ssm.asiana.fragments.PushNotiSetFragment;
import com.ssm.asiana.fragments.WebCommonFragment;
import com.ssm.asiana.models.SideMenuObj;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.DateUtility;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.push.PushStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushAppJobsTest extends PushTestBase {

	/** A push as MQTTService hands it to PushReceiver; returns the notification posted. */
	static Notification arrive(String group, String data) throws Exception {
		// Uses the same keys as the pushes sent through PushStandIn in these tests, with d set to
		// the caller's data string.
		JSONObject push = new JSONObject().put("i", "5003").put("msgGrpCd", group).put("t", "T").put("notiTitle", "Check-in")
				.put("notiMsg", "Opens 48 hours before").put("d", data);
		Context app = Shell.app();
		// Package and category are both the app's package, so the broadcast only reaches the app's
		// own receivers that match that category.
		app.sendBroadcast(new Intent("org.mosquitto.android.mqtt.MSGRECVD").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("org.mosquitto.android.mqtt.MSG", push.toString()));
		// The notification is posted asynchronously; after the wait it is read again and returned.
		Shell.await(() -> notification() != null);
		return notification();
	}

	static Notification notification() {
		// Looks the notification up by the fixed id 2438256, so only a notification posted under
		// that id counts.
		return shadowOf((NotificationManager) Shell.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2438256);
	}

	/** Taps the left menu's row of that title. */
	static void menu(MainActivity main, int title) {
		// leftMenuFrag is read straight from the activity; the tests open the left menu before
		// calling this.
		ListFragment menu = main.leftMenuFrag;
		ListView list = menu.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((SideMenuObj) list.getAdapter().getItem(i)).getMenuTilteRes() == title) {
				// The row view comes from the adapter rather than the list's children, so the row
				// need not be laid out to be clicked.
				list.getAdapter().getView(i, null, list).performClick();
				// Called for what it does before returning; its result is dropped.
				Shell.content(main);
				return;
			}
		}
		// A title with no row fails the test at once instead of doing nothing.
		throw new AssertionError("no row");
	}

	/** MQTTService started as a licensed server's private channel would have it, subscribed at the stand-in. */
	static ServiceController<MQTTService> mqtt(final MainActivity main) throws Exception {
		// Both keys are written before the service is built, so its start reads a private channel
		// with protocol T.
		DataKeyUtil.setDBKey(main, "private_flag", "Y");
		DataKeyUtil.setDBKey(main, "private_protocol", "T");
		ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, new Intent("MQTT.START"));
		// create and then startCommand run the service's start path; the subscription comes later,
		// hence the wait.
		service.create().startCommand(0, 1);
		// The subscription is matched on both the app user id and the application key.
		Shell.await(() -> PushStandIn.subscribed(PMSUtil.getAppUserId(main), PMSUtil.getApplicationKey(main)));
		return service;
	}

	static int drawn(Activity activity, int id) {
		// Compares the resource id each drawable was created from, which is how the on and off
		// toggle images are told apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String message() {
		return ((TextView) Shell.dialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void pushSettingsSendTheTogglesAndConfirmWithTheDateOrShowTheError() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		Shell.click(main, R.id.img_menu_btn_setting);
		Shell.click(main, R.id.area_push_noti_set);
		assertTrue(Shell.content(main) instanceof PushNotiSetFragment);
		assertEquals(R.drawable.setting_btn_on, drawn(main, R.id.img_toggle_push_noti_set_inf_title));
		assertEquals(R.drawable.setting_btn_off, drawn(main, R.id.img_toggle_push_noti_set_mkt_title));
		// device is the record PushStandIn keeps for this user; later reads see the flags each tap
		// sends without fetching it again.
		JSONObject device = PushStandIn.device(PMSUtil.getAppUserId(main));

		Shell.click(main, R.id.area_push_noti_set_mkt_title);
		Shell.awaitDialog();
		// The flag has already reached the server when the dialog shows, and the message carries
		// today's date from DateUtility.
		assertEquals("Y", device.getString("mktFlag"));
		assertEquals(main.getString(R.string.pms_alert_msg_agree, DateUtility.getCurrentDate()), message());
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertEquals(R.drawable.setting_btn_on, drawn(main, R.id.img_toggle_push_noti_set_mkt_title));

		Shell.click(main, R.id.area_push_noti_set_inf_title);
		Shell.awaitDialog();
		assertEquals("N", device.getString("notiFlag"));
		assertEquals(main.getString(R.string.pms_alert_msg_disagree, DateUtility.getCurrentDate()), message());
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		assertEquals(R.drawable.setting_btn_off, drawn(main, R.id.img_toggle_push_noti_set_inf_title));
		// Turning notifications off hides the second settings area.
		assertEquals(View.GONE, main.findViewById(R.id.area_push_noti_set_second).getVisibility());

		// the server no longer knows the device: the error toast, the toggles as they were
		PushStandIn.reset();
		Shell.click(main, R.id.area_push_noti_set_inf_title);
		Shell.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.message_unknown_error), ShadowToast.getTextOfLatestToast());
		// The toggle keeps its off image after the failed request, so the screen changes only on a
		// successful answer.
		assertEquals(R.drawable.setting_btn_off, drawn(main, R.id.img_toggle_push_noti_set_inf_title));
	}

	@Test
	public void pushHistoryFetchesAPushFromMqttMarksUnreadShowsItAndBackRefreshesTheList() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		ServiceController<MQTTService> service = mqtt(main);
		PushStandIn.send(PMSUtil.getApplicationKey(main), new JSONObject().put("i", "779").put("msgGrpCd", "00001").put("t", "T")
				.put("notiTitle", "Gate").put("notiMsg", "Gate 12").put("message", "Boarding moves to gate 12.").put("d", "{\"l\":\"\"}"));
		Shell.await(() -> PMS.getInstance(main).selectMsgWhereMsgId("779") != null); // PushReceiver's row: the id alone
		Shell.click(main, R.id.img_btn_common_top_btn_menu);
		menu(main, R.string.menu_left_notice);
		menu(main, R.string.menu_left_alert);
		assertTrue(Shell.content(main) instanceof PushAlertListFragment);
		final ListView list = (ListView) main.findViewById(R.id.lst_push_alert);
		// The list fills asynchronously, so the wait is for all four rows.
		Shell.await(() -> list.getCount() == 4);
		View row = list.getAdapter().getView(0, null, list);
		// The row date is compared in Asia/Seoul time rather than the machine's zone.
		SimpleDateFormat seoul = new SimpleDateFormat("yyyy-MM-dd");
		seoul.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		assertEquals("Gate", ((TextView) row.findViewById(R.id.txt_item_title)).getText().toString());
		assertEquals(seoul.format(new Date()), ((TextView) row.findViewById(R.id.txt_item_reg_date)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_item_new_flag).getVisibility());

		row.findViewById(R.id.area_push_alert_item).performClick();
		// Lets the detail screen open before its text is read.
		Shell.content(main);
		assertEquals("Boarding moves to gate 12.", ((TextView) main.findViewById(R.id.detail_content_text)).getText().toString());
		// Opening the detail marks the stored message as read.
		assertEquals("Y", PMS.getInstance(main).selectMsgWhereMsgId("779").readYn);

		// The back key is delivered straight to onKeyUp as a key-up event.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Shell.content(main);
		assertTrue(Shell.content(main) instanceof PushAlertListFragment);
		row = list.getAdapter().getView(0, null, list);
		// Only the opened row loses its mark while the next row stays unread, so the list data was
		// refreshed on return.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.img_item_new_flag).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.img_item_new_flag).getVisibility());
		service.destroy();
	}

	@Test
	public void aPushWhileTheAppRunsIsNotifiedAndShownInIntrosPopup() throws Exception {
		final MainActivity main = Shell.start(1, 0, null);
		// the phone has this app on top
		ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), 1, null);
		top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// processState is not set through a public field here, so it is written by reflection.
		ReflectionHelpers.setField(top, "processState", 2);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(top));
		ServiceController<MQTTService> service = mqtt(main);

		PushStandIn.send(PMSUtil.getApplicationKey(main), new JSONObject().put("i", "778").put("msgGrpCd", "00001")
				.put("t", "T").put("notiTitle", "Gate").put("notiMsg", "Gate 12").put("d", "{\"l\":\"\"}"));
		// The intent that started PushPopupActivity builds it, so the popup reads the same push.
		Activity popup = Robolectric.buildActivity(PushPopupActivity.class, Shell.next(PushPopupActivity.class.getName())).setup().get();
		assertEquals("Gate", notification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Gate 12", ((TextView) popup.findViewById(R.id.pms_txt_msg)).getText().toString());
		// "View": the push goes to the app's receiver as a notification tap would, and the popup closes
		popup.getWindow().getDecorView().findViewWithTag("button2").performClick();
		assertTrue(popup.isFinishing());
		// The intent to Intro carries the push's d data unchanged.
		assertEquals("{\"l\":\"\"}", Shell.next(Intro.class.getName()).getStringExtra("d"));
		service.destroy();
	}

	@Test
	public void tappingTheNotificationReportsTheReadAndOpensTheScreenOfItsLink() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		// contentIntent.send acts as the user's tap on the notification.
		arrive("00001", "{\"l\":\"http://m.airline.example/event/winter\"}").contentIntent.send();
		Intent open = Shell.next(Intro.class.getName());
		// The third entry of the device's box on the server carries the read flag the tap
		// reported.
		assertEquals("Y", PushStandIn.device(PMSUtil.getAppUserId(main)).getJSONArray("box").getJSONObject(2).getString("readYn"));
		assertEquals(3, PMS.getInstance(main).selectMsgList(1, 100).getCount());
		// The intent that Intro received is handed to launch, so MainActivity opens as it would
		// after a notification tap.
		MainActivity opened = Shell.launch(1, 0, open);
		assertEquals("a guest's message box outlives the start", 3, PMS.getInstance(main).selectMsgList(1, 100).getCount());
		assertTrue(Shell.content(opened) instanceof WebCommonFragment);
		assertEquals("http://m.airline.example/event/winter", shadowOf((WebView) opened.findViewById(R.id.web_contents)).getLastLoadedUrl());
	}

	@Test
	public void marketingPagesAskForConsentSixtyDaysAfterTheLastAnswer() throws Exception {
		MainActivity main = Shell.start(1, 0, null);
		// Taken before the prompt so the saved date can be compared with it afterwards.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		CommonPreference.get().setSavedLastConfirmedPmsRcvDate(
				new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 61L * 86400000)));
		Shell.click(main, R.id.img_btn_common_top_btn_menu);
		menu(main, R.string.menu_left_notice);
		menu(main, R.string.menu_left_event);
		Shell.awaitDialog();
		assertEquals(main.getString(R.string.pms_alert_msg_confirm), message());
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		final JSONObject device = PushStandIn.device(PMSUtil.getAppUserId(main));
		// Both the server's record and the SDK's own flag must read Y.
		Shell.await(() -> "Y".equals(device.getString("mktFlag")) && "Y".equals(PMS.getInstance(main).getMktFlag()));
		// Answering stores today's date, which restarts the sixty-day count.
		assertEquals(today, CommonPreference.get().getSavedLastConfirmedPmsRcvDate());
	}
}
