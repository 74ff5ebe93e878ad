package com.prinerel.bms.socialmedia.webhose;

/**
 * The thread a post belongs to. Jackson fills these fields by name from the JSON keys.
 */
public class ParentThread {
    public String title;
    public String site_type;
    public String country;
}
