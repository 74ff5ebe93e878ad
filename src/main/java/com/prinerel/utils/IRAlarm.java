package com.prinerel.utils;

/**
 * Process-wide alarm setting: the internal alert API that alarms go to, set once by the config
 * that has alarms enabled.
 */
public class IRAlarm {

	public static volatile String AlertApiUrl;

	public static void configure(String alertApiUrl) {
		AlertApiUrl = alertApiUrl;
	}
}
