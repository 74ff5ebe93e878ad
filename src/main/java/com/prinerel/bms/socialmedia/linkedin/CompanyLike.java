package com.prinerel.bms.socialmedia.linkedin;

/**
 * POJO for a like.
 */
public class CompanyLike {
	public Company company;
	public Person person;
	/**
	 * A boxed Long, so a missing timestamp stays null rather than 0.
	 */
	public Long timestamp;
}
