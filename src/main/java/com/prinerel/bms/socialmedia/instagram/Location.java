/*
 * Holds a place id, name and optional latitude and longitude as boxed values that may be null.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Location {
	public Long		id;
	public String	name;
	public Double	latitude;
	public Double	longitude;
}
