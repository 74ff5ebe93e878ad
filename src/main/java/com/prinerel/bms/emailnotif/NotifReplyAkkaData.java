/*
 * Queue message naming an app whose reply mailbox should be read. Equality and hashCode both use a
 * text key built from messageId, appId and publishedAt, and Gson converts the message to and from
 * JSON.
 */
package com.prinerel.bms.emailnotif;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleTypes;

import java.util.Date;

public class NotifReplyAkkaData extends ThrottleTypes.ConsumerData {
    private static final long serialVersionUID = -6236214179687871482L;

    public long messageId;

    public int appId;

    public Date publishedAt;

    @Override
    public boolean equals(Object other) {
        if (other instanceof NotifReplyAkkaData) {
            NotifReplyAkkaData obj = (NotifReplyAkkaData) other;
            return getKey().equals(obj.getKey());
        }
        else
            return false;
    }

    /**
     * messageId 5, appId 12 and publishedAt at 1000 ms give "5 12 1000"; a null publishedAt gives
     * "5 12".
     */
    private String getKey() {
        String k = String.format("%d %d", messageId, appId);
        if (publishedAt != null)
            k += " " + publishedAt.getTime();
        return k;
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    public String getJsonFromObj() {
        return new Gson().toJson(this, NotifReplyAkkaData.class);
    }

    public static NotifReplyAkkaData getObjFromJson(String json) {
        return new Gson().fromJson(json, NotifReplyAkkaData.class);
    }
}
