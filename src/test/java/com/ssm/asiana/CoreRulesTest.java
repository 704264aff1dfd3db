/*
 * Covers small shared rules of the app: the domestic airport list, BaseObj's typed reads over a
 * parsed JSON map, StringUtil date and number parsing, and Logger's tolerance of odd arguments.
 * Each test is independent and uses only static entry points or the running application.
 */
package com.ssm.asiana;

import static org.junit.Assert.*;

import com.ssm.asiana.base.BaseObj;
import com.ssm.asiana.models.Event;
import com.ssm.asiana.models.EventInfoObj;
import com.ssm.asiana.utils.Logger;
import com.ssm.asiana.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void busanIsADomesticAirport() {
		// The running application is cast to BaseApplication, so the test manifest must declare
		// that class as the application.
		assertTrue(((com.ssm.asiana.base.BaseApplication) org.robolectric.RuntimeEnvironment.getApplication()).getListDomesticAirportCode().contains("PUS"));
	}

	@Test
	public void baseObjReadsTypedValuesFromParsedStrings() {
		// Values arrive as JSON strings and the getters convert them. They fall back to the given
		// default when the key is missing or the text does not parse, as with "x" read as an int.
		BaseObj obj = BaseObj.parse("{\"n\":\"42\",\"bad\":\"x\",\"on\":\"true\",\"off\":\"false\",\"list\":[{\"k\":\"v\"}]}", BaseObj.class);
		assertEquals(42, obj.getInt("n"));
		assertEquals(7, obj.getInt("bad", 7));
		assertEquals(7, obj.getInt("absent", 7));
		assertTrue(obj.getBoolean("on"));
		assertFalse(obj.getBoolean("off", true));
		assertTrue(obj.getBoolean("absent", true));
		assertNull(obj.getString("absent"));
		assertEquals("d", obj.getString("absent", "d"));
		assertEquals("v", obj.getList("list", Event.class).get(0).getString("k"));
		// Asking for a list under a key that holds a plain string gives null, not an exception.
		assertNull(obj.getList("n", Event.class));

		// put() stores non-string values, yet getString renders 3 as "3". The map also survives a
		// round trip through toString() and parse().
		obj.put("cnt", 3);
		obj.put("flag", true);
		assertEquals("3", obj.getString("cnt"));
		assertTrue(obj.getBoolean("flag"));
		// as() gives a typed view over the same data map, so a setter called on the view is
		// visible through the original object.
		EventInfoObj same = obj.as(EventInfoObj.class);
		same.setErrorCode("0");
		assertEquals("0", obj.getString("errorCode"));
		assertEquals(3, BaseObj.parse(obj.toString(), BaseObj.class).getInt("cnt"));
	}

	@Test
	public void stringUtilReadsEveryDateForm() {
		// Three digit-only lengths are accepted: 8 (date), 12 (adds hour and minute) and 14 (adds
		// seconds), plus the dotted yyyy.MM.dd form. A 7-digit string and month 13 both give null,
		// so parsing is strict.
		assertEquals(date(2015, 6, 1, 0, 0, 0), StringUtil.parseDate("20150601"));
		assertEquals(date(2015, 6, 1, 10, 30, 0), StringUtil.parseDate("201506011030"));
		assertEquals(date(2015, 6, 1, 10, 30, 15), StringUtil.parseDate("20150601103015"));
		assertEquals(date(2015, 6, 1, 0, 0, 0), StringUtil.parseDate("2015.06.01"));
		assertNull(StringUtil.parseDate("2015061"));
		assertNull(StringUtil.parseDate("20151301"));
		assertEquals("10:30", StringUtil.formatDate("HH:mm", "201506011030"));
		assertEquals("20150601", StringUtil.formatDate("yyyyMMdd", "2015.06.01"));
		assertEquals("2015.06.01", StringUtil.formatDate("yyyy.MM.dd", date(2015, 6, 1, 0, 0, 0)));
		assertEquals(date(2015, 6, 1, 0, 0, 0), StringUtil.toDateFromYYYYMMDD("20150601"));
		// "1234.50" parses to a BigDecimal and formats with grouping and without the trailing
		// zero. A stray letter makes parseBigDecimal return null.
		assertEquals("1,234.5", StringUtil.format("#,##0.###", StringUtil.parseBigDecimal("1234.50")));
		assertNull(StringUtil.parseBigDecimal("12a"));
	}

	@Test
	public void loggerNeverThrows() {
		Logger logger = Logger.getLogger(CoreRulesTest.class);
		logger.d("100% done");
		logger.w(null);
		logger.i("%s and %d", null, "not a number");
		logger.e("no placeholders", "surplus");
		logger.e(new RuntimeException("boom"));
	}

	/**
	 * Builds a local-time Date with zero milliseconds. clear() first drops the current time's
	 * fields so equality with parsed dates holds, and the 1-based month is shifted for Calendar.
	 */
	private static Date date(int y, int m, int d, int h, int min, int s) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(y, m - 1, d, h, min, s);
		return cal.getTime();
	}
}
