/*
 * Pairs a SiteMap with a SiteList in one object.
 */
package com.prinerel.bms.cs;

public class ListMapWrapper {

	public SiteMap map;
	public SiteList sl;
	
}
