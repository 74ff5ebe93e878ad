/*
 * Carries a single title string as a public field.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Provider {
	public String	title;
}
