/*
 * Holds the followers list and their total count read from total_users.
 */
package com.prinerel.bms.socialmedia.tumblr;

import java.util.List;

public class FollowersResponse {

	public List<FollowersUser> users;

	public int total_users;
	public int getTotalUsers() {
		return total_users;
	}
}
