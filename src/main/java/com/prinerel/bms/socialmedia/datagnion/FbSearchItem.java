/*
 * One search result: the post, its id, its index and update times, and its enrichments.
 */
package com.prinerel.bms.socialmedia.datagnion;

import java.util.Date;

public class FbSearchItem {
	public String id;
	public Date indexed_at;
	public Date updated_at;
	public FbPost post;
	public Enrichments enrichments;
}
