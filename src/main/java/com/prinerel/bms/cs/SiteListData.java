/*
 * Wraps a list of SiteList records under data.
 */
package com.prinerel.bms.cs;

import java.util.List;

public class SiteListData {
	public List<SiteList> data;
}
