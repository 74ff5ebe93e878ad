/*
 * Holds one Google+ comment from GPPageCommentFeed.items. It carries ids, published and updated
 * dates parsed with the feed's date format, author, body, self link, reply targets and plus-one
 * count.
 */
package com.prinerel.bms.socialmedia.gplus;

import java.util.Date;
import java.util.List;

public class GPPageCommentObj {
    public String kind;
    public String etag;
    public String verb;
    public String id;
    public Date published;
    public Date updated;
    public CommentActor actor;
    public CommentObject object;
    public String selfLink;
    public List<InReplyTo> inReplyTo;
    public CommentPlusoners plusoners;
   
}
