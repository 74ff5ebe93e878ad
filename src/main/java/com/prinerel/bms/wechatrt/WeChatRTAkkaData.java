/*
 * A queue message carrying a WcRtData row id, the producer's sequence number and its publish time.
 * equals and hashCode both use one string key built from these fields, so equal messages always
 * hash alike. Gson converts messages to and from JSON.
 */
package com.prinerel.bms.wechatrt;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class WeChatRTAkkaData extends ThrottleTypes.ConsumerData {
    private static final long serialVersionUID = 2047632256935447105L;

    public int rowId;
    public long messageId;
    public Date publishedAt;

    @Override
    public boolean equals(Object other)
    {
        if(other instanceof WeChatRTAkkaData) {
            WeChatRTAkkaData obj = (WeChatRTAkkaData)other;
            return this.getKey().equals(obj.getKey());
        } else {
            return false;
        }
    }

    private String getKey()
    {
        // With messageId 7, rowId 42 and publishedAt null, the key is "7 42"; a non-null
        // publishedAt appends its epoch milliseconds.
        String k = String.format("%d %d", this.messageId, this.rowId);
        if(this.publishedAt != null)
            k += " " + this.publishedAt.getTime();
        return k;
    }

    @Override
    public int hashCode()
    {
        return this.getKey().hashCode();
    }

    public String getJsonFromObj() {
        return new Gson().toJson(this, WeChatRTAkkaData.class);
    }

    public static WeChatRTAkkaData getObjFromJson(String json) {
        return new Gson().fromJson(json, WeChatRTAkkaData.class);
    }
}
