/*
 * Holds a job's full status as public fields. The estimate is nested in quote and the final
 * outcome in results, alongside the progress percentage and acceptance details.
 */
package com.prinerel.bms.gniphistorical;

public class JobStatusResp {
	public String title;
	public int percentComplete;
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
	public String acceptedBy;
	public String acceptedAt;
	public JobStatRespQuote quote;
	public JobStatRespResults results;
}
