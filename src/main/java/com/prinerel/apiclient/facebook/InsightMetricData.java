/*
 * An insights metric: its name, period and list of dated data points.
 */
package com.prinerel.apiclient.facebook;

import java.util.List;

public class InsightMetricData {
	public String name;
	public String period;
	public List<InsightDataPoint> values;
}
