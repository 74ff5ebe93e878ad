/*
 * Describes a posted job with its company, position and request URL.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Job {
	public int id;
	public String description,
				  locationDescription;
	public Company company;
	public Position position;
	public SiteJobRequest siteJobRequest;
}
