/*
 * Gson reads a page activity feed answer into these public fields. The date pattern only affects
 * Date fields, so updated keeps its raw text.
 */
package com.prinerel.bms.socialmedia.gplus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class GPPageActivitiyFeed {
    public String kind;
    public String etag;
    public String nextPageToken;
    public String nextLink;
    public String title;
    public String updated;
    public String id;
    public List<GPPageActivityObj> items;
    public Error error;

    /**
     * Not transient, so Gson fills it from a statusCode key when the JSON has one; otherwise it
     * stays 0.
     */
    public int statusCode;
    public static GPPageActivitiyFeed getObjFromJson(String objStr){
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").create();
        return gson.fromJson(objStr, GPPageActivitiyFeed.class);
    }

}
