/*
 * Holds a list of data URLs, their count, total bytes and expiry.
 */
package com.prinerel.bms.gniphistorical;

import java.util.List;

public class DataResultResp {
	public List<String> urlList;
	public int urlCount;
	public long totalFileSizeBytes;
	public String expiresAt;
}
