/*
 * Checks the country and city adapters for flight lists. After loadData, each row's item renders
 * the display name, while getCode and getCityCode give the codes. Both adapters are built with the
 * application passed as both constructor arguments.
 */
package com.ssm.asiana.adapters;

import static org.junit.Assert.*;

import com.ssm.asiana.base.BaseApplication;
import com.ssm.asiana.models.City;
import com.ssm.asiana.models.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyFlightsAdaptersTest {

	@Test
	public void rowsShowNamesAndGiveTheirCodes() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		Country kr = new Country();
		kr.setArea("KR");
		kr.setAreaName("Korea");
		Country jp = new Country();
		jp.setArea("JP");
		jp.setAreaName("Japan");
		MyFlightsCountryAdapter countries = new MyFlightsCountryAdapter(app, app);
		countries.loadData(Arrays.asList(kr, jp));
		assertEquals(2, countries.getCount());
		// Positions follow the order of the list passed in, so index 1 is the second country.
		assertEquals("Japan", countries.getItem(1).toString());
		assertEquals("JP", countries.getCode(1).toString());

		City nrt = new City();
		nrt.setCityName("Tokyo(Narita)");
		nrt.setCode("NRT");
		nrt.setCityCode("TYO");
		MyFlightsCityAdapter cities = new MyFlightsCityAdapter(app, app);
		cities.loadData(Arrays.asList(nrt));
		// The city has two separate codes: getCode returns the value set with setCode, and
		// getCityCode the one set with setCityCode.
		assertEquals("Tokyo(Narita)", cities.getItem(0).toString());
		assertEquals("NRT", cities.getCode(0).toString());
		assertEquals("TYO", cities.getCityCode(0).toString());
	}
}
