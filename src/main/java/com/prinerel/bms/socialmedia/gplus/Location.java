/*
 * Holds a place's display name and kind, with nested holders for a latitude and longitude pair and
 * a formatted address.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Location {
	public String				displayName;
	public String				kind;
	public Position				position;
	public LocationAddress		address;

	public static class Position {
		public Double		latitude;
		public Double		longitude;
	}

	public static class LocationAddress {
		public String	formatted;
	}

}
