/*
 * Holds one Google+ activity as the GooglePlusPage list methods return it: ids, title, dates,
 * actor, verb, object, provider, access and place fields. getAllActivitiesByWord reads
 * published.getTime() on every item unless lastPosttime is null, so search results need published
 * set.
 */
package com.prinerel.bms.socialmedia.gplus;

import java.util.Date;

public class GPPageActivityObj {
    public String kind;
    public String etag ;
    public String title;
    public Date published;
    public Date updated;
    public String id;
    public String url ;
    public ActivityActor actor;
    public String verb;
    public ActivityObject object;
    public String annotation ;
    public String crosspostSource ;
    public Provider provider;
    public Access access;
    public String geocode;  
    public String address;
    public String radius;
    
    public String placeId;
    public String placeName;
    public Location location;
    
}
