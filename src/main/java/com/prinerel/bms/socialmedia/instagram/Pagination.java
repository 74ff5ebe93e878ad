/*
 * Holds paging links and ids: the next page URL, next max ids and a minimum tag id.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Pagination {
	public String	next_url;
	public String	next_max_id;
	public String	next_max_tag_id;
	public String	min_tag_id;
}
