/*
 * Holds one job's summary as public fields: identifier, title, status, progress percentage, date
 * range, URL and expiry.
 */
package com.prinerel.bms.gniphistorical;

public class JobDetail {
	public String uuid;
	public String title;
	public int percentComplete;
	public String status;
	public String fromDate;
	public String toDate;
	public String publisher;
	public String streamType;
	public String jobURL;
	public String expiresAt;
}
