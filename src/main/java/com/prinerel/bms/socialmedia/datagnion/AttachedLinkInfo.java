/*
 * Holds a title, description and picture URL for an attached link.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class AttachedLinkInfo {
	public String title;
	public String description;
	public String picture_url;
}
