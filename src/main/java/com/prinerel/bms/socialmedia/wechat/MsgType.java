/*
 * Message type names; MsgType element text must match a constant exactly, because parseResponse
 * uses valueOf.
 */
package com.prinerel.bms.socialmedia.wechat;

public enum MsgType {
    text,
    image,
    location,
    link,
    voice,
    video,
    shortvideo
}
