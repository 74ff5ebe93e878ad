/*
 * Works out how many milliseconds of a start–end span count as working time.
 * getHolidayAndNonWorking first gathers excluded ranges. For every type except SOCIAL, these are
 * 00:00–08:59:59.999 and 18:00–23:59:59.999 of each listed date. It also adds the whole day of any
 * calendar entry whose flag for circleId is set, which it reads through getHolidayMap. It then
 * walks the span one millisecond at a time and counts each millisecond that lies in no excluded
 * range, and main runs that same loop on small fixed numbers.
 */
package com.prinerel.bms.workflow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTatCalculationUtil {

	final static Logger log = LoggerFactory.getLogger(IRTatCalculationUtil.class);

	/**
	 * Copies the 25 flags of one calendar entry into a map keyed "0001" to "0023", "NONCS" and
	 * "PENNYWISE", so a flag can be looked up by a circle id string; every key is always present,
	 * holding true or false.
	 */
	public HashMap<String, Boolean> getHolidayMap(IRHolidayCalendar holiday) {
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		if (holiday.getC_0001())
			map.put("0001", true);
		else
			map.put("0001", false);

		if (holiday.getC_0002())
			map.put("0002", true);
		else
			map.put("0002", false);

		if (holiday.getC_0003())
			map.put("0003", true);
		else
			map.put("0003", false);

		if (holiday.getC_0004())
			map.put("0004", true);
		else
			map.put("0004", false);

		if (holiday.getC_0005())
			map.put("0005", true);
		else
			map.put("0005", false);

		if (holiday.getC_0006())
			map.put("0006", true);
		else
			map.put("0006", false);

		if (holiday.getC_0007())
			map.put("0007", true);
		else
			map.put("0007", false);

		if (holiday.getC_0008())
			map.put("0008", true);
		else
			map.put("0008", false);

		if (holiday.getC_0009())
			map.put("0009", true);
		else
			map.put("0009", false);
		if (holiday.getC_0010())
			map.put("0010", true);
		else
			map.put("0010", false);

		if (holiday.getC_0011())
			map.put("0011", true);
		else
			map.put("0011", false);

		if (holiday.getC_0012())
			map.put("0012", true);
		else
			map.put("0012", false);

		if (holiday.getC_0013())
			map.put("0013", true);
		else
			map.put("0013", false);

		if (holiday.getC_0014())
			map.put("0014", true);
		else
			map.put("0014", false);

		if (holiday.getC_0015())
			map.put("0015", true);
		else
			map.put("0015", false);

		if (holiday.getC_0016())
			map.put("0016", true);
		else
			map.put("0016", false);

		if (holiday.getC_0017())
			map.put("0017", true);
		else
			map.put("0017", false);

		if (holiday.getC_0018())
			map.put("0018", true);
		else
			map.put("0018", false);

		if (holiday.getC_0019())
			map.put("0019", true);
		else
			map.put("0019", false);

		if (holiday.getC_0020())
			map.put("0020", true);
		else
			map.put("0020", false);

		if (holiday.getC_0021())
			map.put("0021", true);
		else
			map.put("0021", false);

		if (holiday.getC_0022())
			map.put("0022", true);
		else
			map.put("0022", false);

		if (holiday.getC_0023())
			map.put("0023", true);
		else
			map.put("0023", false);

		if (holiday.getNONCS())
			map.put("NONCS", true);
		else
			map.put("NONCS", false);

		if (holiday.getPennywise())
			map.put("PENNYWISE", true);
		else
			map.put("PENNYWISE", false);

		return map;
	}

	// Counts the milliseconds between start and end that fall outside every non-working interval.
	public long getHolidayAndNonWorking(Date start, Date end, List<IRHolidayCalendar> dtls, String type, String circleId) {
		// Returned as is after any exception, which is only logged; a null type, for example,
		// throws at the equals check and yields 0.
		long wsecs = 0;
		try {
			ArrayList<IRTimeValueBean> namVals = new ArrayList<IRTimeValueBean>();
			IRDateUtil dtUtil = new IRDateUtil();
			String startdate = dtUtil.convertToString(start, "yyyy-MM-dd");
			String enddate = dtUtil.convertToString(end, "yyyy-MM-dd");
			ArrayList<String> list = dtUtil.getAllBetweenDates(startdate, enddate, "yyyy-MM-dd");

			if (!type.equals("SOCIAL")) {
				for (String s : list) {
					IRTimeValueBean namVal = new IRTimeValueBean();
					namVal.setStartValue(dtUtil.convTimeZone(dtUtil.convertToDate(s + " 00:00:00", "yyyy-MM-dd HH:mm:ss"), "GMT").getTime());
					// Adding 999 to the time of 08:59:59 makes the range end on that second's last
					// millisecond, just before 09:00:00.
					namVal.setEndValue(dtUtil.convTimeZone(dtUtil.convertToDate(s + " 08:59:59", "yyyy-MM-dd HH:mm:ss"), "GMT").getTime() + 999);
					namVals.add(namVal);
					IRTimeValueBean namVal2 = new IRTimeValueBean();
					namVal2.setStartValue(dtUtil.convTimeZone(dtUtil.convertToDate(s + " 18:00:00", "yyyy-MM-dd HH:mm:ss"), "GMT").getTime());
					namVal2.setEndValue(dtUtil.convTimeZone(dtUtil.convertToDate(s + " 23:59:59", "yyyy-MM-dd HH:mm:ss"), "GMT").getTime() + 999);
					namVals.add(namVal2);
				}
			}

			if (dtls != null && dtls.size() > 0) {
				IRTatCalculationUtil util = new IRTatCalculationUtil();
				for (IRHolidayCalendar h : dtls) {
					HashMap<String, Boolean> map = util.getHolidayMap(h);
					// Entries are skipped when circleId is not one of the map's keys; without this
					// guard map.get would return null and unboxing it would throw.
					if (map.containsKey(circleId)) {
						if (map.get(circleId)) {
							IRTimeValueBean namVal = new IRTimeValueBean();
							// A flagged entry excludes its whole day, 00:00:00 to 23:59:59.999,
							// even when that day lies outside the span; such ranges simply never
							// contain a counted millisecond.
							String s = dtUtil.convertToString(h.getDay(), "yyyy-MM-dd");
							namVal.setStartValue(dtUtil.convTimeZone(dtUtil.convertToDate(s + " 00:00:00", "yyyy-MM-dd HH:mm:ss"), "GMT").getTime());
							namVal.setEndValue(dtUtil.convTimeZone(dtUtil.convertToDate(s + " 23:59:59", "yyyy-MM-dd HH:mm:ss"), "GMT").getTime() + 999);
							namVals.add(namVal);
						}
					}
				}
			}

			long t1 = start.getTime();
			long t2 = end.getTime();
			// Both ends are counted, so with start equal to end the result is 1 if that instant is
			// in no range, else 0; the break means a millisecond covered by overlapping ranges is
			// excluded only once.
			for (long i = t1; i <= t2; i++) {
				boolean isWorking = true;
				for (IRTimeValueBean h : namVals) {
					if (h.contains(i)) {
						isWorking = false;
						break;
					}
				}
				if (isWorking)
					wsecs++;
			}
		} catch (Exception e) {
			log.error("", e);
		}
		return wsecs;
	}

	/**
	 * Same loop over 10 to 20 with ranges 2–15 and 14–25; the printed count rests on
	 * IRTimeValueBean.contains, and the shared part 14–15 is not subtracted twice.
	 */
	public static void main(String[] args) {
		long t1 = 10;
		long t2 = 20;
		ArrayList<IRTimeValueBean> namVals = new ArrayList<IRTimeValueBean>();
		IRTimeValueBean n1 = new IRTimeValueBean();
		n1.setStartValue(2);
		n1.setEndValue(15);
		namVals.add(n1);
		IRTimeValueBean n3 = new IRTimeValueBean();
		n3.setStartValue(14);
		n3.setEndValue(25);
		namVals.add(n3);

		long wsecs = 0;
		for (long i = t1; i <= t2; i++) {
			boolean isWorking = true;
			for (IRTimeValueBean h : namVals) {
				if (h.contains(i)) {
					isWorking = false;
					break;
				}
			}
			if (isWorking)
				wsecs++;
		}
		System.out.println(wsecs);
	}
}
