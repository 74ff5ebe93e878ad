/*
 * Holds whether a job has completed, starting false, plus its data URL.
 */
package com.prinerel.bms.gniphistorical;

public class JobCompletionData {
	public boolean completed = false;
	public String dataUrl;
}
