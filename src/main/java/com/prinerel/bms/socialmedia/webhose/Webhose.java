/*
 * Fetches search results by POSTing a form-encoded query to the search endpoint and following each
 * response's next link. Paging stops when the API reports no more results, a page is empty, a
 * request fails, or maxResults is reached. getPostFeed builds the first body, then uses the query
 * part of next as the body of each later request. Each reply is parsed through
 * PostFeed.getObjFromJson, and posts are collected across pages. After each call the loop reads
 * the code and error fields of the shared IRHttpUtility into the feed.
 */
package com.prinerel.bms.socialmedia.webhose;

import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the search API. apiHitCount counts requests sent, except those answered 401. The API
 * host is the system property webhose.url, https://webhose.io by default.
 */
public class Webhose {
    final static Logger LOG = LoggerFactory.getLogger(Webhose.class);
    /**
     * Evaluated as each instance is constructed, so changing the property later affects only
     * clients created afterwards.
     */
    final String webhoseSearchUrl = System.getProperty("webhose.url", "https://webhose.io") + "/search";
    private static final int HTTP_STATUS_OK = 200;
    private static final int HTTP_STATUS_UNAUTHORIZED = 401;
    private IRHttpUtility httpUtil;
    private int apiHitCount = 0;
    public int getApiHitCount() {
        return apiHitCount;
    }

    public void setApiHitCount(int apiHitCount) {
        this.apiHitCount = apiHitCount;
    }

    private String accessToken;

    /**
     * A null timeout leaves IRHttpUtility's own setting untouched. A null or empty token is
     * rejected here because every first request body starts with it.
     */
    public Webhose(String accessToken, Integer httpConnTimeoutMillis, Integer httpReadTimeoutMillis){
        if (Utility.isNullOrEmptyStr(accessToken))
        {
            throw new IllegalArgumentException("accessToken is empty");
        }

        this.accessToken = accessToken;

        httpUtil = new IRHttpUtility();
        if (httpConnTimeoutMillis != null) {
            httpUtil.setTimeoutMs(httpConnTimeoutMillis);
        }
        if (httpReadTimeoutMillis != null){
            httpUtil.setReadTimeoutMs(httpReadTimeoutMillis);
        }
        
    }


    /**
     * Returns the last parsed page with posts replaced by everything collected. maxResults is
     * checked only after a whole page is added, so pages of 100 with maxResults 150 yield 200
     * posts. If a later request fails, the returned feed keeps the earlier posts but carries the
     * failing status code and error.
     */
    public PostFeed getPostFeed(String booleanQuery, List<String> siteTypes, Date after, Integer maxResults) throws Exception
    {
        List<Post> allPosts = new ArrayList<Post>();
        StringBuilder sb = new StringBuilder();
        sb.append("token=");
        sb.append(accessToken);

        // add a fixed param 'format=json'
        sb.append("&format=json");

        if (siteTypes != null)
        {
            // Each site type adds its own repeated parameter, e.g. [news, blogs] gives
            // &site_type=news&site_type=blogs. The values are appended as given, without URL
            // encoding.
            for (String siteType : siteTypes)
            {
                sb.append("&site_type=");
                sb.append(siteType);
            }
        }
        if (after != null)
        {
            sb.append("&ts=");
            // Sent as epoch milliseconds from Date.getTime().
            sb.append(after.getTime());
        }

        sb.append("&q=");
        // Only the query is URL-encoded. A null booleanQuery throws from URLEncoder.encode before
        // any request is sent.
        sb.append(URLEncoder.encode(booleanQuery, "UTF-8"));

        String postData = sb.toString();

        PostFeed postFeed = new PostFeed();

        while (true)
        {
            String resp = "";
            try
            {
                // the access token is masked so it never reaches the logs
                LOG.info("Requesting url: {} with postData: {}", webhoseSearchUrl, postData.replace(accessToken, "****"));
                // Incremented before the call so every attempt is counted; the catch below takes
                // one back for a 401.
                this.apiHitCount++;
                resp = httpUtil.post(webhoseSearchUrl, postData);
                LOG.info("Got resp json");
            }
            catch (Exception ex)
            {
                if (httpUtil.code == HTTP_STATUS_UNAUTHORIZED)
                {
                    apiHitCount--;
                }
                LOG.error("Search api exception: {} data: {}", Utility.stringifyException(ex), httpUtil.error);
                // A failed request ends paging at once. The feed carries the HTTP code and error
                // text read from httpUtil.
                postFeed.statusCode = httpUtil.code;
                postFeed.error = httpUtil.error;
                break;
            }
            // Parsing sits outside the try, so malformed JSON throws out of getPostFeed. Each page
            // replaces postFeed, so totalResults and next on the result come from the last page
            // read.
            postFeed = PostFeed.getObjFromJson(resp);
            postFeed.statusCode = httpUtil.code;
            if (postFeed.posts == null || postFeed.posts.size() == 0)
            {
                LOG.warn("No posts forund in response");
                break;
            }
            LOG.info(String.format("totalResults: %d, got: %d, moreResultsAvailable: %d", postFeed.totalResults, postFeed.posts.size(), postFeed.moreResultsAvailable));
            allPosts.addAll(postFeed.posts);
            // Stops when the API reports zero remaining results or gives no next link to follow.
            if (postFeed.moreResultsAvailable == 0 || Utility.isNullOrEmptyStr(postFeed.next))
            {
                LOG.info("Reached bottom of the available response stack");
                break;
            }
            if (maxResults != null && allPosts.size() >= maxResults){
                LOG.warn("Reached maxResults: {}, ignoring moreResultsAvailable: {}", allPosts.size(), postFeed.moreResultsAvailable);
                break;
            }
            // The part after the first '?' of next becomes the whole next body, e.g.
            // '/search?ts=1&q=x' gives 'ts=1&q=x'. Later requests therefore carry whatever
            // parameters the link holds, not the ones built above.
            String []parts = postFeed.next.split("\\?");
            postData = parts[1] ;
            
        }
        postFeed.posts = allPosts;
        return postFeed;
    }
}
