/*
 * A page of Post entries with its paging links.
 */
package com.prinerel.apiclient.facebook;

public class ProfilePostFeed extends Feed<Post> {
}
