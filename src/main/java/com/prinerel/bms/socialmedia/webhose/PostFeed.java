/*
 * Models one page of search results and parses it from JSON with Jackson. Webhose calls
 * getObjFromJson once per page, then replaces posts with the posts gathered from every page.
 */
package com.prinerel.bms.socialmedia.webhose;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class PostFeed {
    public int statusCode;
    public Integer totalResults;
    public Integer moreResultsAvailable;
    public String error;
    public String next;
    public Integer requestsLeft;
    public List<Post> posts;

    public static PostFeed getObjFromJson(String responseBody) throws JsonParseException, JsonMappingException, IOException{
        // Unknown JSON properties are ignored instead of failing, so keys with no field here are
        // dropped silently. A new ObjectMapper is built on every call.
        ObjectMapper objectMapper = new ObjectMapper().configure(
                DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                false);
        return objectMapper.readValue(responseBody, PostFeed.class);
    }
}
