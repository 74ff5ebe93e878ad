package com.prinerel.apiclient.facebook;

public class InsightsFeed extends Feed<InsightMetricData> {
	/** The answer as received. */
	public transient String respJson;
}
