/*
 * One follower's name, URL and update time; following is a boxed Boolean, so it stays null when
 * the key is absent.
 */
package com.prinerel.bms.socialmedia.tumblr;

public class FollowersUser {
    public Boolean following;

	public String name, url;
    public int updated;
	
    public int getUpdated(){
        return updated;
    }

    public String getUrl() {
    	return url;
    }
    
	public Boolean getFollowing() {
		return following;
	}
	
    public String getName() {
    	return name;
    }
}
