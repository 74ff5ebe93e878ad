/*
 * Formats epoch-millisecond timestamps as Indian Standard Time text in either day-first or
 * month-first order, returning an empty string for null.
 */
package com.prinerel.bms.vil;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtil {
    
    /**
     * Joda-Time formatters are immutable and thread-safe, so these shared static instances can be
     * used from concurrent callers; the fixed zone means the same instant prints the same way on
     * every server.
     */
    private static DateTimeFormatter dfddMMyyyyHHmmss = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.forID("Asia/Calcutta"));
    private static DateTimeFormatter dfMMddyyyyHHmmss = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss").withZone(DateTimeZone.forID("Asia/Calcutta"));
    
    public static String toStringIST_ddMMyyyyHHmmss(Long utcMillisec)
    {
        if(utcMillisec == null)
            return "";
        return dfddMMyyyyHHmmss.print(utcMillisec);
    }
    
    /**
     * Same as the day-first variant but month-first, so one instant prints as 03/04/… here and
     * 04/03/… there.
     */
    public static String toStringIST_MMddyyyyHHmmss(Long utcMillisec)
    {
         if(utcMillisec == null)
            return "";
        return dfMMddyyyyHHmmss.print(utcMillisec);
    }
    
}
