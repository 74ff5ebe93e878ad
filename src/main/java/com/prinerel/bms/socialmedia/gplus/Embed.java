/*
 * Holds the url and type of an Attachment's embed.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Embed {
    public String url;
    public String type;
}
