/*
 * Holds a user's numeric id, names, picture link, bio and website.
 */
package com.prinerel.bms.socialmedia.instagram;

public class User {
	public long		id;
	public String	username;
	public String	full_name;
	public String	profile_picture;
	public String	bio;
	public String	website;
}
