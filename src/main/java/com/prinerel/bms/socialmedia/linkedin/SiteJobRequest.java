/*
 * Holds the URL of a job's site request from the JSON.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class SiteJobRequest {
    public String url;
}
