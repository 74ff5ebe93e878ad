package com.prinerel.bms.workflow;

/**
 * A closed interval of epoch milliseconds: both ends belong to it.
 */
public class IRTimeValueBean {

	private long startValue;
	private long endValue;

	public void setStartValue(long startValue) {
		this.startValue = startValue;
	}

	public void setEndValue(long endValue) {
		this.endValue = endValue;
	}

	public boolean contains(long value) {
		return value >= startValue && value <= endValue;
	}
}
