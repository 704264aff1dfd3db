/*
 * Registers a flight alert with ServerUtilities against WebStandIn's server and reads back what
 * the server holds for the registration id. It then calls register again with the same arguments
 * but the last flag true, and expects the alert list to be empty.
 */
package com.ssm.asiana;

import static org.junit.Assert.*;

import com.ssm.asiana.utils.NetworkUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerUtilitiesTest {

	@Test
	public void flightAlertIsRegisteredThenCancelled() throws Exception {
		WebStandIn.start();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

		// The stored alert is keyed by flight number and departure time in yyyyMMddHHmm. The
		// arrival time and cities are sent but do not appear in the stored entry.
		assertTrue(ServerUtilities.register(RuntimeEnvironment.getApplication(), "reg-1", true, "OZ8901",
				format.parse("202403151000"), format.parse("202403151105"), "GMP", "CJU", "Seoul", "Jeju", false));
		assertEquals("{\"regId\":\"reg-1\",\"alerts\":[\"OZ8901/202403151000\"]}", alerts("reg-1"));

		// The same call with the final flag true cancels the alert, and register still returns
		// true.
		assertTrue(ServerUtilities.register(RuntimeEnvironment.getApplication(), "reg-1", true, "OZ8901",
				format.parse("202403151000"), format.parse("202403151105"), "GMP", "CJU", "Seoul", "Jeju", true));
		assertEquals("{\"regId\":\"reg-1\",\"alerts\":[]}", alerts("reg-1"));
	}

	/** As the stand-in keeps them (asked over http: the server may run in another Robolectric sandbox). */
	private static String alerts(String regId) {
		// Queries the alert server URL with the registration id and returns the response body as
		// text.
		return NetworkUtility.executeHttpUrlRequest(ServerUtilities.SERVER_URL + "?regId=" + regId);
	}
}
