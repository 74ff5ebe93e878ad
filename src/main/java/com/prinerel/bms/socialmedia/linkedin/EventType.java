/*
 * Carries the event type code of a product update.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class EventType {
	public String code;
}
