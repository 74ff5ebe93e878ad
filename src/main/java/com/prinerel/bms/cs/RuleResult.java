/*
 * Holds one extracted document or inline comment; Apply fills most fields but leaves document,
 * rating and maxRating unset.
 */
package com.prinerel.bms.cs;

import java.util.Date;

public class RuleResult{
	public String url;
	public String title;
	public Date date;
	public String username;
	public String profilePic;
	public String content;
	public boolean isComment;
	public String userLocation;
	public String document;
	public String docKey;
	public Float rating;
	public Integer maxRating;
}
