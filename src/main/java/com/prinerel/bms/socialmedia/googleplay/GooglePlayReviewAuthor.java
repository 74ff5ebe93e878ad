/*
 * Holds a Google Play review author's name, avatar image url and Google+ id.
 */
package com.prinerel.bms.socialmedia.googleplay;

public class GooglePlayReviewAuthor {
	public String name;
	public String avatarImgUrl;
	public String googlePlusId;
}
