/*
 * Pairs a job posting with the action taken on it in an update.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class CompanyJobUpdate {
	public Job job;
	public Action action;
}
