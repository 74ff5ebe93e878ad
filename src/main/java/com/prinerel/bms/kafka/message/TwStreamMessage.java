/*
 * Twitter stream payload: a KeyWordTweet with kwTweetId, tweetId, messageId and publish time,
 * converted to and from JSON with a new Gson; the consumer indexes kwTweet and keeps kwTweetId
 * beside it.
 */
package com.prinerel.bms.kafka.message;

import com.google.gson.Gson;
import com.prinerel.bms.db.KeyWordTweet;

import java.util.Date;

/**
 * Message structure for Twitter stream
 */
public class TwStreamMessage {
    public KeyWordTweet kwTweet;
    public long kwTweetId;
    public long tweetId;
    public long messageId;
    public Date publishedAt;

    public static String getJsonFromObj(TwStreamMessage msg) {
        Gson gson = new Gson();
        return gson.toJson(msg, TwStreamMessage.class);
    }
    
    public static TwStreamMessage getObjFromJson(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, TwStreamMessage.class);
    }
}
