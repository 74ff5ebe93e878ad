package com.prinerel.solrutils.types;

import java.util.Date;

/**
 * A page of a custom site as crawled into the custom-site core, with the site's settings
 * filled in before it is turned into an IRSCommon.
 */
public class IRSCustomSite {
	public Long _version_;
	public String docKey;
	public String parentDocKey;
	public String postId;
	public Integer siteId;
	public String siteName;
	public Integer SiteListType;
	public String URL;
	public String title;
	public String description;
	public String file_content;
	public String collectionName;
	public Long segment;
	public String username;
	public String profilePic;
	public Boolean isComment;
	public Float rating;
	public Integer maxRating;
	public String a_contact_pers;
	public String phoneno;
	public String addrs;
	public String email;
	public String city;
	public String state;
	public String country;
	public Integer google_pagerank;
	public Integer alexa_pagerank;
	public String twitter_handle;
	public String facebook_handle;
	public Date indexdate;
	public Date timestamp;
}
