package com.prinerel.bms.cs;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Tries the SimpleDateFormat patterns of a list and returns the date of the one that parses the
 * most of the string. Patterns with an AM/PM marker read a 1-12 hour (h).
 */
public class DateUtility {

	public List<String> formats;
		
	/**
	 * A pattern may parse only a prefix of the string, so toDate keeps the one that reads the most
	 * of it: "Mar 5, 2020 10:30 AM" is read by "MMM d, yyyy h:mm aaa", not by "MMM d, yyyy".
	 */
	final String[] stdFormats = {	
			"yyyy-MM-dd HH:mm:ss",
			"MMMM d, yyyy",
			"MMMM d yyyy h:mmaaa zzz",
			"MMM d, yyyy",
			"MMM dd, yyyy",
			"MMM dd yyyy HH:mm",
			"MM-dd-yyyy, hh:mm aaa",
			"dd-MM-yyyy, hh:mm aaa",
			"dd-MMM-yyyy",
			"MM-dd-yyyy",
			"yyyy-MM-dd",
			"d MMMM yyyy, hh:mm aaa",
			"dd-MMM-yy",
			"dd MMM yy",
			"dd MMM yyyy",
			"MMM d,yyyy",
			"HH:mm dd MMM, yyyy",
			"dd MMM, yyyy, hh.mmaaa zzz",
			"dd MMM, yyyy",
			"MMMM dd, yyyy",
			"MMM yyyy",
			"yyyy-dd-MM",
			"M/d/yyyy h:mm:ss aaa",
			"MM-dd-yyyy hh:mm aaa",
			"MMM d, yyyy h:mm aaa",
			"MMMM d, yyyy, hh:mm aaa",
			"d MMM yyyy h:mm aaa",
			"MMMM d, yyyyy",
			"MM/dd/yy hh:mm aaa",
			"MM/dd/yy, hh:mm aaa",
			"MM/dd/yy",
			"MM/dd/yyyy",
			"MMMM dd, yyyy h:mm aaa",
			"MMMM d, yyyy hh:mm aaa",
			"d MMMM yyyy HH:mm",
			"MM-dd-yyyy, HH:mm ",
			"dd/MM/yyyy HHhmm",
			"yyyy-MM-dd h:mm aaa",
			"MMM d, yyyy ",
			"MM/dd/yyyy h:mm aaa",
			"dd MMMM yyyy",
			"dd-MM-yyyy",
			"d MMMM, yyyy",
			"MMM dd, yyyy h:mm aaa",
			"d MMM h:mmaaa",
			"yyyy.MM.dd HH:mm",
			"d MMMM yyyy hh:mm aaa",
			"d MMMM yyyy",
			"dd/MM/yyyy HH:mm",
			"MMMM d, yyyy h:mmaaa",
			"yyyy-M-d hh:mm aaa",
			"d MMMM yyyy, h:mm aaa",
			"MMMM d, yyyy \u2013 h:mm aaa",
			"dd/MM/yyyy",
			"M/d/yyyy H:mm",
			"hh:mm aaa MMM d, yyyy",
			"dd/M/yyyy",
			"MMMM dd, yyyy: hh:mm aaa",
			"d MMMM, yyyy - HH:mm",
			"d MMMM yyyy, hh:mm aaa",
			"MMM d yy h:mm aaa",
			"d,MMM yyyy",
			"dd MMMM yyyy, HH:mm",
			"MMMM d yyyy, hh:mm aaa",
			"MMM d, yyyy, hh.mmaaa zzz",
			"yyyy-MM-dd HH:mm:ss",
			"MMMM dd, yyyy hh:mm aaa zzz",
			"d MMM yyyy",
			"yyyy-MM-dd HH:mm",
			"MMM dd, yyyy HH:mm zzz",
			"MMM",
			"M/dd/yyyy hh:mm:ss aaa",
			"MM/dd/yyyy hh:mm:ss aaa",
			"M/d/yyyy hh:mm:ss aaa",
			"d/MM/yyyy hh:mm:ss aaa",
			"dd/MM/yyyy hh:mm:ss aaa",
			"d/M/yyyy hh:mm:ss aaa",
			"MMMM yyyy"
	
			};
	
	/**
	 * Of patterns that read equally far, the first in the list wins. RuleCollection builds it by
	 * splitting on "__".
	 */
	public DateUtility(List<String> fmts){
		formats=fmts;
	}

	public DateUtility(){
		formats = Arrays.asList(stdFormats);
	}

	/**
	 * Never returns null. It throws when no pattern parses, including for an empty list or an
	 * empty string.
	 */
	public Date toDate(String datestr) throws Exception{
		Date best = null;
		int bestEnd = 0;
		for (String fmtStr : formats) {
			System.out.println(fmtStr);
			SimpleDateFormat fmt = new SimpleDateFormat(fmtStr);
			ParsePosition pos = new ParsePosition(0);
			Date d = fmt.parse(datestr, pos);
			if (d != null && pos.getIndex() > bestEnd) {
				best = d;
				bestEnd = pos.getIndex();
			}
		}
		if (best != null)
			return best;
		throw new Exception("[Unparseable Date]"+"Date couldn't be parsed");
	}
}
