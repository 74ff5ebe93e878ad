/*
 * Remembers newest and oldest post epoch times fetched for each word.
 */
package com.prinerel.bms.db.wordpress;

public class WordTrackDetails {

	public long latestTime;

	public long lastFetched;
}
