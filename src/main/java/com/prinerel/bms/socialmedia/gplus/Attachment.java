package com.prinerel.bms.socialmedia.gplus;

/**
 * Holds one attachment of an ActivityObject: its type, name, id, content, url, image, full image,
 * embed and thumbnails.
 */
public class Attachment {
	public String objectType;
    public String displayName;
    public String id;
    public String content;
    public String url;
    public Image image;
    public Fullimage fullimage;
    public Embed embed;
    public Thumbnails[] thumbnails;
}
