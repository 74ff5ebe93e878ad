package com.prinerel.bms.socialmedia.linkedin;

/**
 * POJO for a Company Comment.
 */
public class CompanyComment {
	public Person person;
	public Company company;
	public String comment;
    /**
     * timestamp is primitive, so a missing value deserializes as 0.
     */
    public long timestamp;
    
    public String id;
    public int sequenceNumber;
}
