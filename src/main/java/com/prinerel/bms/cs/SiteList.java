/*
 * Plain data describing one site: its identity and URLs, classification and tags, location,
 * contact and social handles, rank figures, and crawl settings such as an HTML filter rule, a
 * maximum depth and URL-matching regexes. It has no behavior; SiteMap refers to one through
 * siteList.
 */
package com.prinerel.bms.cs;

import java.util.List;

public class SiteList {
	
	public int siteId;
	public String siteName;
	public String siteDesc;
	public String siteUrl;
	public String searchUrl;
	public String category;
	public String tags;
	public ActiveStatus status;
	public String profileName;
	public long createdOn;
	public long updatedOn;
	public String htmlFilterRule;
	public String context;
	public Integer type;
	public String city;
	public String state;
	public String country;
	public Integer google_pagerank;
	public Integer alexa_pagerank;
	public String contact_person;
	public String phone;
	public String address;
	public String email;
	public String twitter_handle;
	public String facebook_handle;
	public String hostname;
	public int maxDepth;
	public List<String> matchRegex;
}
