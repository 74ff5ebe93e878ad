package com.prinerel.bms.workflow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date text conversions in the JVM's default time zone.
 */
public class IRDateUtil {

	public String convertToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public Date convertToDate(String date, String format) throws ParseException {
		return new SimpleDateFormat(format).parse(date);
	}

	/**
	 * Every day from start to end, both included, in the given format; empty when end is before
	 * start.
	 */
	public ArrayList<String> getAllBetweenDates(String start, String end, String format) throws ParseException {
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		Calendar day = Calendar.getInstance();
		day.setTime(fmt.parse(start));
		Date last = fmt.parse(end);
		ArrayList<String> days = new ArrayList<String>();
		while (!day.getTime().after(last)) {
			days.add(fmt.format(day.getTime()));
			day.add(Calendar.DATE, 1);
		}
		return days;
	}

	/**
	 * The date whose wall-clock time in the default zone equals the wall-clock time of the given
	 * date in timeZone, e.g. 10:00 at UTC+5:30 gives 04:30 at UTC+5:30 for "GMT". Where the default
	 * zone is timeZone the date is returned as it is.
	 */
	public Date convTimeZone(Date date, String timeZone) throws ParseException {
		String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
		SimpleDateFormat inZone = new SimpleDateFormat(pattern);
		inZone.setTimeZone(TimeZone.getTimeZone(timeZone));
		return new SimpleDateFormat(pattern).parse(inZone.format(date));
	}
}
