package com.prinerel.utils.types;

/**
 * Answer of the internal alert API. error holds the reason when success is false.
 */
public class IRAlertResponse {
	public boolean success;
	public String error;
}
