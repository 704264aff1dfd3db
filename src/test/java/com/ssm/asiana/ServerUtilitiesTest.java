package com.ssm.asiana;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import stubs.web.FlightAlertStandIn;
import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerUtilitiesTest {

	@Test
	public void flightAlertIsRegisteredThenCancelled() throws Exception {
		WebStandIn.start();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

		assertTrue(ServerUtilities.register(RuntimeEnvironment.getApplication(), "reg-1", true, "OZ8901",
				format.parse("202403151000"), format.parse("202403151105"), "GMP", "CJU", "Seoul", "Jeju", false));
		assertEquals(Arrays.asList("OZ8901/202403151000"), FlightAlertStandIn.alerts("reg-1"));

		assertTrue(ServerUtilities.register(RuntimeEnvironment.getApplication(), "reg-1", true, "OZ8901",
				format.parse("202403151000"), format.parse("202403151105"), "GMP", "CJU", "Seoul", "Jeju", true));
		assertEquals(Collections.emptyList(), FlightAlertStandIn.alerts("reg-1"));
	}
}
