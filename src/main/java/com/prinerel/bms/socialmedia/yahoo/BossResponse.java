/*
 * Response wrapper whose news container YahooNews reads to collect results.
 */
package com.prinerel.bms.socialmedia.yahoo;

public class BossResponse {
	public int responsecode;
	public NewsContainer news;
}
