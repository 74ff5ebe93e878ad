/*
 * Payload for the throttled consumer pipeline that names a message id, a row id and an optional
 * publish time, with key-based equality and Gson JSON conversion.
 */
package com.prinerel.bms.wipro;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class WorkflowPushAkkaData extends ThrottleTypes.ConsumerData {
    private static final long serialVersionUID = 1911919722888895976L;
    public long messageId;
    public int rowId;
    public Date publishedAt;
    
    @Override
    public boolean equals(Object other) {
        if(other instanceof WorkflowPushAkkaData) {
            WorkflowPushAkkaData obj = (WorkflowPushAkkaData)other;            
            return getKey().equals(obj.getKey());            
        } else {
            return false;
        }
    }
    
    /**
     * The key is messageId, then rowId, then the epoch millis of publishedAt only when it is set:
     * messageId 7, rowId 3 and no date give "7 3". A dated copy and an undated copy therefore
     * never compare equal.
     */
    private String getKey() {
        String k = String.format("%s %d", messageId, rowId);
        if(null != publishedAt) {
            k += " " + publishedAt.getTime();
        }
        return k;
    }
    
    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
    
    public String getJsonFromObj() {
        return new Gson().toJson(this,WorkflowPushAkkaData.class);
    }
    
    public static WorkflowPushAkkaData getObjFromJson(String json) {
        return new Gson().fromJson(json, WorkflowPushAkkaData.class);
    }
}
