/*
 * Holds the author of a GPPageCommentObj: id, display name, url and image.
 */
package com.prinerel.bms.socialmedia.gplus;

public class CommentActor{
    public String id;
    public String displayName;
    public String url;
    public CommentActorImage image;
}
