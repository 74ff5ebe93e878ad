/*
 * Carries the media id attached to an update notice.
 */
package com.prinerel.bms.socialmedia.instagram;

public class RtUpdateData {
	public String	media_id;
}
