/*
 * Holds a status code and, on failure, an error type and message.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Meta {
	public int		code;
	public String	error_type;
	public String	error_message;
}
