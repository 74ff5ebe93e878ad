/*
 * Video message fields, filled by parseResponse from MediaId and ThumbMediaId.
 */
package com.prinerel.bms.socialmedia.wechat;

public class VideoMessage {
    public String mediaId;
    public String thumbMediaId;
}
