/*
 * One company update: its type, like and comment flags and counts, nested likes and comments
 * feeds, its content, and the update key that the comments and likes requests take.
 */
package com.prinerel.bms.socialmedia.linkedin;

/**
 * POJO for a single company update.
 */
public class CompanyUpdate {
	public String updateType;
	public boolean isLiked;
	public int numLikes;
	public boolean isCommentable;
	public boolean isLikable;
	public long timestamp;
	public CompanyLikesFeed likes;
	public CompanyCommentsFeed updateComments;
    public UpdateContent updateContent;
	public String updateKey;
}
