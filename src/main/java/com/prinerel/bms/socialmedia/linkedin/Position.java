/*
 * Pairs a job title with the company it belongs to.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Position {
	public Company company;
	public String title;
}
