package com.prinerel.bms.socialmedia.tumblr;

/**
 * One rendition of a photo, e.g. {"width":500,"height":375,"url":"http:\/\/33.media.tumblr.com\/imageurl3"}
 */
public class PhotoDescription {
    public int width;
    public int height;
    public String url;
}
