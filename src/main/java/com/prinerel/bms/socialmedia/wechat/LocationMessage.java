/*
 * Location message fields, kept as raw text from their same-named elements.
 */
package com.prinerel.bms.socialmedia.wechat;

public class LocationMessage {
    public String location_X;
    public String location_Y;
    public String scale;
    public String label;
}
