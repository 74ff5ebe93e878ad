/*
 * Holds one Google Play review: id, title, content, a rating against maxRating, link, date and
 * author.
 */
package com.prinerel.bms.socialmedia.googleplay;

import java.util.Date;

public class GooglePlayReview {
	public String reviewId;
	public String title;
	public String content;
	public float rating;
	public int maxRating;
	public String postLink;
	public Date pubDate;
	public GooglePlayReviewAuthor author;
}
