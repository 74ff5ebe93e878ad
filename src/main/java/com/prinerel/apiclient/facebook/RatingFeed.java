/*
 * A page of Rating entries with its paging links.
 */
package com.prinerel.apiclient.facebook;

public class RatingFeed extends Feed<Rating> {
}
