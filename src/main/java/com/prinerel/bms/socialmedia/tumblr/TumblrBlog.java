/*
 * Describes a blog by title, name, post and like counts, URL, last update, description and ask
 * settings, with one getter per field.
 */
package com.prinerel.bms.socialmedia.tumblr;

public class TumblrBlog {
    public String title;
    public String name;
    public int posts;
    public String url;
    /**
     * The boxed Long and Booleans stay null when a key is missing, while the int counts fall back
     * to 0.
     */
    public Long updated;
    public String description;
    public Boolean ask;
    public Boolean ask_anon;
    public int likes;
    
    public String getTitle() {
        return title;
    }
    
    public String getName() {
        return name;
    }
    
    public int getPosts() {
        return posts;
    }
    
    public String getUrl() {
        return url;
    }
    
    public Long getUpdated() {
        return updated;
    }
    
    public String getDescription() {
        return description;
    }
    
    public int getLikes() {
        return likes;
    }
    
    public Boolean getAsk() {
        return ask;
    }
    
    public Boolean getAskAnon() {
        return ask_anon;
    }
}
