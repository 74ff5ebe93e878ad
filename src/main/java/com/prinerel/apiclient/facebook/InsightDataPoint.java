package com.prinerel.apiclient.facebook;

import java.util.Date;

public class InsightDataPoint {
	/** An Integer (or Double), a Map of them, or a List, as the metric gives. */
	public Object value;
	public Date end_time;
}
