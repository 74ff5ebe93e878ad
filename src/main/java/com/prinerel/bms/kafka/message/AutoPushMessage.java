/*
 * Holds an auto-push rule with its ruleId, a messageId and a publish time, and converts to and
 * from JSON with a new Gson per call; field names become the JSON keys.
 */
package com.prinerel.bms.kafka.message;

import com.google.gson.Gson;
import com.prinerel.bms.db.autopush.ProfileRules;

import java.util.Date;

/**
 * Message structure for auto push rules
 */
public class AutoPushMessage {
    public ProfileRules rule;
    public int ruleId;
    public long messageId;
    public Date publishedAt;

    public static String getJsonFromObj(AutoPushMessage msg) {
        Gson gson = new Gson();
        return gson.toJson(msg, AutoPushMessage.class);
    }
    
    public static AutoPushMessage getObjFromJson(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, AutoPushMessage.class);
    }
}
