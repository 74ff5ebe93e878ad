/*
 * Single-field holder of a list of integer site ids, which stays null when unset.
 */
package com.prinerel.bms.cs;

import java.util.List;

public class ApiSiteIds
{
	public List<Integer> siteId;
}
