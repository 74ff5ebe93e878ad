/*
 * Holds one update notice: changed aspect, object kind, object id, subscription id and a media id.
 */
package com.prinerel.bms.socialmedia.instagram;

public class RtUpdate {
	public String		changed_aspect;
	public String		object;
	public long			object_id;
	public long			subscription_id;
	public RtUpdateData	data;
}
