/*
 * Holds the fields of a created job's reply as public strings, including its status, date range
 * and job URL.
 */
package com.prinerel.bms.gniphistorical;

public class CreateJobJsonResp {
	public String title;
	public String account;
	public String publisher;
	public String streamType;
	public String format;
	public String fromDate;
	public String toDate;
	public String requestedBy;
	public String requestedAt;
	public String status;
	public String statusMessage;
	public String jobURL;
}
