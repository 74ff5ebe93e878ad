package com.prinerel.utils.types;

/**
 * Answer of the subscriber lookup API for one phone number.
 */
public class IRSubscriberLookupResponse {

	public static class Subscriber {
		public String msisdn;
		public String status;
		public String type;
		public String circleId;
	}

	public boolean success;
	public String error;
	public Subscriber data;
}
