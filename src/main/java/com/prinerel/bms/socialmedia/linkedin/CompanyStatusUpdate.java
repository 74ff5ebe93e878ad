/*
 * Wraps the share posted by a company status update.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class CompanyStatusUpdate {
	public Share share;
}
