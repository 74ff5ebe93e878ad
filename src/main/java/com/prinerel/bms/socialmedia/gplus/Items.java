/*
 * Carries a display name, an id and a type as plain public fields.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Items {
	public String	displayName;
	public String	id;
	public String	type;
}
