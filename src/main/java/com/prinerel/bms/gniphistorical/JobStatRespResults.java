/*
 * Holds a finished job's outcome: activity and file counts, size, data URL and expiry.
 */
package com.prinerel.bms.gniphistorical;

public class JobStatRespResults {
	public int activityCount;
	public String fileSizeMb;
	public int fileCount;
	public String completedAt;
	public String dataURL;
	public String expiresAt;
}
