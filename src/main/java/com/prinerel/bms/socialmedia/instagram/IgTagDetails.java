/*
 * Pairs a tag name with its latest tag id, with an empty constructor for Gson and a filling one.
 */
package com.prinerel.bms.socialmedia.instagram;

public class IgTagDetails {
	public String	tagName;
	public Long		latestTagId;
	
	public IgTagDetails() {}
	
	public IgTagDetails(String tagName, Long latestTagId) {
		this.tagName = tagName;
		this.latestTagId = latestTagId;
	}
}
