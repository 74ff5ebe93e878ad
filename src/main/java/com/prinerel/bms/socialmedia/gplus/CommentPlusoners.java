/*
 * Holds the plus-one count of a GPPageCommentObj, in totalItems.
 */
package com.prinerel.bms.socialmedia.gplus;

public class CommentPlusoners{
    public int totalItems;
}
