/*
 * Holds one post as parsed from JSON; created_time is in seconds, so getCreatedTime multiplies it
 * by 1000, turning 1400000000 into a Date at 1400000000000 ms.
 */
package com.prinerel.bms.socialmedia.instagram;

import java.util.Date;
import java.util.List;

public class PostData {
	public String			id;
	public User				user;
	public Images			images;
	public Videos			videos;
	public String			type;
	public CommentWrapper	comments;
	public List<String>		tags;
	public Location			location;
	public String			link;
	public LikeWrapper		likes;
	public Attribution		attribution;
	public String			filter;
	public long				created_time;
	public Caption			caption;
	public Boolean			user_has_liked;
	
	public Date getCreatedTime() {
		return new Date(created_time * 1000);
	}
}
