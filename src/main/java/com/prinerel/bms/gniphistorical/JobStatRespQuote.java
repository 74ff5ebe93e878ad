/*
 * Holds a job's estimate: activity count, duration, file size and expiry.
 */
package com.prinerel.bms.gniphistorical;

public class JobStatRespQuote {
	public int estimatedActivityCount;
	public String estimatedDurationHours;
	public String estimatedFileSizeMb;
	public String expiresAt;
}
