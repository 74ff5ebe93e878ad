/*
 * One note on a post, with the acting blog, the note type, the post id and any added text; getters
 * expose the snake_case fields under camel-case names.
 */
package com.prinerel.bms.socialmedia.tumblr;

/**
 * A single note (like or reblog) on a post.
 */
public class Note {
    /**
     * Primitive long, so a missing timestamp or post_id reads as 0.
     */
    public long timestamp;
    public String blog_name;
    public String blog_url;
    public String type;
    public long post_id;
    public String added_text;
    
    public long getTimeStamp() {
        return timestamp;
    }
    
    public long getPostId() {
        return post_id;
    }
    
    public String getBlogName() {
        return blog_name;
    }
    
    public String getBlogUrl() {
        return blog_url;
    }
    
    public String getAddedText() {
        return added_text;
    }
    
    public String getType() {
        return type;
    }
}
