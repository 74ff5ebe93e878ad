/*
 * Holds the body of a GPPageCommentObj: its type and both content forms.
 */
package com.prinerel.bms.socialmedia.gplus;

public class CommentObject{
    public String objectType;
    public String content;
    public String originalContent;
}
