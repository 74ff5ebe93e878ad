/*
 * Message passed through the throttle queue from producer to consumer, carrying a keyword row id,
 * a running message number and a creation time. Equality and hashing both use one text key built
 * from these fields, and Gson converts the object to and from JSON.
 */
package com.prinerel.bms.datagnion;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class DatagnionAkkaData extends ThrottleTypes.ConsumerData {

    private static final long serialVersionUID = -5936685407701734614L;

    public Integer keywordId;
    public long messageId;
    public Date publishedAt;

    @Override
    public boolean equals(Object other){

        if (other instanceof DatagnionAkkaData){
            DatagnionAkkaData obj = (DatagnionAkkaData) other;
            return getKey().equals(obj.getKey());
        }

        return false;
    }

    private String getKey(){
        // A null keywordId becomes "null" in the key, and publishedAt adds its epoch millis only
        // when set, so keyword 5 with message 12 and no time gives "5 12".
        String k = String.format("%s %d", this.keywordId, this.messageId);

        if (this.publishedAt != null){
            k += (" " + this.publishedAt.getTime());
        }

        return k;
    }

    public int hashCode(){
        return getKey().hashCode();
    }

    public static String getJsonFromObj(DatagnionAkkaData msg){
        return new Gson().toJson(msg, DatagnionAkkaData.class);
    }

    public static DatagnionAkkaData getObjFromJson(String json){

        return new Gson().fromJson(json, DatagnionAkkaData.class);
    }
}
