/*
 * Holds like, comment and share statistics and when they were updated.
 */
package com.prinerel.bms.socialmedia.datagnion;

import java.util.Date;

public class SocialStatsWrapper {
	public SocialStats likes;
	public SocialStats comments;
	public SocialStats shares;
	public Date updated_at;
}
