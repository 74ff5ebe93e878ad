/*
 * Holds an image's url, type, height and width as plain public fields.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Image {
	public String	url;
	public String	type;
	public int		height;
	public int		width;
}
