/*
 * Holds the image url of a CommentActor.
 */
package com.prinerel.bms.socialmedia.gplus;

public class CommentActorImage{
    public String url;
}
