/*
 * Holds the actor of a Google+ activity: id, names, profile url and image.
 */
package com.prinerel.bms.socialmedia.gplus;

public class ActivityActor{
    public String id;
    public String displayName;
    public ActorName name;
    public String url;
    public Image image;
}
