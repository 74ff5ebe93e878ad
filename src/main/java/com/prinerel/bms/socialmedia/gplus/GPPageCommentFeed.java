/*
 * Holds one page of Google+ comments parsed from JSON by getObjFromJson. It carries paging tokens,
 * feed metadata, the GPPageCommentObj items and an error body for failed requests.
 */
package com.prinerel.bms.socialmedia.gplus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class GPPageCommentFeed {
    public String kind;
    public String etag;
    public String nextPageToken;
    public String nextLink;
    public String title;
    public String updated;
    public String id;
    public List<GPPageCommentObj> items;
    public Error error;
    
    /**
     * GooglePlusPage.getCommentFeed overwrites this with the request's http status after parsing,
     * whatever the JSON held.
     */
    public int statusCode;
    public static GPPageCommentFeed getObjFromJson(String objStr){
        // Matches timestamps like "2015-03-04T10:20:30.123Z", with the trailing Z read as the
        // UTC zone designator.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").create();
        // A new Gson is built on every call. Its date format also governs nested Date fields such
        // as GPPageCommentObj.published.
        return gson.fromJson(objStr, GPPageCommentFeed.class);
    }

}
