/*
 * Carries an id and a url as plain public fields.
 */
package com.prinerel.bms.socialmedia.gplus;

public class InReplyTo {
	public String	id;
	public String	url;
}
