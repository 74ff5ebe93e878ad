/*
 * Holds the link to the next result page. Datagnion stops paging when it is null or empty.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class Paging {
	public String next;
}
