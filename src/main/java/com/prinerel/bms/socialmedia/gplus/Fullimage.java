/*
 * Holds the url, type, height and width of an Attachment's full image.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Fullimage {
    public String url;
    public String type;
    public int height;
    public int width;
}
