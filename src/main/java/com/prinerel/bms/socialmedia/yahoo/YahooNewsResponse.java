/*
 * Holds the top-level bossresponse object and builds it from a JSON string using Gson.
 */
package com.prinerel.bms.socialmedia.yahoo;

import com.google.gson.Gson;

public class YahooNewsResponse {

  public BossResponse bossresponse;

  public static YahooNewsResponse getObjFromJson(String jsonStr)
  {
    Gson gsonObj = new Gson();
    return gsonObj.fromJson(jsonStr, YahooNewsResponse.class);
  }
}
