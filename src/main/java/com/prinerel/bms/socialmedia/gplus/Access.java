/*
 * Holds the access block of a Google+ activity: kind, description and an items array.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Access{
    public String kind;
    public String description;
    public Items[] items;
}
