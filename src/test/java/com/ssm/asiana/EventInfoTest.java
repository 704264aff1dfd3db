/*
 * Parses a sample event-info reply, installs it on the application, and checks that
 * changeEventInfoByCoun filters both the event list and the discounted-flight list by the domain
 * stored in CommonPreference. The original lists are stored separately. The second filter brings
 * back an event the first one dropped, which shows each call starts from the originals.
 */
package com.ssm.asiana;

import static org.junit.Assert.*;

import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.models.Event;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventInfoTest {
	/**
	 * Three events flagged per site with Y or N, and three discounted flights whose SITE is upper
	 * case, lower case or absent. The counts in the reply are the unfiltered ones.
	 */
	private static final String REPLY = "{\"result\":{\"list\":{\"errorCode\":\"0\",\"meventCnt\":\"3\",\"discountFlightCnt\":\"3\","
			+ "\"mevent\":["
			+ "{\"EVENT_TITLE\":\"kr only\",\"EVENT_SITE_KR\":\"Y\",\"EVENT_SITE_JP\":\"N\"},"
			+ "{\"EVENT_TITLE\":\"both\",\"EVENT_SITE_KR\":\"Y\",\"EVENT_SITE_JP\":\"Y\"},"
			+ "{\"EVENT_TITLE\":\"jp only\",\"EVENT_SITE_KR\":\"N\",\"EVENT_SITE_JP\":\"Y\"}],"
			+ "\"discountedFlight\":[{\"SITE\":\"KR\",\"ARR_AIRPORT\":\"NRT\"},{\"SITE\":\"jp\",\"ARR_AIRPORT\":\"ICN\"},{\"ARR_AIRPORT\":\"PVG\"}]}}}";

	@Test
	@SuppressWarnings("unchecked")
	public void eventListIsParsedAndFilteredByStoredCountry() {
		// as Intro's EventTask.onPostExecute does
		BaseObj obj = BaseObj.parse(REPLY, BaseObj.class);
		if (obj.get("result") != null) {
			// Replaces the object's data map with the nested result.list map, so the typed getters
			// read the inner fields.
			obj.setDataMap((Map<String, Object>) ((Map<String, Object>) obj.get("result")).get("list"));
		}
		EventInfoObj eventInfo = obj.as(EventInfoObj.class);
		assertEquals("0", eventInfo.getErrorCode());
		BaseApplication app = BaseApplication.getCurrentApplication();
		app.setEventInfo(eventInfo);
		// The original lists are set before any filtering, because the domain-1 result below
		// includes an event the domain-3 filter had removed.
		app.setOrginalDiscountList(eventInfo.getDiscountedFlightList());
		app.setOrginalEventList(eventInfo.getEventList());

		CommonPreference.get().setDomain(3); // Japan
		// Domain 3 keeps the two events flagged Y for JP, and only the flight whose SITE is "jp".
		// The flight with no SITE is dropped.
		app.changeEventInfoByCoun();
		assertEquals(2, app.getEventInfo().getEventCnt());
		assertEquals("jp only", app.getEventInfo().getEventList().get(1).getString("EVENT_TITLE"));
		assertEquals(1, app.getEventInfo().getDiscountFlightCnt());
		assertEquals("ICN", app.getEventInfo().getDiscountedFlightList().get(0).getArrAirport());

		CommonPreference.get().setDomain(1); // Korea: discounts under "kr", any case
		// Switching back keeps the two KR events in their original order. The full original list
		// still has three entries, so filtering leaves it intact.
		app.changeEventInfoByCoun();
		Event first = app.getEventInfo().getEventList().get(0);
		assertEquals("kr only", first.getString("EVENT_TITLE"));
		assertEquals(2, app.getEventInfo().getEventCnt());
		assertEquals("NRT", app.getEventInfo().getDiscountedFlightList().get(0).getArrAirport());
		assertEquals(3, app.getOrginalEventList().size());
	}
}
