/*
 * Turns relative date phrases scraped from pages into Dates. crssDayParser rewrites "Today, 10:30
 * PM"-style text as an MM-dd-yyyy date plus the captured time and hands it to DateUtility's
 * default patterns. crssDateParser reads "N unit(s) ago" and subtracts that span from the current
 * time with Joda DateTime. RuleCollection.Apply picks between the two by what the text contains.
 */
package com.prinerel.bms.cs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateParser {
	
	static final Logger LOG =LoggerFactory.getLogger(DateParser.class);
	
	public Date crssDayParser(String datestr) throws Exception{
		
		// Only the first match is used and the time is required, so "Today" alone does not match;
		// finalString then stays empty and DateUtility.toDate throws.
		String pattern = "\\b(Yesterday|Today),\\s+(\\d+:\\d+)\\s+(AM|PM|am|pm)";
		Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		String finalString ="";
		Matcher matcher = r.matcher(datestr);
		if( matcher.find( ) ) {
			SimpleDateFormat fmt = new SimpleDateFormat("MM-dd-yyyy");
			Date date =null;
			switch(matcher.group(1).toLowerCase())
			{
			case "today":
				date = new Date();
				break;
			case "yesterday":
				date = new DateTime().withTimeAtStartOfDay().minusDays(1).toDate();
				break;
			}
			// Example: "Yesterday, 9:05 am" becomes "<yesterday as MM-dd-yyyy>, 9:05 am", which
			// "MM-dd-yyyy, hh:mm aaa" reads in full.
			String dStr=fmt.format(date);
			if(dStr!=null)
				finalString =dStr+", "+matcher.group(2)+ " "+ matcher.group(3);
		}
		
		return (new DateUtility().toDate(finalString));
	}
	
	public Date crssDateParser(String datestr) {
		Date date=null;
		String pattern = "\\b(\\d+|a|an|one|two|three|four|five|six|seven|eight|nine|ten)\\s+(year|month|week|day|hour|hr|minute|min|second|sec)s?\\s+ago";
		Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher matcher = r.matcher(datestr);
		if( matcher.find( ) ) {
			int val=-1;
			switch(matcher.group(1).toLowerCase())
			{
			case "a":
				val=1;
				break;
			case "an":
				val=1;
				break;
			case "one":
				val=1;
				break;
			case "two":
				val=2;
				break;
			case "three":
				val=3;
				break;
			case "four":
				val=4;
				break;
			case "five":
				val=5;
				break;
			case "six":
				val=6;
				break;
			case "seven":
				val=7;
				break;
			case "eight":
				val=8;
				break;
			case "nine":
				val=9;
				break;
			case "ten":
				val=10;
				break;
			default:
				// Only digit runs reach here; one too long for int makes parseInt throw
				// NumberFormatException, which is not caught here.
				val=Integer.parseInt(matcher.group(1));
				break;
			}
			
			switch(matcher.group(2).toLowerCase()) {
			case"year":
				date=new DateTime().minusYears(val).toDate();
				break;
			case"month":
				date=new DateTime().minusMonths(val).toDate();
				break;
			case"week":
				date=new DateTime().minusDays(val * 7).toDate();
				break;
			case"day":
				date=new DateTime().minusDays(val).toDate();
				break;
			case"hour":
			case"hr":
				date=new DateTime().minusHours(val).toDate();
				break;
			case"min":
			case"minute":
				date=new DateTime().minusMinutes(val).toDate();
				break;
			case"second":
			case"sec":
				date=new DateTime().minusSeconds(val).toDate();
				break;
			}
		}
		// Null when no phrase matched; Apply then leaves the date unset.
		return date;
	}
}
