/*
 * Image message fields, filled by parseResponse from PicUrl and MediaId.
 */
package com.prinerel.bms.socialmedia.wechat;

public class ImageMessage {
    public String picUrl;
    public String mediaId;
}
