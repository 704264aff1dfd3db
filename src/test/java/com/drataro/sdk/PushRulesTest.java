/*
 * Checks SDK rules one unit at a time without registering: PMSDB ordering, paging, reading and
 * deleting, the data-key table and PMS defaults, APIManager's failure codes, and PushReceiver's
 * filtering. msg() builds rows in group 00001 whose msgId is M plus the userMsgId. ids() reads a
 * cursor into a space-separated list of userMsgIds and closes it.
 */
package com.drataro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.app.NotificationManager;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.PushReceiver;
import com.drataro.sdk.push.mqtt.MQTTService;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest extends PushTestBase {

	private Msg msg(String userMsgId, String regDate, String expireDate, String readYn) {
		Msg msg = new Msg();
		msg.userMsgId = userMsgId;
		msg.msgId = "M" + userMsgId;
		msg.msgGrpCd = "00001";
		msg.regDate = regDate;
		msg.expireDate = expireDate;
		msg.readYn = readYn;
		msg.delYn = "N";
		return msg;
	}

	private String ids(Cursor c) {
		StringBuilder ids = new StringBuilder();
		while (c.moveToNext()) {
			ids.append(new Msg(c).userMsgId).append(' ');
		}
		c.close();
		return ids.toString().trim();
	}

	/**
	 * Rows sort by regDate descending, with 10 before 9 on equal dates, and page 2 of size 2
	 * starts at the third row, 11. The unread count covers 9, 10 and 12, expired or not. Reading 9
	 * and 10 updates 2 rows and leaves 1 unread. Deleting 11 hides it, and only 12, whose
	 * expireDate is already past, is removed by expiry.
	 */
	@Test
	public void pmsdbListsNewestFirstAndDeletesSoftlyOrByExpiry() {
		PMSDB db = PMSDB.getInstance(app);
		db.insertMsg(msg("9", "20260101000000", "20991231000000", "N"));
		db.insertMsg(msg("10", "20260101000000", "20991231000000", "N"));
		db.insertMsg(msg("11", "20250101000000", "20991231000000", "Y"));
		db.insertMsg(msg("12", "20240101000000", "20000101000000", "N"));
		assertEquals("10 9 11 12", ids(db.selectMsgList(1, 10)));
		assertEquals("11", ids(db.selectMsgList(2, 2)).split(" ")[0]);
		assertEquals(3, db.selectNewMsgCnt());

		assertEquals(2, db.updateReadMsg("00001", "9", "10"));
		assertEquals(1, db.selectNewMsgCnt());
		db.deleteUserMsgId("11");
		assertEquals("10 9 12", ids(db.selectMsgList(1, 10)));
		assertEquals(1, db.deleteExpireMsg());
		assertNull(db.selectMsgWhereMsgId("M12"));
		assertNotNull(db.selectMsgWhereMsgId("M9"));
	}

	/**
	 * An absent key reads as empty, and setting one twice leaves a single row. PMS then keeps the
	 * N set earlier for ring_flag and fills the other flags. It reports -1 as the max user message
	 * id on an empty box and leaves noti_flag empty.
	 */
	@Test
	public void dataKeysReadEmptyWhenAbsentAndPmsFillsOnlyEmptyDefaults() {
		assertEquals("", DataKeyUtil.getDBKey(app, "noti_flag"));
		DataKeyUtil.setDBKey(app, "ring_flag", "N");
		DataKeyUtil.setDBKey(app, "ring_flag", "N");
		assertEquals(1, PMSDB.getInstance(app).selectKeyData("ring_flag"));

		PMS pms = PMS.getInstance(app);
		assertEquals("N", DataKeyUtil.getDBKey(app, "ring_flag"));
		assertEquals("Y", DataKeyUtil.getDBKey(app, "vibe_flag"));
		assertEquals("N", DataKeyUtil.getDBKey(app, "alert_flag"));
		assertEquals("N", DataKeyUtil.getDBKey(app, "logined_state"));
		assertEquals("-1", pms.getMaxUserMsgId());
		assertEquals("", pms.getNotiFlag());
	}

	private String call(JSONObject params) throws Exception {
		new APIManager(app).call("setConfig.m", params, keep());
		waitFor(() -> code != null);
		return code;
	}

	/**
	 * Every failure still reaches the callback. Null params give 905, and params without
	 * registration give 105. An unreachable server URL gives 902, and a missing server URL gives
	 * 904.
	 */
	@Test
	public void apiManagerCallsBackOnEveryFailure() throws Exception {
		JSONObject flags = new JSONObject().put("msgFlag", "Y").put("notiFlag", "Y").put("mktFlag", "Y");
		assertEquals("905", call(null));
		assertEquals("105", call(flags));
		// The loaded properties object is edited in place; dropSingletons sets the field back to
		// null after the test.
		Properties properties = ReflectionHelpers.getStaticField(ProPertiesFileUtil.class, "properties");
		properties.setProperty("api_server_url", "http://127.0.0.1:9/");
		assertEquals("902", call(flags));
		properties.remove("api_server_url");
		assertEquals("904", call(flags));
	}

	private void push(String json) {
		new PushReceiver().onReceive(app, new Intent(MQTTService.INTENT_RECEIVED_MSG).putExtra(MQTTService.KEY_MSG, json));
	}

	/**
	 * A push lacking notiTitle is neither stored nor notified, and a MQTT.FORCE_START broadcast
	 * goes out. The same msgId delivered twice yields one row and one notification.
	 */
	@Test
	public void pushReceiverDropsPushesLackingFieldsOrSeenBefore() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push("{\"i\":\"41\",\"t\":\"T\",\"notiMsg\":\"no title\"}");
		assertNull(PMSDB.getInstance(app).selectMsgWhereMsgId("41"));
		assertEquals(0, shadowOf(nm).size());
		Intent restart = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("MQTT.FORCE_START", restart.getAction());

		push("{\"i\":\"42\",\"t\":\"T\",\"notiTitle\":\"Gate\",\"notiMsg\":\"Gate 12\"}");
		push("{\"i\":\"42\",\"t\":\"T\",\"notiTitle\":\"Gate\",\"notiMsg\":\"Gate 12\"}");
		Cursor rows = PMSDB.getInstance(app).selectMsgList(1, 10);
		assertEquals(1, rows.getCount());
		rows.close();
		assertTrue(shadowOf(nm).size() == 1);
	}
}
