package com.prinerel.bms.kafka.message;

import com.google.gson.Gson;
import com.prinerel.bms.db.fb.PageType;

import java.util.Date;

/**
 * Message structure for Fb page, This indicates which page needs to be processed
 */
public class FbPageMessage {
    /**
     * Field names are the JSON keys. rowId names the page row, and messageId equals the producer's
     * message key.
     */
    public PageType type;
    public int rowId;
    public long messageId;
    public Date publishedAt;

    public static String getJsonFromObj(FbPageMessage msg) {
        Gson gson = new Gson();
        return gson.toJson(msg, FbPageMessage.class);
    }
    
    public static FbPageMessage getObjFromJson(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, FbPageMessage.class);
    }
}
