/*
 * Text message body, taken by parseResponse from the Content element.
 */
package com.prinerel.bms.socialmedia.wechat;

public class TextMessage {
    public String content;
}
