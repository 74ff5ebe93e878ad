/*
 * Plain data holder for one alert: a profile, a site and two nullable Long values.
 */
package com.prinerel.bms.cs;

public class AlertObjs 
{
	public String profileName;
	public int siteId;
	public Long notFetchedSince;
	public Long notIndexedSince;
	public String rNeMsg;
}
