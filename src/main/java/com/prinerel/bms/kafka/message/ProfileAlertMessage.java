/*
 * Profile alert Kafka payload: the whole ProfileAlertRule together with its alert and rule ids, a
 * messageId and a publish time, converted to and from JSON with a new Gson per call.
 */
package com.prinerel.bms.kafka.message;

import com.google.gson.Gson;
import com.prinerel.bms.db.profilealert.ProfileAlertRule;

import java.util.Date;

/**
 * Message structure for profile alert
 */
public class ProfileAlertMessage {
    public ProfileAlertRule rule;
    public int alertId;
    public int ruleId;
    public long messageId;
    public Date publishedAt;

    public static String getJsonFromObj(ProfileAlertMessage msg) {
        Gson gson = new Gson();
        return gson.toJson(msg, ProfileAlertMessage.class);
    }
    
    public static ProfileAlertMessage getObjFromJson(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, ProfileAlertMessage.class);
    }
}
