/*
 * Wraps a list of job details as a single public field.
 */
package com.prinerel.bms.gniphistorical;

import java.util.List;

public class JobDetailListResp {
	public List<JobDetail> jobs;
}
