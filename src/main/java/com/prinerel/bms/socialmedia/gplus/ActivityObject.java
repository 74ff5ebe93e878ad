package com.prinerel.bms.socialmedia.gplus;

/**
 * Holds the object that GPPageActivityObj.object points to. It carries its type, id, actor,
 * content in both forms, url, replies, plusoners, resharers, viewer status and attachments.
 */
public class ActivityObject{
    public String objectType;
    public String id;
    public ActivityActor actor;
    public String content;
    public String originalContent;
    public String url;
    public Replies replies;
    public Plusoners plusoners;
    public Reshares resharers;
    public StatusForViewer statusForViewer;
    public Attachment[] attachments;
}
