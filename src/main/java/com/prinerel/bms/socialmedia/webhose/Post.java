/*
 * One search-result post as parsed from JSON; Jackson fills the public fields by name when
 * PostFeed reads a page, and Webhose gathers these posts across pages.
 */
package com.prinerel.bms.socialmedia.webhose;

import java.util.Date;
import java.util.List;

public class Post {
    public List<String> locations;
    public String title;
    public String uuid;
    public String language;
    public String url;
    public String text;
    public ParentThread thread;
    public Date crawled;
    public List<String> organizations;
    public Date published;
    public int ord_in_thread;
    public List<String> persons;
    public String author;
}
