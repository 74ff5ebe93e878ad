/*
 * Holds one comment; getCreatedTime multiplies the created_time seconds by 1000 to build a
 * millisecond Date.
 */
package com.prinerel.bms.socialmedia.instagram;

import java.util.Date;

public class Comment {
	public String	id;
	public long		created_time;
	public String	text;
	public User		from;
	
	public Date getCreatedTime() {
		return new Date(created_time * 1000);
	}
}
