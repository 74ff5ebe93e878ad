/*
 * Carries a website and a name as plain public fields.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Attribution {
	public String	website;
	public String	name;
}
