/*
 * Link message fields, filled by parseResponse from Title, Description and Url.
 */
package com.prinerel.bms.socialmedia.wechat;

public class LinkMessage {
    public String title;
    public String description;
    public String url;
}
