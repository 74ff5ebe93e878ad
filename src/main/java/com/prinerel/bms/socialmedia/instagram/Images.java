/*
 * Groups three image renditions, each a url with width and height in the nested Image class.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Images {
	public Image	low_resolution;
	public Image	thumbnail;
	public Image	standard_resolution;

	public class Image {
		public String	url;
		public int		width;
		public int		height;
	}
}
