/*
 * Holds the URL of a member's standard profile request.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class SiteStandardProfileRequest {
    public String url;

}
