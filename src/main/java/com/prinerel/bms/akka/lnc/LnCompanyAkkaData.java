/*
 * Message that a producer sends to consumers for one company page: the row id to load, the page
 * id, a sequence id and the publish time. Equality and hash code both use one key built from
 * messageId, rowId and publishedAt, leaving pageId out. The JSON form is used for logging.
 */
package com.prinerel.bms.akka.lnc;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class LnCompanyAkkaData extends ThrottleTypes.ConsumerData {
    
    private static final long serialVersionUID = 5170849917205654002L;
    public long messageId;
    public int rowId;
    public int pageId;
    public Date publishedAt;
    
    @Override
    public boolean equals(Object other) {
        if (other instanceof LnCompanyAkkaData) {
            LnCompanyAkkaData obj = (LnCompanyAkkaData) other;
            return this.getKey().equals(obj.getKey());
        }

        return false;
    }
    
    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
    
    private String getKey() {
        // For messageId 7, rowId 42 and publishedAt at 1000 ms, the key is "7 42 1000"; without a
        // publishedAt it is "7 42".
        String k = String.format("%s %d", messageId, rowId);
        if (publishedAt != null) {
            k += " " + publishedAt.getTime();
        }
        return k;
    }
    
    public String getJsonString() {
        return (new Gson()).toJson(this, LnCompanyAkkaData.class);
    }

    public static LnCompanyAkkaData getObjFromJson(String json) {
        return (new Gson()).fromJson(json, LnCompanyAkkaData.class);
    }
}
