/*
 * A comments feed whose response also carries a summary object beside the items.
 */
package com.prinerel.apiclient.facebook;

public class CommentFeed extends Feed<Comment> {
	public TypesUtil.Summary summary;
}
