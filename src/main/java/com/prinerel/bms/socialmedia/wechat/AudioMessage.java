/*
 * Voice message fields; WeChatResponse.parseResponse fills mediaId and format.
 */
package com.prinerel.bms.socialmedia.wechat;

public class AudioMessage {
    public String mediaId;
    public String format;
    public String Recognition;
}
