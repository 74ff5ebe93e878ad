/*
 * Describes a member by name, headline, id, picture URL and profile request link.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Person {
	public String firstName, 
                  headline,
                  id,
                  lastName;
    
    public SiteStandardProfileRequest siteStandardProfileRequest;
    public String pictureUrl;
}
