/*
 * Groups a product with the action and event type of its update.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class CompanyProductUpdate {
	public Action action;
	public EventType eventType;
	public Product product;
}
