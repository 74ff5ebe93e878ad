/*
 * Holds a url and a description together with an Image giving size and type.
 */
package com.prinerel.bms.socialmedia.gplus;

public class Thumbnails {
	public String	url;
	public String	description;
	public Image	image;
}
