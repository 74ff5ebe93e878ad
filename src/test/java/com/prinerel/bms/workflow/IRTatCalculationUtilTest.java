/*
 * Checks how IRTatCalculationUtil.getHolidayAndNonWorking counts time between two instants, with
 * the JVM default zone set to GMT before the tests and put back after them, so the fixed
 * millisecond instants fall on the stated wall-clock hours. The SOCIAL case removes days that a
 * holiday calendar closes for the given circle, and the CIRCLE case expects only office hours to
 * count.
 */
package com.prinerel.bms.workflow;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class IRTatCalculationUtilTest {

	/**
	 * Holds the default zone found before gmt(), so restore() can reinstate it for later test
	 * classes.
	 */
	static TimeZone saved;
	static final long HOUR = 3600000L;
	// Saturday 2019-03-09 00:00 GMT
	static final long SAT = 1552089600000L;

	@BeforeClass
	public static void gmt() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
	}

	@AfterClass
	public static void restore() {
		TimeZone.setDefault(saved);
	}

	/** A calendar day (weekend or festival) closed for circle 0001 only. */
	static IRHolidayCalendar closedDay(long day) throws Exception {
		IRHolidayCalendar h = new IRHolidayCalendar();
		// Every public setter whose first parameter is Boolean gets FALSE first, so no other
		// circle stays closed; then setC_0001 closes only circle 0001.
		for (Method m : IRHolidayCalendar.class.getMethods())
			if (m.getName().startsWith("set") && m.getParameterTypes()[0] == Boolean.class)
				m.invoke(h, Boolean.FALSE);
		h.setC_0001(true);
		h.setDay(new Date(day));
		return h;
	}

	@Test
	public void socialTatSkipsClosedDayOfTheCircleOnly() throws Exception {
		IRTatCalculationUtil util = new IRTatCalculationUtil();
		// The span is 4 hours, from 22:00 Saturday to 02:00 Sunday.
		Date start = new Date(SAT + 22 * HOUR), end = new Date(SAT + 24 * HOUR + 2 * HOUR);
		// Saturday 22:00 to Sunday 02:00 with Saturday closed: only Sunday's first two hours
		// count (end included).
		assertEquals(2 * HOUR + 1, util.getHolidayAndNonWorking(start, end, Arrays.asList(closedDay(SAT)), "SOCIAL", "0001"));
		// Circle 0002 has no closed day, so the whole span counts: 4*3600000+1 = 14400001, where
		// the +1 is the included end millisecond.
		assertEquals(4 * HOUR + 1, util.getHolidayAndNonWorking(start, end, Arrays.asList(closedDay(SAT)), "SOCIAL", "0002"));
	}

	@Test
	public void circleTatCountsOfficeHoursOnly() throws Exception {
		IRTatCalculationUtil util = new IRTatCalculationUtil();
		// Saturday 17:00 to 19:00: office hours end at 18:00.
		assertEquals(HOUR, util.getHolidayAndNonWorking(new Date(SAT + 17 * HOUR), new Date(SAT + 19 * HOUR), null, "CIRCLE", "0001"));
	}
}
