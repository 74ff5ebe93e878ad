package com.prinerel.bms.socialmedia.bing.deprecated;

import java.util.ArrayList;

/**
 * The results of one page, in the order the service returned them.
 */
public class AzureSearchResultSet<T> {

	private final ArrayList<T> asrs;

	public AzureSearchResultSet(ArrayList<T> asrs) {
		this.asrs = asrs;
	}

	public ArrayList<T> getASRs() {
		return asrs;
	}
}
