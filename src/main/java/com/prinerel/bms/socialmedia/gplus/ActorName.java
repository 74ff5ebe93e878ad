package com.prinerel.bms.socialmedia.gplus;

/**
 * Holds the family and given names inside an ActivityActor.
 */
public class ActorName {
	public String familyName;
	public String givenName;
}
